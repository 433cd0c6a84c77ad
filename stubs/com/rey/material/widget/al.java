// Adapter: the ProGuard name al of com.rey.material.widget.Spinner.OnItemSelectedListener.
package com.rey.material.widget;

import android.view.View;

public interface al extends Spinner.OnItemSelectedListener {

	void a(Spinner parent, View view, int position, long id);

	@Override
	default void onItemSelected(Spinner parent, View view, int position, long id) { a(parent, view, position, id); }
}

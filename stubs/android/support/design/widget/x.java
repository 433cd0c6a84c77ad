// Adapter: the ProGuard name x of android.support.design.widget.NavigationView.OnNavigationItemSelectedListener.
package android.support.design.widget;

import android.view.MenuItem;

public interface x extends NavigationView.OnNavigationItemSelectedListener {

	boolean a(MenuItem item);

	@Override
	default boolean onNavigationItemSelected(MenuItem item) { return a(item); }
}

// Adapter: the ProGuard name a of android.support.v7.app.ActionBar, as e.h() returns it; wraps the real action bar.
package android.support.v7.a;

import android.support.v7.app.ActionBar;

public class a {

	final ActionBar bar;

	a(ActionBar actionBar) { bar = actionBar; }

	public void a(boolean enabled) { bar.setHomeButtonEnabled(enabled); }
	public void b(boolean enabled) { bar.setDisplayHomeAsUpEnabled(enabled); }
}

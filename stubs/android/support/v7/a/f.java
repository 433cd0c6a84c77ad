// Adapter: the ProGuard name f of android.support.v7.app.ActionBarDrawerToggle; maps the obfuscated members the app uses.
package android.support.v7.a;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;

public class f extends ActionBarDrawerToggle {

	public f(Activity activity, DrawerLayout drawer, Toolbar toolbar, int openText, int closeText) {
		super(activity, drawer, toolbar, openText, closeText);
	}

	public void a() { syncState(); }
	public void a(boolean enabled) { setDrawerIndicatorEnabled(enabled); }
}

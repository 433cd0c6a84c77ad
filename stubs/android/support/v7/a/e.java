// Adapter: the ProGuard name e of android.support.v7.app.AppCompatActivity; maps the obfuscated members the app uses onto the real ones.
package android.support.v7.a;

import android.support.v4.app.y;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class e extends AppCompatActivity {

	public y f() { return new y(getSupportFragmentManager()); }

	public a h() {
		ActionBar bar = getSupportActionBar();
		return bar == null ? null : new a(bar);
	}

	public void a(Toolbar toolbar) { setSupportActionBar(toolbar); }
}

// Adapter: the ProGuard name al of android.support.v4.app.FragmentTransaction; wraps the real transaction.
package android.support.v4.app;

public class al {

	final FragmentTransaction t;

	al(FragmentTransaction transaction) { t = transaction; }

	public al a(int containerId, Fragment fragment) { t.replace(containerId, fragment); return this; }
	public al b(int containerId, Fragment fragment, String tag) { t.replace(containerId, fragment, tag); return this; }
	public al a(String name) { t.addToBackStack(name); return this; }
	public al a(Fragment fragment) { t.remove(fragment); return this; }
	public al b(Fragment fragment) { t.detach(fragment); return this; }
	public al c(Fragment fragment) { t.attach(fragment); return this; }
	public int a() { return t.commit(); }
}

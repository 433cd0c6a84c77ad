// Adapter: the ProGuard name y of android.support.v4.app.FragmentManager; wraps the real manager.
package android.support.v4.app;

public class y {

	final FragmentManager m;

	public y(FragmentManager manager) { m = manager; }

	public al a() { return new al(m.beginTransaction()); }
	public o a(String tag) { return (o) m.findFragmentByTag(tag); }
	public int d() { return m.getBackStackEntryCount(); }
}

// Adapter: the ProGuard name aj of android.support.v4.app.FragmentPagerAdapter; the real callbacks run the obfuscated ones.
package android.support.v4.app;

public abstract class aj extends FragmentPagerAdapter {

	public aj(FragmentManager manager) { super(manager); }

	public abstract Fragment a(int position);
	public abstract int b();
	public CharSequence c(int position) { return super.getPageTitle(position); }

	@Override public Fragment getItem(int position) { return a(position); }
	@Override public int getCount() { return b(); }
	@Override public CharSequence getPageTitle(int position) { return c(position); }
}

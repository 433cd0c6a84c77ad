// Adapter: the ProGuard name n of android.support.v4.app.DialogFragment; maps the obfuscated members the app uses onto the real ones.
package android.support.v4.app;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;

public class n extends DialogFragment {

	public Bundle g() { return getArguments(); }
	public void g(Bundle args) { setArguments(args); }
	public FragmentActivity h() { return getActivity(); }
	public Resources i() { return getResources(); }
	public y j() { return new y(getFragmentManager()); }
	public void a(y manager, String tag) { show(manager.m, tag); }
	public void a(FragmentManager manager, String tag) { show(manager, tag); }

	@Override public Dialog onCreateDialog(Bundle state) { return c(state); }
	public Dialog c(Bundle state) { return super.onCreateDialog(state); }
	@Override public void onStop() { q(); }
	public void q() { super.onStop(); }
}

// Adapter: the ProGuard name o of android.support.v4.app.Fragment; maps the obfuscated members the app uses onto the real ones.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class o extends Fragment {

	public static o a(Context context, String name) { return (o) instantiate(context, name); }
	public static o a(Context context, String name, Bundle args) { return (o) instantiate(context, name, args); }

	public Bundle g() { return getArguments(); }
	public void g(Bundle args) { setArguments(args); }
	// Every o is shown by the app's AppCompat activity, whose f() gives the fragment manager.
	public android.support.v7.a.e h() { return (android.support.v7.a.e) getActivity(); }
	public Resources i() { return getResources(); }
	public FragmentManager j() { return getFragmentManager(); }
	public FragmentManager k() { return getChildFragmentManager(); }
	public View o() { return getView(); }
	public void d(boolean hasMenu) { setHasOptionsMenu(hasMenu); }
	public void e(boolean retain) { setRetainInstance(retain); }

	// Each real callback runs its obfuscated twin; the twin's default runs the real one.
	@Override public void onAttach(Activity activity) { a(activity); }
	public void a(Activity activity) { super.onAttach(activity); }
	@Override public void onCreate(Bundle state) { a(state); }
	public void a(Bundle state) { super.onCreate(state); }
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) { return a(inflater, container, state); }
	public View a(LayoutInflater inflater, ViewGroup container, Bundle state) { return super.onCreateView(inflater, container, state); }
	@Override public void onViewCreated(View view, Bundle state) { a(view, state); }
	public void a(View view, Bundle state) { super.onViewCreated(view, state); }
	@Override public void onActivityCreated(Bundle state) { d(state); }
	public void d(Bundle state) { super.onActivityCreated(state); }
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) { a(requestCode, resultCode, data); }
	public void a(int requestCode, int resultCode, Intent data) { super.onActivityResult(requestCode, resultCode, data); }
	@Override public boolean onOptionsItemSelected(MenuItem item) { return a(item); }
	public boolean a(MenuItem item) { return super.onOptionsItemSelected(item); }
	@Override public void onDestroyView() { r(); }
	public void r() { super.onDestroyView(); }
}

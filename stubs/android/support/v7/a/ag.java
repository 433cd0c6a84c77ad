// Adapter: the ProGuard name ag of android.support.v7.app.AlertDialog.Builder; maps the obfuscated members the app uses.
package android.support.v7.a;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;

public class ag extends AlertDialog.Builder {

	public ag(Context context) { super(context); }

	public ag a(CharSequence title) { setTitle(title); return this; }
	public ag a(ListAdapter adapter, DialogInterface.OnClickListener listener) { setAdapter(adapter, listener); return this; }
	public ag a(CharSequence text, DialogInterface.OnClickListener listener) { setNegativeButton(text, listener); return this; }
	public AlertDialog c() { return show(); }
}

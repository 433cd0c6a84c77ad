// Adapter: the ProGuard name p of android.support.v4.content.LocalBroadcastManager (a final class); wraps the real manager.
package android.support.v4.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

public class p {

	final LocalBroadcastManager m;

	p(LocalBroadcastManager manager) { m = manager; }

	public static p a(Context context) { return new p(LocalBroadcastManager.getInstance(context)); }
	public void a(BroadcastReceiver receiver) { m.unregisterReceiver(receiver); }
}

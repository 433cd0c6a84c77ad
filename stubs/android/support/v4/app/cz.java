// Adapter: the ProGuard name cz of android.support.v4.app.TaskStackBuilder (a final class); wraps the real builder.
package android.support.v4.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class cz {

	final TaskStackBuilder s;

	cz(TaskStackBuilder builder) { s = builder; }

	public static cz a(Context context) { return new cz(TaskStackBuilder.create(context)); }
	public cz b(Intent intent) { s.addNextIntentWithParentStack(intent); return this; }
	public PendingIntent a(int requestCode, int flags) { return s.getPendingIntent(requestCode, flags); }
}

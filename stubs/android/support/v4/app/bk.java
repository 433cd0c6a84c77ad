// Adapter: the ProGuard name bk of android.support.v4.app.NotificationCompat.Builder; maps the obfuscated setters the app uses.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class bk extends NotificationCompat.Builder {

	public bk(Context context) { super(context); }

	public bk a(PendingIntent intent) { setContentIntent(intent); return this; }
	public bk b(PendingIntent intent) { setDeleteIntent(intent); return this; }
	public bk a(CharSequence title) { setContentTitle(title); return this; }
	public bk b(CharSequence text) { setContentText(text); return this; }
	public bk c(CharSequence ticker) { setTicker(ticker); return this; }
	public bk a(long when) { setWhen(when); return this; }
	public bk a(int icon) { setSmallIcon(icon); return this; }
	public bk b(int color) { setColor(color); return this; }
	public Notification a() { return build(); }
}

/*
 * Turns incoming push-message intents into a status-bar notification on the IntentService worker
 * thread. onHandleIntent reads the message type through GoogleCloudMessaging. It skips messages
 * sent from "google.com/iid" and any type other than "gcm", and passes the "Notice" text with the
 * whole extras bundle to showNotification. showNotification flags a pending notification, adds a
 * scheme to the "Url" extra when needed, and stores the message and link through AppUtils. It then
 * picks the activity a tap opens from the package of the foreground task and posts the
 * notification with a custom layout.
 */
package com.mitalix.porraliga;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.Html;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.List;

public class GCMIntentService extends IntentService {
	
	/**
	 * Static, so it is shared across service instances in the process; it starts empty and is
	 * overwritten by every message that reaches showNotification.
	 */
	public static String lastMessage = "";

    public GCMIntentService() {
        super("GcmIntentService");
    }

	/**
	 * Expects mensaje to be HTML text, which is rendered with Html.fromHtml, and extras to hold a
	 * "Url" string, because getString returns null for a missing key and isEmpty is called on the
	 * result.
	 */
	private void showNotification(String mensaje, Bundle extras) {
    	
    	AppUtils.setNotificationPending(getApplicationContext(), true);
    	
    	long when;	
    	
    	when = System.currentTimeMillis();
    	
    	NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    	
    	//EXTRAEMOS EL LINK
        String Url = extras.getString("Url");
        if(!Url.isEmpty() && !Url.contains("http://") && !Url.contains("https://"))
        	Url = "http://" + Url;
        
        String ntfTitle = "";
        
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification_layout);
        contentView.setTextViewText(R.id.text, Html.fromHtml(mensaje));        
                
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);    	
    	
    	// The first in the list of RunningTasks is always the foreground task. Newer systems list
    	// only the app's own tasks, so the list is empty when it has none: another app is in front.
	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	    
	    // With an empty list the name is "", the comparison below fails, and the tap opens
	    // PrimeraActivity.
	    String foregroundTaskPackageName = tasks.isEmpty() ? "" : tasks.get(0).topActivity.getPackageName();
	    
	    Log.d("current task :", "CURRENT Activity ::" + foregroundTaskPackageName);
	    
	    Intent resultIntent;
	    
	    // When the app itself is in front, the intent rebuilds the signed-in MainActivityMaterial
	    // from its static userName, position and points, plus login=true.
	    if(foregroundTaskPackageName.equalsIgnoreCase("com.mitalix.porraliga")) {
	    	resultIntent = new Intent(getApplicationContext(), MainActivityMaterial.class);
	    	resultIntent.putExtra("usuario", MainActivityMaterial.userName);
			resultIntent.putExtra("pos", MainActivityMaterial.position);
			resultIntent.putExtra("puntos", MainActivityMaterial.points);
			resultIntent.putExtra("login", true);
	    }
	    else {
	    	resultIntent = new Intent(getApplicationContext(), PrimeraActivity.class);
	    }
        
        resultIntent.putExtra("mensaje", Html.fromHtml(mensaje));
        
        lastMessage = mensaje;
		
		AppUtils.saveNotification(getApplicationContext(), lastMessage, Url);
		AppUtils.saveNotificationUrl(getApplicationContext(), Url);
        
        // NEW_TASK is required to start an activity from a service context; CLEAR_TOP with
        // SINGLE_TOP delivers the intent to an existing instance of the target instead of stacking
        // a new one.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
        		| Intent.FLAG_ACTIVITY_CLEAR_TOP 
    		    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                
        //Obtenemos ID
        int mNotificationId = -1;
        
        // Match-event messages share id 2 and all others use id 1, so a newer message replaces the
        // shown one of the same kind and at most two stay visible.
        if(mensaje.contains("GOOOL") || mensaje.contains("PARTIDO!!") || mensaje.contains("FINAL!!")){
        	mNotificationId = 2;
        }
        else{
        	mNotificationId = 1;
        }
       
        // The pending intent below uses request code 0 with FLAG_CANCEL_CURRENT, so each new
        // notification cancels the previous intent and carries the latest extras.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        
        // Add the intent, which inflates the back stack
        stackBuilder.addNextIntentWithParentStack(resultIntent);
        
        // Get the intent that will launch the activity
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(0,
                        PendingIntent.FLAG_CANCEL_CURRENT);
        
        // Construct a title for notification
        ntfTitle = this.getString(R.string.app_name);
                 
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		// Both branches set the same custom image. Before Lollipop the launcher icon is the small
		// icon and content text is set; from Lollipop on, a separate small icon and an accent
		// colour are used instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			
			contentView.setImageViewResource(R.id.image, R.drawable.ic_launcher);
			
			builder.setContentIntent(resultPendingIntent);
			builder.setTicker(Html.fromHtml(mensaje));
	        builder.setContentTitle(ntfTitle);
	        builder.setWhen(when);
	        builder.setContentText(Html.fromHtml(mensaje));
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setDeleteIntent(createCancelPendingIntent());
		}
		else {
			
			contentView.setImageViewResource(R.id.image, R.drawable.ic_launcher);
			
			builder.setContentIntent(resultPendingIntent);
			builder.setColor(getResources().getColor(R.color.blue_light));
	
	        builder.setTicker(Html.fromHtml(mensaje));
	        builder.setContentTitle(ntfTitle);
	        builder.setWhen(when);
	        builder.setSmallIcon(R.drawable.notification_icon);
	        builder.setDeleteIntent(createCancelPendingIntent());
		}
		
		// Fields set after build override what the builder produced: the custom view replaces the
		// standard layout, and AUTO_CANCEL removes the notification once it is tapped.
		Notification ntf = builder.build();
		ntf.contentView = contentView;
		
		ntf.defaults |= Notification.DEFAULT_VIBRATE;
		ntf.defaults |= Notification.DEFAULT_SOUND;
		
		ntf.flags |= Notification.FLAG_AUTO_CANCEL;
		
		ntf.contentIntent = resultPendingIntent;
		
		mNM.notify(mNotificationId, ntf);
    }
    
    /**
     * Broadcasts "notification_cancelled" to NotificationBroadcastReceiver when the user dismisses
     * the notification; request code 0 with FLAG_CANCEL_CURRENT replaces any earlier such intent.
     */
    protected PendingIntent createCancelPendingIntent(){
        Intent intent = new Intent(getApplicationContext(), NotificationBroadcastReceiver.class);
        intent.setAction("notification_cancelled");

        return PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        com.google.android.gms.gcm.GoogleCloudMessaging gcm = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // The wake lock from GCMBroadcastReceiver is released only inside this block, after any
        // notification has been posted.
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
        	
        	Boolean messageNotAndroid = false;
        	
        	//OBTENEMOS LOS PARAMETROS DEL MENSAJE
        	String sender = extras.getString("from");
        	String tema = extras.getString("title");
        	
        	//TEST DEL MENSAJE PARA DIFERENCIARLO DE LOS QUE NO SON NOTIFICACIONES JORNADA ANDROID
        	if(sender != null && 
        			sender.equals("google.com/iid")) { 
        		// Messages from this sender come from the instance ID service rather than being
        		// league notices, so no notification is built for them.
        		messageNotAndroid = true;        		
        	}
        	
        	if(!messageNotAndroid) {
        		// Only data messages of type "gcm" produce a notification; any other type is
        		// dropped without logging.
        		if ("gcm".equals(messageType)) {
    	            showNotification(extras.getString("Notice"), extras);
    	            Log.i("GcmIntentService", "Received: " + extras.toString());
    	        }
        	}
        	
        	// Release the wake lock provided by the WakefulBroadcastReceiver.
        	GCMBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
}

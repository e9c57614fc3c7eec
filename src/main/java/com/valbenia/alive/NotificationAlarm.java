/*
 * Starts only to post a notification announcing a new chapter, which opens the Prologue activity
 * when tapped, and then stops itself. The notification is skipped when instant transmission is on,
 * and the service stops in either case.
 */
package com.valbenia.alive;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

public class NotificationAlarm extends Service {

	@Override
	public IBinder onBind(Intent intent) {  return null;  }

	@Override
	public void onCreate() {
		// Prepares RecordManagement.self before the instant-transmission check reads it.
		RecordManagement.getInstance(getApplicationContext());
		if(!RecordManagement.self.loadInstantTransmission()) {
			NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			int notifyID = 1;		

			Intent notificationIntent = new Intent(this, Prologue.class);  
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);  

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

			SmartNotification notification = new SmartNotification(mNotifyManager, 
					mBuilder, false, notifyID, 
					false, getResources().getString(R.string.app_name), 
					getResources().getString(R.string.newchapter), 
					true);
			notification.setContentIntent(contentIntent);
			notification.notificate();
		}
		// The service's one job is done.
		stopSelf();
	}
}

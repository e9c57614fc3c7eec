/*
 * Wraps a notification builder and a manager under one fixed id, so a notification can be
 * configured once, changed through the setters, and later reposted or cancelled. The setters only
 * change the builder; nothing is shown until notificate posts it, and reposting with the same id
 * replaces the earlier notification.
 */
package com.valbenia.alive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

public class SmartNotification{
    NotificationCompat.Builder mBuilder;
    NotificationManager mNotifyManager;

    RemoteViews contentView;

    int notificationId;

    public SmartNotification(NotificationManager mNotifyManager, NotificationCompat.Builder mBuilder, boolean ongoing, int notifId, boolean progress,
                             String title, String content, boolean onTapCancel) {

        this.mNotifyManager = mNotifyManager;
        this.mBuilder = mBuilder;

        this.notificationId = notifId;

        mBuilder.setContentTitle(title)
                .setContentText(content)
                .setOngoing(ongoing)
                .setAutoCancel(onTapCancel)
                .setSmallIcon(R.drawable.ic_launcher);

        // With a max of 0 and not indeterminate, setProgress removes any progress bar from the
        // builder.
        if (progress)
            mBuilder.setProgress(0, 0, false);
    }

    public Notification getNotification() {
        return mBuilder.getNotification();
    }

    public void setContentIntent(PendingIntent pending) {
        mBuilder.setContentIntent(pending);
    }

    public void deleteNotification() {
        mNotifyManager.cancel(notificationId);
    }

    public void setCloseOnTouch(boolean valueCancel) {
        mBuilder.setAutoCancel(valueCancel);
    }

    public void setProgressBar(int maxProgress, int currentProgress, boolean indeterminate) {
        mBuilder.setProgress(maxProgress, currentProgress, indeterminate);
    }

    public void setOnGoing(boolean ongoing) {
        mBuilder.setOngoing(ongoing);
    }

    public void setContentTitle(String title) { mBuilder.setContentTitle(title); }
    public void setContentText(String text) { mBuilder.setContentText(text); }

    public void notificate() {
        // Builds from the builder's current state each time, so setter changes appear after the
        // next call.
        mNotifyManager.notify(notificationId, mBuilder.build());
    }
}

/*
 * Checks that SmartNotification, built on a NotificationCompat.Builder, collects title, progress
 * and flag changes until notificate posts them under its id. deleteNotification then cancels that
 * notice.
 */
package com.valbenia.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.support.v4.app.NotificationCompat;

import org.junit.Test;

public class SmartNotificationTest extends AppTestCase {

    @Test
    public void helperPostsUpdatesAndCancelsItsNotification() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // 7 is the id read back below. The constructor alone already sets the ongoing flag.
        SmartNotification notification = new SmartNotification(manager, new NotificationCompat.Builder(app),
                true, 7, true, "Vec", "Calling", false);
        assertTrue((notification.getNotification().flags & Notification.FLAG_ONGOING_EVENT) != 0);

        notification.setContentTitle("Null");
        notification.setProgressBar(10, 4, false);
        notification.setOnGoing(false);
        notification.setCloseOnTouch(true);
        notification.notificate();
        Notification posted = shadowOf(manager).getNotification(7);
        assertEquals("Null", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The text given to the constructor survives the later title change.
        assertEquals("Calling", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // setProgressBar(10, 4, false) posts 4 as progress and 10 as maximum.
        assertEquals(4, posted.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(10, posted.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        // setOnGoing(false) clears the flag that the constructor set, and setCloseOnTouch(true)
        // adds auto-cancel.
        assertEquals(0, posted.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals(Notification.FLAG_AUTO_CANCEL, posted.flags & Notification.FLAG_AUTO_CANCEL);

        notification.deleteNotification();
        assertNull(shadowOf(manager).getNotification(7));
    }
}

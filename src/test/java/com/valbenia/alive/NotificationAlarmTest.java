/*
 * Follows the new-chapter reminder from end to end. The wait screen in Prologue schedules an
 * alarm, and the alarm's PendingIntent targets the NotificationAlarm service. Creating that
 * service posts one notification whose tap opens Prologue. With instant transmission on, the
 * service posts nothing.
 */
package com.valbenia.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NotificationAlarmTest extends AppTestCase {

    @Test
    public void waitScreenSetsTheAlarmWhoseServicePostsTheNewChapterNotice() {
        // A prologue that ended today sends Prologue to the wait screen, which schedules the
        // alarm.
        records.saveTheEnd(today());
        launch(Prologue.class);

        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        long now = at.getTimeInMillis();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The alarm is strictly later than now and at most one day away.
        assertTrue(alarm.getTriggerAtMs() > now);
        assertTrue(alarm.getTriggerAtMs() - now <= TimeUnit.DAYS.toMillis(1));
        // These fields are never negative, so a sum of 0 means each is 0, and the alarm falls
        // exactly at local midnight.
        assertEquals(0, at.get(Calendar.HOUR_OF_DAY) + at.get(Calendar.MINUTE) + at.get(Calendar.SECOND)
                + at.get(Calendar.MILLISECOND));
        ShadowPendingIntent operation = shadowOf(alarm.operation);
        assertTrue(operation.isServiceIntent());
        Intent service = operation.getSavedIntent();
        assertEquals(NotificationAlarm.class.getName(), service.getComponent().getClassName());

        // create() alone is enough for the notice to appear.
        Robolectric.buildService(NotificationAlarm.class, service).create();
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notice = posted.get(0);
        assertEquals(s(R.string.app_name), notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(s(R.string.newchapter), notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notice opens Prologue.
        assertEquals(Prologue.class.getName(),
                shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void withInstantTransmissionNoNoticeIsPosted() {
        records.saveInstantTransmission(true);
        // Built with no intent, because the check depends only on the saved record.
        Robolectric.buildService(NotificationAlarm.class).create();
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }
}

/*
 * Checks reminders from the alarm through to the notification, without a real alarm ever firing.
 * The first test adds a reminder at the current hour and minute through the settings screen, then
 * reads the alarm that Robolectric's AlarmManager recorded. It then builds the receiver named in
 * the alarm's intent and calls onReceive to see what notification is posted. The second test
 * writes reminders straight into AppConfig and delivers the broadcast by hand to check the
 * two-minute window. deliver and notifications share only the application context held in app.
 */
package com.mirazo.fitness.women.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirazo.fitness.women.workout.activity.HomeActivity;
import com.mirazo.fitness.women.workout.activity.SettingsActivity;
import com.mirazo.fitness.women.workout.app.AppConfig;
import com.mirazo.fitness.women.workout.app.ReminderReceiver;
import com.mirazo.fitness.women.workout.model.ReminderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderNotifyTest {

    /**
     * The application context. Both the receiver and the system services are reached through it.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void addedReminderArmsADailyAlarm_deliveredAtItsTimeItPostsTheStartNotification() throws Exception {
        Calendar now = Calendar.getInstance();
        SettingsActivity settings = SettingsFlowTest.openSettings(AppStart.startApp());
        // The reminder is set to the minute that is under way now, so it cannot come again later
        // today.
        SettingsFlowTest.addReminder(settings, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));

        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.get(0);
        // This minute has begun, so the next time is tomorrow at the same hour and minute.
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        // A reminder added at 09:41:27 is expected to fire tomorrow at 09:41:00.000.
        now.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(now.getTimeInMillis(), alarm.triggerAtTime);
        // The alarm repeats every day and wakes the device, and it is measured on the wall clock.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The alarm's PendingIntent holds the broadcast it will send. That broadcast must name
        // ReminderReceiver as its component.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ReminderReceiver.class.getName(), broadcast.getComponent().getClassName());

        // When the broadcast is delivered now, the reminder's minute is inside the window, so one
        // notification is expected.
        deliver(broadcast);
        List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        // The title and the text both use the settings start string.
        String start = app.getString(R.string.settings_menu_start);
        assertEquals(start, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(start, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.small_notify_logo, notification.getSmallIcon().getResId());
        ShadowPendingIntent open = shadowOf(notification.contentIntent);
        // Tapping the notification starts HomeActivity through an immutable PendingIntent.
        assertTrue(open.isActivityIntent() && open.isImmutable());
        assertEquals(HomeActivity.class.getName(), open.getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void notifiesOnlyWhenSomeReminderIsWithinTwoMinutesOfNow() throws Exception {
        Calendar now = Calendar.getInstance();
        // Reminders are compared with today only: the near ones go on today's side of midnight.
        int side = now.get(Calendar.HOUR_OF_DAY) < 12 ? 1 : -1;
        Intent broadcast = new Intent(app, ReminderReceiver.class);

        // Reminder 0 is twelve hours away and reminder 1 is four minutes away. Both are outside
        // two minutes, so no notification is posted.
        saveReminderAt(now, 0, 12 * 60);
        saveReminderAt(now, 1, 4 * side);
        deliver(broadcast);
        assertTrue(notifications().isEmpty());

        // Within two minutes, after a far one in the list.
        saveReminderAt(now, 2, side);
        // Reminder 2 is one minute away, so one notification is expected even though the list also
        // holds far reminders.
        deliver(broadcast);
        assertEquals(1, notifications().size());
    }

    private void saveReminderAt(Calendar now, int id, int minutesFromNow) {
        // It works on a clone so the caller's now is not moved between calls. Only the hour and
        // minute are kept; the date is dropped.
        Calendar time = (Calendar) now.clone();
        time.add(Calendar.MINUTE, minutesFromNow);
        ReminderInfo info = new ReminderInfo();
        info.setId(id);
        info.setHour(time.get(Calendar.HOUR_OF_DAY));
        info.setMinute(time.get(Calendar.MINUTE));
        AppConfig.saveReminder(info);
    }

    /** Hands the broadcast to the receiver it names, as the system does when the alarm goes off. */
    private void deliver(Intent broadcast) throws Exception {
        // The class named in the intent's component is built through its no-argument constructor.
        // onReceive then runs at once on the test thread.
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(broadcast.getComponent().getClassName())
                .getDeclaredConstructor().newInstance();
        receiver.onReceive(app, broadcast);
    }

    private List<Notification> notifications() {
        // Returns every notification posted through NotificationManager so far in this test.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}

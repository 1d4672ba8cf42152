/*
 * Drives the settings screen opened from home. It covers adding, listing and keeping reminders,
 * refusing a repeated time, the reset dialog, and the feedback and rating links. openSettings,
 * addReminder and rows are package-visible, and the reminder test uses them too. Each flow follows
 * the screens started by one activity through AppStart.follow. Dialog clicks go through
 * clickDialog, which also lets the main looper run.
 */
package com.mirazo.fitness.women.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mirazo.fitness.women.workout.activity.HomeActivity;
import com.mirazo.fitness.women.workout.activity.SettingsActivity;
import com.mirazo.fitness.women.workout.app.AppConfig;
import com.mirazo.fitness.women.workout.model.TrainningType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.AppSession;
import app.util.DateRepository;

@RunWith(RobolectricTestRunner.class)
public class SettingsFlowTest {

    @Test
    public void remindersAreListedAndKept_repeatIsRefused_resetEmptiesThemAndTheFigures() {
        HomeActivity home = AppStart.startApp();
        // Twenty-five minutes of training time, a finished session and a whole-body record for
        // today give the me tab 1 day, 25 minutes and 1 day in a row.
        AppConfig.addTrainingTime(25 * 60000);
        AppConfig.setTrainingFinished();
        AppSession.getInstance().saveDateInfo(TrainningType.WholeBody, DateRepository.getToday());
        assertEquals(Arrays.asList("1", "25", "1"), meFigures(home));

        SettingsActivity settings = openSettings(home);
        // Rows stay in the order they were added, not in time order, so 20:05 comes before 07:30.
        // Each row shows a two-digit hour and minute.
        addReminder(settings, 20, 5);
        addReminder(settings, 7, 30);
        assertEquals(Arrays.asList("20:05", "07:30"), rows(settings));
        settings.findViewById(R.id.iv_back).performClick();
        assertTrue(settings.isFinishing());

        settings = openSettings(home);
        // When settings is reopened, the list still shows both reminders, so they are stored
        // outside the activity.
        assertEquals(Arrays.asList("20:05", "07:30"), rows(settings));
        // 07:30 is already in the list, so a toast refuses it and the stored count stays 2.
        addReminder(settings, 7, 30);
        assertEquals(settings.getString(R.string.settings_alarm_repeat_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(2, AppConfig.getReminders().size());

        settings.findViewById(R.id.tv_reset).performClick();
        // Confirming the reset shows its toast and closes settings. It also starts a new home with
        // no reminders and every me figure back to 0.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(settings.getString(R.string.settings_reset_finish_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        HomeActivity fresh = AppStart.follow(settings, HomeActivity.class);
        assertTrue(AppConfig.getReminders().isEmpty());
        assertEquals(Arrays.asList("0", "0", "0"), meFigures(fresh));
    }

    @Test
    public void onlyTheSameHourAndMinuteIsARepeat() {
        SettingsActivity settings = openSettings(AppStart.startApp());
        addReminder(settings, 8, 30);
        // 8:31 and 9:30 each share only the hour or only the minute with 8:30. All three are kept
        // and no toast appears; only the second 9:30 is refused.
        addReminder(settings, 8, 31);
        addReminder(settings, 9, 30);
        assertNull(ShadowToast.getTextOfLatestToast());
        addReminder(settings, 9, 30);
        assertEquals(settings.getString(R.string.settings_alarm_repeat_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("08:30", "08:31", "09:30"), rows(settings));
        assertEquals(3, AppConfig.getReminders().size());
    }

    @Test
    public void resetAsksFirst_cancelKeepsAll_confirmClearsSettingsRemindersAndRecords() {
        SettingsActivity settings = openSettings(AppStart.startApp());
        addReminder(settings, 6, 0);
        // Weight, sound off, Abs day-2 progress of 40 and today's record put a value in each store
        // checked below.
        AppConfig.setWeight(60);
        AppConfig.setSoundEnabled(false);
        AppConfig.setProgress(TrainningType.Abs, 2, 40);
        AppSession.getInstance().saveDateInfo(TrainningType.Abs, DateRepository.getToday());

        settings.findViewById(R.id.tv_reset).performClick();
        // The first click only asks. Its message is the reset tips string.
        assertEquals(settings.getString(R.string.settings_menu_reset_tips),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Cancel leaves the screen open and every value as it was.
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(settings.isFinishing());
        assertEquals(1, AppConfig.getReminders().size());
        assertEquals(60, AppConfig.getWeight(), 0);
        assertEquals(1, AppSession.getInstance().getTotalDays());

        settings.findViewById(R.id.tv_reset).performClick();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(AppConfig.getReminders().isEmpty());
        assertEquals(0, AppConfig.getWeight(), 0);
        // After confirming, sound is back on. Weight, progress, reminders and the day count are
        // all zero.
        assertTrue(AppConfig.isSoundEnabled());
        assertEquals(0, AppConfig.getProgress(TrainningType.Abs, 2));
        assertEquals(0, AppSession.getInstance().getTotalDays());
    }

    @Test
    public void feedbackAndScoreOpenTheirIntentWhenAnAppTakesIt_elseSayWhyNot() throws Exception {
        SettingsActivity settings = openSettings(AppStart.startApp());
        settings.findViewById(R.id.tv_feedback).performClick();
        // With no app that takes the intent, each button shows its own toast and starts nothing.
        assertEquals(settings.getString(R.string.ui_no_mail_app_tip), ShadowToast.getTextOfLatestToast());
        rate(settings);
        assertEquals(settings.getString(R.string.ui_no_market_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());

        // Activities registered with these two filters let the mail intent and the store intent
        // resolve.
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addDataScheme("mailto");
        IntentFilter store = new IntentFilter(Intent.ACTION_VIEW);
        store.addDataScheme("market");
        installApp(settings, "mail", mail);
        installApp(settings, "store", store);
        settings.findViewById(R.id.tv_feedback).performClick();
        Intent sent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        // The feedback intent uses a mailto address as its data and the feedback string as its
        // subject.
        assertEquals("mailto:feedback@mail.example", sent.getDataString());
        assertEquals(settings.getString(R.string.settings_feedback), sent.getStringExtra(Intent.EXTRA_SUBJECT));
        rate(settings);
        Intent view = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The rating link opens the store page for this app's own package name.
        assertEquals("market://details?id=" + settings.getPackageName(), view.getDataString());
    }

    static SettingsActivity openSettings(HomeActivity home) {
        home.findViewById(R.id.tv_settings).performClick();
        return AppStart.follow(home, SettingsActivity.class);
    }

    /**
     * Opens the add dialog, whose view is a TimePicker, sets the hour and minute on it and
     * confirms. A repeated time leaves a toast instead of a new row.
     */
    static void addReminder(SettingsActivity settings, int hour, int minute) {
        settings.findViewById(R.id.ll_add).performClick();
        TimePicker picker = (TimePicker) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        picker.setHour(hour);
        picker.setMinute(minute);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
    }

    private static void clickDialog(int button) {
        // getLatestAlertDialog returns the dialog shown most recently, so each call must come
        // after the click that opened its dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // 100 ms of clock lets the dialog's posted work, toasts and activity finishes run.
        AppStart.idle(100);
    }

    private static void rate(SettingsActivity settings) {
        // Rating first shows a dialog, and its positive button is what sends the store intent.
        settings.findViewById(R.id.tv_score).performClick();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
    }

    private static void installApp(SettingsActivity settings, String name, IntentFilter filter) throws Exception {
        ComponentName component = new ComponentName(name + ".app", name + ".app.Main");
        // Implicit activity intents only match filters that have the default category, so the
        // category is added before the filter is registered.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ShadowPackageManager packages = shadowOf(settings.getPackageManager());
        // The package and class names are built from name; for example, mail gives mail.app and
        // mail.app.Main.
        packages.addActivityIfNotPresent(component);
        packages.addIntentFilterForActivity(component, filter);
    }

    /** The text each row of the reminder list shows, bound by the list's own adapter. */
    static List<String> rows(SettingsActivity settings) {
        RecyclerView list = settings.findViewById(R.id.listview);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Holders are created and bound off screen, so every row is read even if the list
            // never laid it out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView).getText().toString());
        }
        return rows;
    }

    private static List<String> meFigures(HomeActivity home) {
        home.findViewById(R.id.tv_tab_me).performClick();
        AppStart.idle(100);
        List<String> figures = new ArrayList<>();
        // The order is total days, time, then days in a row, matching the lists compared above.
        for (int id : new int[]{R.id.tv_days, R.id.tv_time, R.id.tv_continue_days}) {
            figures.add(((TextView) home.findViewById(id)).getText().toString());
        }
        return figures;
    }
}

/*
 * Every accessor opens the same private preference file through VApp's instance, so VApp.onCreate
 * must have run before any call. Writes go through apply(): the new value is visible to the next
 * read at once, and the disk write happens later. Plan progress is keyed by type value and day,
 * doubles are stored as raw long bits, finished days as a string set, and reminders as one JSON
 * array, each with a daily alarm. reset() wipes this file together with TrainTable.
 */
package com.mirazo.fitness.women.workout.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.mirazo.fitness.women.workout.database.table.TrainTable;
import com.mirazo.fitness.women.workout.model.DateInfo;
import com.mirazo.fitness.women.workout.model.ReminderInfo;
import com.mirazo.fitness.women.workout.model.TrainningType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util.DateRepository;

/**
 * App settings and small counters, kept in the app's SharedPreferences.
 */
public class AppConfig {

    /**
     * Tag for the log entries written when reminder JSON fails to read or write.
     */
    private static final String TAG = AppConfig.class.getSimpleName();

    private static final String PREFS_NAME = "app_config";

    private static final String KEY_FIRST_RUN = "first_run";
    private static final String KEY_LAST_DATE = "last_date";
    private static final String KEY_SOUND = "sound_enabled";
    private static final String KEY_WORKOUT_TYPE = "workout_type";
    private static final String KEY_TRAINING_TIME = "training_time";
    private static final String KEY_FINISHED_DAYS = "finished_days";
    private static final String KEY_WEIGHT = "weight";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_REMINDERS = "reminders";

    private static SharedPreferences prefs() {
        return VApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isFirstRun() {
        // The default is true, so a fresh install, or one just after reset(), reads as a first
        // run.
        return prefs().getBoolean(KEY_FIRST_RUN, true);
    }

    public static void setFirstRun(boolean firstRun) {
        prefs().edit().putBoolean(KEY_FIRST_RUN, firstRun).apply();
    }

    public static void setLastDate(DateInfo date) {
        prefs().edit().putString(KEY_LAST_DATE, date.format()).apply();
    }

    public static boolean isSoundEnabled() {
        return prefs().getBoolean(KEY_SOUND, true);
    }

    public static void setSoundEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_SOUND, enabled).apply();
    }

    public static void recordWorkoutType(TrainningType type) {
        prefs().edit().putString(KEY_WORKOUT_TYPE, type.value).apply();
    }

    // Total training time in ms.
    public static void addTrainingTime(long ms) {
        // This reads the total and then writes it back, so the time accumulates. For example,
        // 120000 stored plus 30000 gives 150000.
        prefs().edit().putLong(KEY_TRAINING_TIME, getTimestamp() + ms).apply();
    }

    public static long getTimestamp() {
        // Returns the running total written by addTrainingTime, or 0 before any has been added.
        return prefs().getLong(KEY_TRAINING_TIME, 0);
    }

    public static void setProgress(TrainningType type, int day, int percent) {
        prefs().edit().putInt(progressKey(type, day), percent).apply();
    }

    public static int getProgress(TrainningType type, int day) {
        // An unset key gives 0, which HomeActivity treats as no progress for that day.
        return prefs().getInt(progressKey(type, day), 0);
    }

    public static void saveItemDate(TrainningType type, int day, DateInfo date) {
        // The key follows the pattern "item_date_<type value>_<day>". Nothing here reads it back.
        prefs().edit().putString("item_date_" + type.value + "_" + day, date.format()).apply();
    }

    private static String progressKey(TrainningType type, int day) {
        // For example, a type value of "x" and day 3 give the key "progress_x_3".
        return "progress_" + type.value + "_" + day;
    }

    // Records today ("yyyy-MM-dd") as a finished day.
    public static void setTrainingFinished() {
        // The set is copied because a set returned by getStringSet must not be modified in place.
        Set<String> days = new HashSet<>(prefs().getStringSet(KEY_FINISHED_DAYS, new HashSet<String>()));
        days.add(DateRepository.getToday().format());
        prefs().edit().putStringSet(KEY_FINISHED_DAYS, days).apply();
    }

    // Consecutive finished days ending today; 0 when today is not finished.
    public static int getContinueDays() {
        Set<String> days = prefs().getStringSet(KEY_FINISHED_DAYS, new HashSet<String>());
        Calendar calendar = Calendar.getInstance();
        int count = 0;
        // The walk starts at today and goes back one day at a time until a day is missing.
        // Finishing today and yesterday but not the day before gives 2. Both here and in
        // setTrainingFinished the dates are formatted by DateInfo.format, so the strings match.
        while (days.contains(new DateInfo(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)).format())) {
            count++;
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return count;
    }

    public static double getWeight() {
        return getDouble(KEY_WEIGHT);
    }

    public static void setWeight(double weight) {
        putDouble(KEY_WEIGHT, weight);
    }

    public static double getHeight() {
        return getDouble(KEY_HEIGHT);
    }

    public static void setHeight(double height) {
        putDouble(KEY_HEIGHT, height);
    }

    private static double getDouble(String key) {
        // SharedPreferences has no double type, so the value is kept as its long bits. An unset
        // key reads as 0.0, which BmiUtils treats as no height.
        return Double.longBitsToDouble(prefs().getLong(key, Double.doubleToLongBits(0)));
    }

    private static void putDouble(String key, double value) {
        prefs().edit().putLong(key, Double.doubleToLongBits(value)).apply();
    }

    // Reminders are kept as a JSON array, in saved order.
    public static List<ReminderInfo> getReminders() {
        String json = prefs().getString(KEY_REMINDERS, null);
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            // A new JsonMapper is made on each call. When parsing fails, the error is logged and
            // an empty list comes back, so the next saveReminder writes a list holding only the
            // new reminder.
            return new JsonMapper().readValue(json, new TypeReference<List<ReminderInfo>>() {});
        } catch (IOException e) {
            Logger.logException(TAG, e);
            return new ArrayList<>();
        }
    }

    // Stores the reminder and arms a daily alarm for ReminderReceiver at its time.
    public static void saveReminder(ReminderInfo info) {
        List<ReminderInfo> reminders = getReminders();
        // The reminder is appended without a duplicate check, so saving the same reminder twice
        // stores it twice.
        reminders.add(info);
        try {
            prefs().edit().putString(KEY_REMINDERS, new JsonMapper().writeValueAsString(reminders)).apply();
        } catch (IOException e) {
            Logger.logException(TAG, e);
            // When writing the JSON fails, the method returns here and no alarm is set.
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, info.getHour());
        calendar.set(Calendar.MINUTE, info.getMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // When today's time is now or already past, the first alarm goes to tomorrow. For example,
        // saving 07:00 at 08:15 first fires at 07:00 the next day.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        AlarmManager alarmManager = (AlarmManager) VApp.getInstance().getSystemService(Context.ALARM_SERVICE);
        // The reminder id is the request code. The intents are otherwise equal, so reminders with
        // different ids get separate alarms, while reusing an id gives an equal PendingIntent,
        // which replaces that earlier alarm.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(VApp.getInstance(), info.getId(),
                        new Intent(VApp.getInstance(), ReminderReceiver.class), PendingIntent.FLAG_IMMUTABLE));
    }

    // Clears every preference (reminders included) and the training records.
    public static void reset() {
        prefs().edit().clear().apply();
        TrainTable.get().clear();
    }
}

/*
 * Holds one calendar day as year, month 1-12 and day of month, plus a progress value for each
 * training type. The parsing constructor reads the same "yyyy-MM-dd" text that format() writes, so
 * a day can go to a record key and back. getFormatString builds display text through Calendar
 * instead. getProgress and setProgress use one shared mapping: any type other than WholeBody, Abs
 * or Leg reads and writes the belly field.
 */
package com.mirazo.fitness.women.workout.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * One calendar day and the training progress recorded for it.
 */
public class DateInfo {

    public int year;
    // 1-12
    public int month;
    // day of month
    public int date;
    public boolean hasRecord;
    public int wholeBodyProgress;
    public int absProgress;
    public int bellyProgress;
    public int legProgress;

    // Parses "yyyy-MM-dd".
    public DateInfo(String formatted) {
        // Needs at least three dash-separated numeric parts. With fewer,
        // ArrayIndexOutOfBoundsException is thrown, and with non-digits, NumberFormatException.
        // Parts after the third are ignored.
        String[] parts = formatted.split("-");
        year = Integer.parseInt(parts[0]);
        month = Integer.parseInt(parts[1]);
        date = Integer.parseInt(parts[2]);
    }

    public DateInfo(int year, int month, int date) {
        this.year = year;
        this.month = month;
        this.date = date;
    }

    // "yyyy-MM-dd", the key of the training records.
    public String format() {
        // Zero padding keeps every key the same width, so (2026, 3, 7) gives "2026-03-07". For
        // four-digit years, keys then sort as text in date order.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, date);
    }

    // Display text, e.g. "Dec 17, 2026".
    public String getFormatString() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time-of-day fields so only the date is set. Calendar months start at
        // 0, hence month - 1, so 12 becomes 11.
        calendar.clear();
        calendar.set(year, month - 1, date);
        return new SimpleDateFormat("MMM d, yyyy", Locale.US).format(calendar.getTime());
    }

    // Hip and None share the belly column, as in TrainTable.
    public int getProgress(TrainningType type) {
        if (type == TrainningType.WholeBody) {
            return wholeBodyProgress;
        } else if (type == TrainningType.Abs) {
            return absProgress;
        } else if (type == TrainningType.Leg) {
            return legProgress;
        }
        return bellyProgress;
    }

    /**
     * Mirrors getProgress, so a value set for any type other than WholeBody, Abs or Leg is read
     * back from the belly field by every such type.
     */
    public void setProgress(TrainningType type, int progress) {
        if (type == TrainningType.WholeBody) {
            wholeBodyProgress = progress;
        } else if (type == TrainningType.Abs) {
            absProgress = progress;
        } else if (type == TrainningType.Leg) {
            legProgress = progress;
        } else {
            bellyProgress = progress;
        }
    }

    public int getMaxProgress() {
        // Highest of the four values; for example 0, 40, 100 and 20 give 100.
        return Math.max(Math.max(wholeBodyProgress, absProgress), Math.max(bellyProgress, legProgress));
    }
}

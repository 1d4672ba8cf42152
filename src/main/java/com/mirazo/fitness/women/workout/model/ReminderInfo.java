/*
 * Plain holder for one reminder: an id, an invalid flag, and the hour and minute it is due each
 * day. The fields are read and written only through getters and setters, and no ranges are
 * checked.
 */
package com.mirazo.fitness.women.workout.model;

/**
 * A daily reminder time.
 */
public class ReminderInfo {

    private int id;
    private boolean invalid;
    private int hour;
    private int minute;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
}

/*
 * Each method reads the device clock afresh through Calendar.getInstance(), so every result
 * follows the default time zone at the moment of the call.
 */
package app.util;

import com.mirazo.fitness.women.workout.model.DateInfo;

import java.util.Calendar;

/**
 * Today's date and time-of-day distances.
 */
public class DateRepository {

    public static DateInfo getToday() {
        Calendar calendar = Calendar.getInstance();
        // The +1 turns Calendar's 0-based month into DateInfo's 1-based month.
        return new DateInfo(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    // Today's day of month.
    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    // Absolute distance in ms between now and hour:minute today.
    public static long millisBetween(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed so the target is the exact minute. Because the
        // result is absolute, a past or a coming time of day gives the same kind of value: at
        // 10:30, hour 9 and minute 0 give 5,400,000 ms.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return Math.abs(now - calendar.getTimeInMillis());
    }
}

package app.util;

import com.mirazo.fitness.women.workout.model.TimestampInfo;

public class TimeUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    // Below one hour: whole minutes ("min"); from one hour on: whole hours ("h").
    public static TimestampInfo getTimeInfo(long ms) {
        TimestampInfo info = new TimestampInfo();
        if (ms < HOUR) {
            info.timeValue = (int) (ms / MINUTE);
            info.timeUnit = "min";
        } else {
            info.timeValue = (int) (ms / HOUR);
            info.timeUnit = "h";
        }
        return info;
    }
}

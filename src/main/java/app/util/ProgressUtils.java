package app.util;

public class ProgressUtils {

    /** Rounds a percentage to the nearest whole number. */
    public static int roundPercent(double percent) {
        return (int) Math.round(percent);
    }
}

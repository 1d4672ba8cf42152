package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread.
 */
public class DelayedRunner {

    /**
     * Each call makes a new Handler on the main looper, so a task can be posted from any thread.
     */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void postDelayed(Runnable runnable, long ms) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, ms);
    }
}

package com.mirazo.fitness.women.workout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mirazo.fitness.women.workout.activity.HomeActivity;
import com.mirazo.fitness.women.workout.activity.SplashActivity;
import com.mirazo.fitness.women.workout.app.PlanManager;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Test helper: starts the app from its launcher as a fresh install and follows it to the home
 * screen, the way the program itself joins its parts.
 */
public final class AppStart {

    private AppStart() {
    }

    /** Starts SplashActivity and returns the HomeActivity it opens. */
    public static HomeActivity startApp() {
        // PlanManager is a process-wide singleton; a new test is a new install.
        ReflectionHelpers.setField(PlanManager.getInstance(), "config", null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(3000);
        return follow(splash, HomeActivity.class);
    }

    /** Runs what is due on the main looper, after letting the given time pass. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the activity that {@code from} asked for, checking that it is of the given class. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}

package com.mirazo.fitness.women.workout.app;

import android.app.Application;

/**
 * Application object; keeps itself as a static instance for code without a Context.
 */
public class VApp extends Application {

    private static VApp instance;

    public static VApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new CrashHandler().install();
    }
}

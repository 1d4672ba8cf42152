/*
 * Adds nothing to Activity; subclasses get plain Activity behaviour.
 */
package com.mirazo.fitness.women.workout.app;

import android.app.Activity;

public class BaseActivity extends Activity {
}

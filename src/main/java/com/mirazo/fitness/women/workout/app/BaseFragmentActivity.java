/*
 * Adds nothing to FragmentActivity; HomeActivity extends it to host support fragments.
 */
package com.mirazo.fitness.women.workout.app;

import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
}

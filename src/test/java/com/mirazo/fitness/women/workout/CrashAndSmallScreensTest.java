/*
 * Exercises app-wide pieces outside the training flow: the default uncaught-exception handler,
 * three small activities and ActionReceiver. The crash test calls the handler twice and reads the
 * log it writes. The screen test opens PushActivity, rule and sety and checks one behaviour of
 * each.
 */
package com.mirazo.fitness.women.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.mirazo.fitness.women.workout.activity.PushActivity;
import com.mirazo.fitness.women.workout.activity.rule;
import com.mirazo.fitness.women.workout.activity.sety;
import com.mirazo.fitness.women.workout.app.ActionReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;

import util.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class CrashAndSmallScreensTest {

    @Test
    public void installedHandlerWritesEachUncaughtExceptionToCrashTxt_thenEndsTheProcess() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The handler is called directly, so the test thread itself never dies.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("first crash"));
        // ShadowProcess only records the kill, so the test goes on to the second call.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The second crash comes from another thread, and the order check below shows it is added
        // after the first one rather than replacing it.
        handler.uncaughtException(new Thread(), new ArithmeticException("second crash"));

        File log = new File(Environment.getExternalStorageDirectory(), "data/" + app.getPackageName() + "/crash.txt");
        String text = FileUtils.readStream(log.getPath());
        // (?s) lets the final .* run across newlines; the log must start with a timestamp line,
        // then the app version, then the OS line.
        assertTrue(text, text.matches("(?s)\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\nApp version: 1\\.7\\.0_7\nOS Version: .*"));
        // The index must be above 0 because the header comes first; the top stack frame is this
        // class, since the exception is created here.
        int first = text.indexOf("java.lang.IllegalStateException: first crash\n\tat " + getClass().getName());
        int second = text.indexOf("java.lang.ArithmeticException: second crash");
        assertTrue(text, first > 0 && second > first);
    }

    @Test
    public void smallScreensOpenWithTheirLayoutsAndDoWhatTheirCodeSays() {
        PushActivity push = Robolectric.buildActivity(PushActivity.class).setup().get();
        push.findViewById(R.id.returnBtn).performClick();
        assertTrue(push.isFinishing());

        rule welcome = Robolectric.buildActivity(rule.class).setup().get();
        assertEquals("Welcome", ((TextView) welcome.findViewById(R.id.tv_content)).getText().toString());

        ActivityController<sety> clean = Robolectric.buildActivity(sety.class).setup();
        View rubish = clean.get().findViewById(R.id.rubish);
        rubish.setVisibility(View.GONE);
        // A pause and resume must make the hidden rubish view visible again.
        clean.pause().resume();
        assertEquals(View.VISIBLE, rubish.getVisibility());
    }

    @Test
    public void actionReceiverTakesFinishAndFillBroadcasts() {
        Context app = RuntimeEnvironment.getApplication();
        // Neither call is followed by an assertion, so the test passes as long as onReceive does
        // not throw for either action.
        new ActionReceiver().onReceive(app, new Intent("finish"));
        new ActionReceiver().onReceive(app, new Intent("fill"));
    }
}

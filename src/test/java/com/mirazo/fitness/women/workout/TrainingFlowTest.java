/*
 * Runs the Abs course's training screen on Robolectric's paused clock and checks each stage it
 * moves through. openCourse reaches TrainActivity from home through the course list and the motion
 * list. It keeps the ActivityController so a test can pause and resume the activity. main and sub
 * read the fragments in the main container and the overlay container, and click and text act on
 * their views. loaded marks a sound as loaded by hand, which the tests do before they let a ready
 * countdown or a rest run.
 */
package com.mirazo.fitness.women.workout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.SoundPool;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mirazo.fitness.women.workout.activity.HomeActivity;
import com.mirazo.fitness.women.workout.activity.MotionListActivity;
import com.mirazo.fitness.women.workout.activity.TrainActivity;
import com.mirazo.fitness.women.workout.app.AppConfig;
import com.mirazo.fitness.women.workout.fragment.FinishFragment;
import com.mirazo.fitness.women.workout.fragment.PauseFragment;
import com.mirazo.fitness.women.workout.fragment.PreveiewFragment;
import com.mirazo.fitness.women.workout.fragment.ReadyFragment;
import com.mirazo.fitness.women.workout.fragment.RestFragment;
import com.mirazo.fitness.women.workout.fragment.TrainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Abs course (crunches x15 at 1.5 s, plank x10, jumping jacks x20 at 1 s). Each counted
 * repeat runs a few ms late here, so checks sit between two ticks.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingFlowTest {

    @Test
    public void courseRunGoesReadyTrainRestReadyTrain_andItsControlsWork() {
        // Each test gets a new TrainActivity on the Ready screen for the first motion.
        TrainActivity train = openCourse().get();
        assertTrue(main(train) instanceof ReadyFragment);
        // The sound button switches the stored setting off, and a second click switches it on
        // again.
        click(main(train), R.id.v_soundon);
        assertFalse(AppConfig.isSoundEnabled());
        click(main(train), R.id.v_soundon);
        assertTrue(AppConfig.isSoundEnabled());
        // The ask button opens the motion preview in the overlay. Confirming closes it and leaves
        // sub empty.
        click(main(train), R.id.v_ask);
        assertEquals("Crunches", text(sub(train), R.id.tv_title));
        click(sub(train), R.id.tv_verify);
        assertNull(sub(train));

        // The ready countdown starts with its sound: 10 s, then the training screen a second later.
        loaded(train, R.raw.sd14);
        // At 10 s the ready screen is still showing. Only at 11 s does TrainFragment replace it.
        AppStart.idle(10000);
        assertTrue(main(train) instanceof ReadyFragment);
        AppStart.idle(1000);
        assertTrue(main(train) instanceof TrainFragment);
        // One second of lead-in, 14 more repeats of 1.5 s and 700 ms to land between ticks gives
        // 1000 + 21000 + 700 = 22700 ms. At that point the count reads 15 of 15.
        AppStart.idle(1000 + 14 * 1500 + 700);
        assertEquals("15", text(main(train), R.id.tv_cur_count));
        assertEquals("/15", text(main(train), R.id.tv_total_count));
        // The next 1.5 s tick ends the motion and opens the rest screen. It names the next motion
        // as 2 of 3.
        AppStart.idle(1500);
        assertTrue(sub(train) instanceof RestFragment);
        assertEquals("Plank", text(sub(train), R.id.tv_title));
        assertEquals("2/3", text(sub(train), R.id.tv_cur_count));
        loaded(train, R.raw.gshe);
        // Once the rest sound has loaded, 15.5 s of rest passes and the next motion's ready screen
        // takes over.
        AppStart.idle(15500);
        assertEquals("Plank", text(main(train), R.id.tv_title));
        assertTrue(main(train) instanceof ReadyFragment);

        click(main(train), R.id.tv_skip);
        assertTrue(main(train) instanceof TrainFragment);
        click(main(train), R.id.iv_pause);
        assertTrue(sub(train) instanceof PauseFragment);
        // While paused, 5 s of clock leaves the count at 0.
        AppStart.idle(5000);
        assertEquals("0", text(main(train), R.id.tv_cur_count));
        click(sub(train), R.id.v_play);
        // After play, the first repeat is counted 1.2 s later.
        AppStart.idle(1200);
        assertEquals("1", text(main(train), R.id.tv_cur_count));
        click(main(train), R.id.iv_next);
        // Next moves on to the third motion, which is shown after 1 s.
        AppStart.idle(1000);
        assertEquals("Jumping Jacks", text(main(train), R.id.tv_title));

        train.onBackPressed();
        // Back asks to leave, and confirming starts HomeActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.idle(0);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(train).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void repeatCountingEndsTheMotion_andTheLastMotionLeadsToFinish() {
        TrainActivity train = openCourse().get();
        // Skip then next, done twice, passes the first two motions without counting.
        for (int i = 0; i < 2; i++) {
            click(main(train), R.id.tv_skip);
            click(main(train), R.id.iv_next);
            AppStart.idle(1000);
        }
        click(main(train), R.id.tv_skip);
        // 1000 + 19 × 1000 + 500 = 20500 ms reaches the 20th repeat between ticks. The training
        // screen stays until the next tick opens FinishFragment.
        AppStart.idle(1000 + 19 * 1000 + 500);
        assertEquals("20", text(main(train), R.id.tv_cur_count));
        assertTrue(main(train) instanceof TrainFragment);
        AppStart.idle(1000);
        assertTrue(main(train) instanceof FinishFragment);
    }

    @Test
    public void backWithAPreviewOpenClosesThePreview_thenAsksToLeave() {
        TrainActivity train = openCourse().get();
        click(main(train), R.id.tv_skip);
        click(main(train), R.id.v_ask);
        assertTrue(sub(train) instanceof PreveiewFragment);
        // With a preview open, back only closes the preview and no leave dialog appears. A second
        // back shows the dialog.
        train.onBackPressed();
        AppStart.idle(0);
        assertNull(sub(train));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        train.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void leavingTheAppAndComingBack_keepsThePauseAndGoesOnWithTheRest() {
        ActivityController<TrainActivity> controller = openCourse();
        TrainActivity train = controller.get();
        click(main(train), R.id.tv_skip);
        click(main(train), R.id.iv_pause);
        // The activity is fully stopped and restarted while paused, and 5 s later the count is
        // still 0.
        controller.pause().stop().restart().start().resume();
        AppStart.idle(5000);
        assertEquals("0", text(main(train), R.id.tv_cur_count));

        click(sub(train), R.id.v_play);
        // All 15 repeats from the start take 1000 + 15 × 1500 + 700 = 23700 ms, and then the rest
        // screen opens.
        AppStart.idle(1000 + 15 * 1500 + 700);
        assertTrue(sub(train) instanceof RestFragment);
        loaded(train, R.raw.gshe);
        AppStart.idle(5000);
        // The test leaves 5 s into the rest and comes back, then lets 11 s more run. The 16 s in
        // total pass the end of the rest and reach the ready screen.
        controller.pause().stop().restart().start().resume();
        AppStart.idle(11000);
        assertTrue(main(train) instanceof ReadyFragment);
        assertEquals("Plank", text(main(train), R.id.tv_title));
    }

    @Test
    public void restScreenRotateMovesTheLastItemsToTheFront() {
        int[] items = {1, 2, 3, 4, 5};
        // The rest screen's rotate is expected to move the last two items to the front in place,
        // as DayProgressView's rotate does.
        new RestFragment().rotate(items, 2);
        assertArrayEquals(new int[] {4, 5, 1, 2, 3}, items);
    }

    /** Home → course tab → the Abs course → Start: the training screen the motion list opens. */
    private static ActivityController<TrainActivity> openCourse() {
        HomeActivity home = AppStart.startApp();
        home.findViewById(R.id.tv_tab_course).performClick();
        AppStart.idle(100);
        RecyclerView courses = home.findViewById(R.id.listview_course);
        // Item 1 in the laid-out course list is the course opened here.
        courses.getChildAt(1).performClick();
        MotionListActivity list = AppStart.follow(home, MotionListActivity.class);
        list.findViewById(R.id.tv_start_training).performClick();
        // The intent the motion list started is used to build a controller here, so the test keeps
        // control of the activity's lifecycle.
        ActivityController<TrainActivity> controller = Robolectric.buildActivity(TrainActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        // idle(0) runs the startup work posted during setup before the first check.
        AppStart.idle(0);
        return controller;
    }

    static Fragment main(TrainActivity train) {
        return train.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static Fragment sub(TrainActivity train) {
        return train.getSupportFragmentManager().findFragmentById(R.id.sub_fragment_container);
    }

    static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        // Each click is followed by running posted work without moving the clock, so fragment
        // changes are in place before they are checked.
        AppStart.idle(0);
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    static void loaded(TrainActivity train, int rawId) {
        // soundPool is private to TrainActivity, so it is read by reflection. Marking rawId as
        // loaded calls the pool's load listener.
        SoundPool pool = ReflectionHelpers.getField(train, "soundPool");
        shadowOf(pool).notifyResourceLoaded(rawId, true);
    }
}

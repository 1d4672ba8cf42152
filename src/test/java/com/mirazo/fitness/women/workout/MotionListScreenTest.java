/*
 * Checks MotionListActivity for courses and plan days: the listed motions and their repeat counts,
 * the preview panel that a tapped motion opens, how back and done close that panel, and the intent
 * the start button sends to TrainActivity. Each list is built from the intent that home or the
 * test provides.
 */
package com.mirazo.fitness.women.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirazo.fitness.women.workout.activity.HomeActivity;
import com.mirazo.fitness.women.workout.activity.MotionListActivity;
import com.mirazo.fitness.women.workout.activity.TrainActivity;
import com.mirazo.fitness.women.workout.model.TrainningType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * The tall screen keeps every motion row laid out, so they can be reached by position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MotionListScreenTest {

    @Test
    public void absAndLegListsPreviewAMotionAndStartTheirTraining() {
        HomeActivity home = AppStart.startApp();
        home.findViewById(R.id.tv_tab_course).performClick();
        AppStart.idle(100);
        RecyclerView courses = home.findViewById(R.id.listview_course);
        String[][] expected = {
                {"Crunches", "x15", "Plank", "x10", "Jumping Jacks", "x20"},
                {"Squats", "x15", "Lunges", "x12", "Glute Bridge", "x12"}};
        String[] texts = {"Hold your body straight", "Step forward with one leg"};
        // Rows 1 and 3 of the course list are Abs and Leg.
        int[] rows = {1, 3};
        TrainningType[] types = {TrainningType.Abs, TrainningType.Leg};
        for (int c = 0; c < 2; c++) {
            courses.getChildAt(rows[c]).performClick();
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The list is built from the captured intent, so it gets the same type, day and trial
            // extras that home sent.
            MotionListActivity list = Robolectric.buildActivity(MotionListActivity.class, open).setup().get();
            RecyclerView motions = list.findViewById(R.id.listview);
            assertEquals(3, motions.getChildCount());
            for (int i = 0; i < 3; i++) {
                assertEquals(expected[c][2 * i], text(motions.getChildAt(i), R.id.tv_motion_title));
                assertEquals(expected[c][2 * i + 1], text(motions.getChildAt(i), R.id.tv_motion_repeat));
            }
            // Tapping the second motion opens its preview, with the title, description and an
            // animated image.
            motions.getChildAt(1).performClick();
            AppStart.idle(100);
            View preview = list.findViewById(R.id.fragment_container);
            assertTrue(preview.isShown());
            assertEquals(expected[c][2], text(preview, R.id.tv_title));
            assertTrue(text(preview, R.id.tv_description).startsWith(texts[c]));
            assertNotNull(((ImageView) preview.findViewById(R.id.iv_gifview)).getDrawable());
            // Back first closes an open preview and leaves the activity running.
            list.onBackPressed();
            AppStart.idle(100);
            assertFalse(preview.isShown());
            assertFalse(list.isFinishing());

            list.findViewById(R.id.tv_start_training).performClick();
            Intent train = shadowOf(list).getNextStartedActivity();
            assertEquals(TrainActivity.class.getName(), train.getComponent().getClassName());
            assertEquals(types[c], train.getSerializableExtra("type"));
            assertEquals(1, train.getIntExtra("day", 0));
            // A course run carries day 1 and the trial flag into TrainActivity.
            assertTrue(train.getBooleanExtra("istry", false));
        }
    }

    @Test
    public void backAndDoneCloseThePreviewFirst_thenBackLeaves() {
        AppStart.startApp();
        // Without an "istry" extra the list is treated as a plan day, which the start intent below
        // shows as false.
        Intent day = new Intent(RuntimeEnvironment.getApplication(), MotionListActivity.class)
                .putExtra("type", TrainningType.WholeBody).putExtra("day", 3);
        MotionListActivity list = Robolectric.buildActivity(MotionListActivity.class, day).setup().get();
        RecyclerView motions = list.findViewById(R.id.listview);
        View preview = list.findViewById(R.id.fragment_container);
        motions.getChildAt(0).performClick();
        AppStart.idle(100);
        // The back arrow also closes the preview.
        list.findViewById(R.id.iv_back).performClick();
        assertFalse(preview.isShown());
        motions.getChildAt(2).performClick();
        AppStart.idle(100);
        // The third motion of whole-body day 3 is Crunches.
        assertEquals("Crunches", text(preview, R.id.tv_title));
        // The done button in the preview closes it without leaving the list.
        preview.findViewById(R.id.tv_verify).performClick();
        assertFalse(preview.isShown());
        assertFalse(list.isFinishing());

        list.findViewById(R.id.tv_start_training).performClick();
        Intent train = shadowOf(list).getNextStartedActivity();
        assertEquals(3, train.getIntExtra("day", 0));
        assertFalse(train.getBooleanExtra("istry", true));
        list.onBackPressed();
        // With no preview open, back finishes the activity.
        assertTrue(list.isFinishing());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

/*
 * Checks the home screen's plan, course and personal tabs and the screens each one opens. Taps are
 * followed through AppStart, or through the application's next started intent when a course row
 * starts an activity. The second test changes PlanManager's cycle flags and progress and then
 * checks that home shows them.
 */
package com.mirazo.fitness.women.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirazo.fitness.women.workout.activity.HomeActivity;
import com.mirazo.fitness.women.workout.activity.MotionListActivity;
import com.mirazo.fitness.women.workout.activity.SettingsActivity;
import com.mirazo.fitness.women.workout.app.AppConfig;
import com.mirazo.fitness.women.workout.app.PlanManager;
import com.mirazo.fitness.women.workout.model.TrainningType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * A 1000 dp tall screen lets the lists lay out every row, so getChildAt can reach each one by
 * position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class HomeScreenTest {

    @Test
    public void homeShowsPlanDaysCoursesPersonalPageAndSettings() {
        HomeActivity home = AppStart.startApp();
        ViewGroup days = home.findViewById(R.id.ll_plan_days);
        // The plan shows seven day rows, and by default only day 7 is a rest day.
        assertEquals(7, days.getChildCount());
        assertEquals("Day 7", text(days.getChildAt(6), R.id.tv_day));
        assertTrue(isRest(days.getChildAt(6)));
        assertFalse(isRest(days.getChildAt(1)));

        days.getChildAt(1).performClick();
        MotionListActivity list = AppStart.follow(home, MotionListActivity.class);
        assertEquals(TrainningType.WholeBody, list.getIntent().getSerializableExtra("type"));
        assertEquals(2, list.getIntent().getIntExtra("day", 0));
        // A plan day is not a trial, unlike the course rows checked in assertCourseOpened.
        assertFalse(list.getIntent().getBooleanExtra("istry", true));
        RecyclerView motions = list.findViewById(R.id.listview);
        assertEquals("Lunges", text(motions.getChildAt(1), R.id.tv_motion_title));

        // Switching tabs needs a short idle before the course list has rows.
        home.findViewById(R.id.tv_tab_course).performClick();
        AppStart.idle(100);
        RecyclerView courses = home.findViewById(R.id.listview_course);
        String[] names = {"Whole body", "Abs", "Belly", "Leg"};
        for (int i = 0; i < 4; i++) {
            View row = courses.getChildAt(i);
            assertEquals(names[i], text(row, R.id.v_type_name));
            assertNotNull(((ImageView) row.findViewById(R.id.iv_type_bg)).getDrawable());
            assertNotNull(row.findViewById(R.id.v_type_icon).getBackground());
        }
        courses.getChildAt(1).performClick();
        // A course always opens day 1 as a trial run.
        assertCourseOpened(TrainningType.Abs);
        courses.getChildAt(3).performClick();
        assertCourseOpened(TrainningType.Leg);

        home.findViewById(R.id.tv_tab_me).performClick();
        AppStart.idle(100);
        // The personal tab shows the total days figure.
        assertTrue(home.findViewById(R.id.tv_days).isShown());
        home.findViewById(R.id.tv_settings).performClick();
        AppStart.follow(home, SettingsActivity.class);
    }

    @Test
    public void restDaysFollowTheCycleFlags_andHomeRefreshesWhenBack() {
        AppStart.startApp();
        // The cycle list is changed in place, and home reads it when it builds its rows.
        List<Boolean> cycle = PlanManager.getInstance().getCycle();
        // Index 2 set to false makes day 3 a rest day, and index 6 set to true makes day 7 a
        // training day.
        cycle.set(2, false);
        cycle.set(6, true);
        // A day past the seventh reports as disabled.
        assertFalse(PlanManager.getInstance().isDayEnabled(8));
        // A new HomeActivity is built so that its rows use the changed cycle.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ViewGroup days = home.findViewById(R.id.ll_plan_days);
        assertTrue(isRest(days.getChildAt(2)));
        days.getChildAt(2).performClick();
        // Tapping a rest day starts no activity.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(isRest(days.getChildAt(6)));
        days.getChildAt(6).performClick();
        assertEquals(7, AppStart.follow(home, MotionListActivity.class).getIntent().getIntExtra("day", 0));

        // A run of day 1 recorded while home was behind shows once home is back in front.
        AppConfig.setProgress(TrainningType.WholeBody, 1, 50);
        // Sending home through stop and restart is what makes it redraw day 1 with the new
        // progress.
        controller.pause().stop().restart().start().resume();
        View day1 = days.getChildAt(0).findViewById(R.id.cpv_day);
        assertEquals(50, (int) ReflectionHelpers.getField(day1, "mProgress"));
    }

    private static void assertCourseOpened(TrainningType type) {
        // Course rows start their activity through the application context, so the next intent is
        // read there and not on the home activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MotionListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(type, next.getSerializableExtra("type"));
        assertEquals(1, next.getIntExtra("day", 0));
        assertTrue(next.getBooleanExtra("istry", false));
    }

    private static boolean isRest(View dayRow) {
        // The rest flag is read by reflection from the row's day view.
        return ReflectionHelpers.getField(dayRow.findViewById(R.id.cpv_day), "mIsRest");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

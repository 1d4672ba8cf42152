/*
 * Drives whole training runs through the screens and checks what gets recorded: the finish
 * screen's figures and calendar strip, the TrainTable row, total time, per-type and per-day
 * progress, and the run of consecutive finished days. runToFinish moves a TrainActivity through
 * its Ready, exercise and Rest states by skipping, or by letting the main looper's one-second
 * ticks pass. Text and fragment lookups come from TrainingFlowTest.
 */
package com.mirazo.fitness.women.workout;

import static com.mirazo.fitness.women.workout.TrainingFlowTest.click;
import static com.mirazo.fitness.women.workout.TrainingFlowTest.main;
import static com.mirazo.fitness.women.workout.TrainingFlowTest.sub;
import static com.mirazo.fitness.women.workout.TrainingFlowTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mirazo.fitness.women.workout.activity.HomeActivity;
import com.mirazo.fitness.women.workout.activity.MotionListActivity;
import com.mirazo.fitness.women.workout.activity.TrainActivity;
import com.mirazo.fitness.women.workout.app.AppConfig;
import com.mirazo.fitness.women.workout.app.VApp;
import com.mirazo.fitness.women.workout.database.table.TrainTable;
import com.mirazo.fitness.women.workout.fragment.FinishFragment;
import com.mirazo.fitness.women.workout.fragment.ReadyFragment;
import com.mirazo.fitness.women.workout.model.DateInfo;
import com.mirazo.fitness.women.workout.model.TrainningType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import app.util.AppSession;
import app.util.DateRepository;

/** Plan day 1 (20 x 1 s, 12 x 2 s, 12 x 1.5 s = 62 s) and the Abs course. */
@RunWith(RobolectricTestRunner.class)
public class FinishRecordTest {

    @Test
    public void planDayRunIsRecordedAndShown_thenACourseRunAddsOnlyTime() {
        // Each test starts from a fresh install, so no earlier days or time are recorded.
        HomeActivity home = AppStart.startApp();
        ((ViewGroup) home.findViewById(R.id.ll_plan_days)).getChildAt(0).performClick();
        // The first plan row is day 1 of the whole-body plan.
        TrainActivity train = start(AppStart.follow(home, MotionListActivity.class));
        runToFinish(train);
        View finish = main(train).getView();
        assertEquals("1", text(main(train), R.id.tv_days));
        // 62 s of training shows as 1 with the unit "min".
        assertEquals("1", text(main(train), R.id.tv_time));
        assertEquals("min", text(main(train), R.id.tv_time_unit));
        assertEquals("1", text(main(train), R.id.tv_continue_days));
        RecyclerView strip = finish.findViewById(R.id.task_listview);
        // The strip ends with today, so its last item must carry today's date and the full
        // progress.
        View today = strip.getLayoutManager().findViewByPosition(strip.getAdapter().getItemCount() - 1);
        assertEquals(DateRepository.getCurrentDay(), (int) ReflectionHelpers.getField(today, "mDate"));
        assertEquals(100, (int) ReflectionHelpers.getField(today, "mProgress"));

        // Picking two stars selects the star and its label and leaves the one-star choice
        // unselected.
        finish.findViewById(R.id.v_2star).performClick();
        assertTrue(finish.findViewById(R.id.v_2star).isSelected());
        assertTrue(finish.findViewById(R.id.tv_2star).isSelected());
        assertFalse(finish.findViewById(R.id.v_1star).isSelected());
        // Confirming on the finish screen leads back to HomeActivity.
        finish.findViewById(R.id.tv_verify).performClick();
        home = AppStart.follow(train, HomeActivity.class);
        View day1 = ((ViewGroup) home.findViewById(R.id.ll_plan_days)).getChildAt(0).findViewById(R.id.cpv_day);
        assertEquals(100, (int) ReflectionHelpers.getField(day1, "mProgress"));
        List<DateInfo> rows = TrainTable.get().getAll();
        assertEquals(1, rows.size());
        assertEquals(DateRepository.getToday().format(), rows.get(0).format());
        assertEquals(100, rows.get(0).wholeBodyProgress);
        // Total trained time is kept in milliseconds: the 62 s run gives 62000.
        assertEquals(62000, AppConfig.getTimestamp());

        // The Abs course is a trial: skip to its last motion (jumping jacks, 20 s) and finish it.
        home.findViewById(R.id.tv_tab_course).performClick();
        AppStart.idle(100);
        RecyclerView courses = home.findViewById(R.id.listview_course);
        // Row 1 of the course list is the Abs course.
        courses.getChildAt(1).performClick();
        train = start(AppStart.follow(home, MotionListActivity.class));
        // Two rounds of skip-then-next pass Crunches and Plank without adding their time.
        for (int i = 0; i < 2; i++) {
            click(main(train), R.id.tv_skip);
            click(main(train), R.id.iv_next);
            AppStart.idle(1000);
        }
        runToFinish(train);
        // Only the 20 s of jumping jacks counts: 62000 + 20000 = 82000.
        assertEquals(82000, AppConfig.getTimestamp());
        // The days figure stays at 1 because both runs fall on the same date.
        assertEquals("1", text(main(train), R.id.tv_days));
        assertEquals("1", text(main(train), R.id.tv_continue_days));
        // A trial run records no progress: Abs day 1 stays at 0 and the whole-body day keeps its
        // 100.
        assertEquals(0, AppConfig.getProgress(TrainningType.Abs, 1));
        assertEquals(100, AppConfig.getProgress(TrainningType.WholeBody, 1));
        DateInfo row = TrainTable.get().getToday();
        assertEquals(0, row.absProgress);
        // getMaxProgress takes the highest type on the row, here whole body's 100.
        assertEquals(100, row.getMaxProgress());

        // Again starts over at the first motion.
        click(main(train), R.id.tv_again);
        assertTrue(main(train) instanceof ReadyFragment);
        // "Again" goes back to the Ready screen for the course's first motion, Crunches.
        assertEquals("Crunches", text(main(train), R.id.tv_title));
    }

    @Test
    public void continueDaysCountBackFromTodayAndStopAtAMissedDay() {
        Calendar day = Calendar.getInstance();
        // past[0] is yesterday, past[1] the day before and past[2] three days ago.
        String[] past = new String[3];
        for (int i = 0; i < 3; i++) {
            day.add(Calendar.DAY_OF_MONTH, -1);
            past[i] = new DateInfo(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                    day.get(Calendar.DAY_OF_MONTH)).format();
        }
        // Finished two and three days ago, not yesterday nor (yet) today.
        VApp.getInstance().getSharedPreferences("app_config", Context.MODE_PRIVATE).edit()
                .putStringSet("finished_days", new HashSet<>(Arrays.asList(past[1], past[2]))).commit();
        // Neither today nor yesterday is finished, so the streak is 0 even with two older days.
        assertEquals(0, AppConfig.getContinueDays());
        AppConfig.setTrainingFinished();
        // With today finished the streak is 1, because yesterday is missing and ends the count.
        assertEquals(1, AppConfig.getContinueDays());
        VApp.getInstance().getSharedPreferences("app_config", Context.MODE_PRIVATE).edit()
                .putStringSet("finished_days", new HashSet<>(Arrays.asList(
                        DateRepository.getToday().format(), past[0], past[1], past[2]))).commit();
        // Today and the three days before it follow each other without a gap, so the streak is 4.
        assertEquals(4, AppConfig.getContinueDays());
    }

    @Test
    public void progressOfTwoTypesOnOneDateIsKeptApart() {
        save(TrainningType.WholeBody, 100);
        save(TrainningType.Abs, 33);
        save(TrainningType.Hip, 66);
        DateInfo today = AppSession.getInstance().getSelectedDate();
        assertEquals(100, today.wholeBodyProgress);
        assertEquals(33, today.absProgress);
        // Hip progress is stored in the bellyProgress field.
        assertEquals(66, today.bellyProgress);
        assertEquals(0, today.legProgress);
        // All three saves are on one date, so only one day counts.
        assertEquals(1, AppSession.getInstance().getTotalDays());

        AppConfig.setProgress(TrainningType.WholeBody, 2, 67);
        AppConfig.setProgress(TrainningType.Abs, 2, 33);
        assertEquals(67, AppConfig.getProgress(TrainningType.WholeBody, 2));
        assertEquals(33, AppConfig.getProgress(TrainningType.Abs, 2));
        // Progress is kept per plan day, so writing day 2 leaves day 1 at 0.
        assertEquals(0, AppConfig.getProgress(TrainningType.WholeBody, 1));
    }

    /**
     * Stores today's percent for one training type through the session.
     */
    private static void save(TrainningType type, int percent) {
        DateInfo today = DateRepository.getToday();
        today.setProgress(type, percent);
        AppSession.getInstance().saveDateInfo(type, today);
    }

    private static TrainActivity start(MotionListActivity list) {
        list.findViewById(R.id.tv_start_training).performClick();
        TrainActivity train = AppStart.follow(list, TrainActivity.class);
        // Idling for no time runs the pending main-looper tasks, so the first fragment is attached
        // before any lookup.
        AppStart.idle(0);
        return train;
    }

    /** Skips each ready and rest screen and lets the repeats count, until the finish screen. */
    private static void runToFinish(TrainActivity train) {
        // The 200-step cap stops the loop if the finish screen never appears, and the assertion
        // below then fails.
        for (int i = 0; i < 200 && !(main(train) instanceof FinishFragment); i++) {
            // The state is read by reflection and matched by its string form.
            Object state = ReflectionHelpers.getField(train, "state");
            if ("Ready".equals(state.toString())) {
                // The Ready screen's skip button is on the main fragment.
                click(main(train), R.id.tv_skip);
            } else if ("Rest".equals(state.toString())) {
                // During rest the skip button is on the sub fragment.
                click(sub(train), R.id.tv_skip);
            }
            // Exercise screens are left to count their repeats through one-second looper steps.
            AppStart.idle(1000);
        }
        assertTrue(main(train) instanceof FinishFragment);
    }
}

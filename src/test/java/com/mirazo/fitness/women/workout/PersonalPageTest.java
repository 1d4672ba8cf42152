/*
 * Drives the personal ("me") page from start to end under Robolectric, and checks the helpers it
 * relies on one at a time. The first test finishes a plan day by going through the home, motion
 * list and training screens, then adds an Abs record for today. It then reads the figures, the BMI
 * and the day strip from the me tab. The other tests check the BMI formula and its level names,
 * the rotate helper, and which weight and height entries the edit dialog accepts. The private
 * helpers hold no state: each one drives the latest dialog or reads one view of the home activity.
 */
package com.mirazo.fitness.women.workout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.SoundPool;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mirazo.fitness.women.workout.activity.HomeActivity;
import com.mirazo.fitness.women.workout.activity.MotionListActivity;
import com.mirazo.fitness.women.workout.activity.TrainActivity;
import com.mirazo.fitness.women.workout.app.AppConfig;
import com.mirazo.fitness.women.workout.model.DateInfo;
import com.mirazo.fitness.women.workout.model.TrainningType;
import com.mirazo.fitness.women.workout.view.DayProgressView;
import com.mirazo.fitness.women.workout.view.HealthyView;

import app.util.AppSession;
import app.util.BmiUtils;
import app.util.DateRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PersonalPageTest {

    @Test
    public void personalPageShowsFiguresBmiAndTheDayStrip() {
        HomeActivity home = AppStart.startApp();
        ((ViewGroup) home.findViewById(R.id.ll_plan_days)).getChildAt(1).performClick();
        MotionListActivity list = AppStart.follow(home, MotionListActivity.class);
        list.findViewById(R.id.tv_start_training).performClick();
        TrainActivity train = AppStart.follow(list, TrainActivity.class);
        // runToFinish moves the whole session forward on the clock until the finish screen's
        // tv_again view exists.
        runToFinish(train);
        train.findViewById(R.id.tv_verify).performClick();
        home = AppStart.follow(train, HomeActivity.class);
        View day2 = ((ViewGroup) home.findViewById(R.id.ll_plan_days)).getChildAt(1);
        // mProgress is read by reflection from the day's circular view. A value of 100 means the
        // day counts as done.
        assertEquals(100, (int) ReflectionHelpers.getField(day2.findViewById(R.id.cpv_day), "mProgress"));
        // The second type of today's record.
        DateInfo abs = DateRepository.getToday();
        abs.absProgress = 40;
        AppSession.getInstance().saveDateInfo(TrainningType.Abs, abs);

        home.findViewById(R.id.tv_tab_me).performClick();
        // Switching tabs posts work to the main looper, so the clock is moved on before the
        // figures are read.
        AppStart.idle(100);
        // One finished session gives one day in total and one day in a row. Its time shows as 0
        // with the unit min.
        assertEquals("1", text(home, R.id.tv_days));
        assertEquals("1", text(home, R.id.tv_continue_days));
        assertEquals("0", text(home, R.id.tv_time));
        assertEquals("min", text(home, R.id.tv_time_unit));

        // 60 kg at 165 cm gives 60 / 1.65² = 60 / 2.7225 ≈ 22.04. This shows to one decimal as
        // 22.0, which is in the Normal band.
        editBody(home, "60", "165");
        assertEquals("22.0", text(home, R.id.tv_bmi_value));
        assertEquals("Normal", text(home, R.id.tv_bmi_level));
        // An empty weight is refused and nothing is saved. The BMI stays 22.0, and the stored
        // height stays 165 rather than becoming 170.
        editBody(home, "", "170");
        assertEquals("22.0", text(home, R.id.tv_bmi_value));
        assertEquals(165.0, AppConfig.getHeight(), 0);

        RecyclerView strip = home.findViewById(R.id.task_listview);
        // The test takes the strip's last adapter position as today.
        int today = strip.getAdapter().getItemCount() - 1;
        // Selecting today opens the progress panel with a bar for each type trained today. Whole
        // body and Abs are shown, and legs is hidden.
        strip.findViewHolderForAdapterPosition(today).itemView.performClick();
        assertTrue(home.findViewById(R.id.ll_progress).isShown());
        assertTrue(home.findViewById(R.id.wholebody_progressview).isShown());
        assertTrue(home.findViewById(R.id.abs_progressview).isShown());
        assertFalse(home.findViewById(R.id.leg_progressview).isShown());
        assertEquals(40, (int) ReflectionHelpers.getField(home.findViewById(R.id.abs_progressview), "mProgress"));
        // Selecting the day before, when nothing was trained in this run, hides the panel again.
        strip.findViewHolderForAdapterPosition(today - 1).itemView.performClick();
        assertFalse(home.findViewById(R.id.ll_progress).isShown());
    }

    @Test
    public void bmiIsKgOverSquareMetresToOneDecimal_withItsLevel() {
        assertEquals(22.0, BmiUtils.calculateBmi(60, 165), 0);
        // 50 kg at 165 cm gives 50 / 2.7225 ≈ 18.37, rounded to 18.4. A zero height yields 0
        // instead of dividing by zero.
        assertEquals(18.4, BmiUtils.calculateBmi(50, 165), 0);
        assertEquals(0, BmiUtils.calculateBmi(60, 0), 0);
        HealthyView view = new HealthyView(RuntimeEnvironment.getApplication());
        TextView level = new TextView(RuntimeEnvironment.getApplication());
        // The values sit on each band edge. Below 18.5 is Underweight, 18.5 to 24.9 is Normal, 25
        // to 29.9 is Overweight, and 30 and up is Obese. A value of 0 gives an empty level.
        double[] values = {0, 18.4, 18.5, 24.9, 25, 29.9, 30};
        String[] levels = {"", "Underweight", "Normal", "Normal", "Overweight", "Overweight", "Obese"};
        for (int i = 0; i < values.length; i++) {
            view.setBmiStatus(values[i], level);
            // The BMI value is the failure message, so a failure names the edge that broke.
            assertEquals(String.valueOf(values[i]), levels[i], level.getText().toString());
        }
    }

    @Test
    public void dayProgressViewRotateMovesTheLastItemsToTheFront() {
        int[] items = {1, 2, 3, 4, 5};
        // rotate(items, 2) moves the last two items to the front of the same array, so {1,2,3,4,5}
        // becomes {4,5,1,2,3}.
        new DayProgressView(RuntimeEnvironment.getApplication()).rotate(items, 2);
        assertArrayEquals(new int[] {4, 5, 1, 2, 3}, items);
    }

    @Test
    public void editSavesOnlyTwoNumbersAboveZero() {
        HomeActivity home = AppStart.startApp();
        home.findViewById(R.id.tv_tab_me).performClick();
        AppStart.idle(100);
        // Each pair breaks one rule: a blank weight, a blank height, text that is not a number, a
        // zero weight, or a negative height.
        String[][] rejected = {{"", "165"}, {"60", ""}, {"abc", "165"}, {"0", "165"}, {"60", "-5"}};
        for (String[] fields : rejected) {
            editBody(home, fields[0], fields[1]);
            // Nothing has been stored yet, so weight and height stay 0 after every refused entry.
            assertEquals(0, AppConfig.getWeight(), 0);
            assertEquals(0, AppConfig.getHeight(), 0);
        }
        // With no figures saved, the BMI level label is empty.
        assertEquals("", text(home, R.id.tv_bmi_level));
        // 72.5 kg at 170 cm gives 72.5 / 2.89 ≈ 25.09. This shows as 25.1, which is in the
        // Overweight band.
        editBody(home, "72.5", "170");
        assertEquals(72.5, AppConfig.getWeight(), 0);
        assertEquals("25.1", text(home, R.id.tv_bmi_value));
        assertEquals("Overweight", text(home, R.id.tv_bmi_level));
    }

    /** Ready screen: skip; the repeats and rests run on the clock until the finish screen. */
    private static void runToFinish(TrainActivity train) {
        // Robolectric's sound pool reports no load by itself, so the rest sound is marked as
        // loaded by hand below.
        SoundPool sounds = ReflectionHelpers.getField(train, "soundPool");
        String last = "";
        // The loop takes at most 300 one-second steps and stops once the finish screen's tv_again
        // view exists. If the limit runs out, the assert after the loop fails the test.
        for (int s = 0; s < 300 && train.findViewById(R.id.tv_again) == null; s++) {
            // state is a private field read by reflection. Its toString gives names such as Ready
            // and Rest.
            String state = ReflectionHelpers.getField(train, "state").toString();
            if (state.equals("Ready")) {
                train.findViewById(R.id.tv_skip).performClick();
            } else if (state.equals("Rest") && !last.equals("Rest")) {
                // Each new Rest period gets its sound marked as loaded once, on its first step.
                // last holds the previous step's state so the change can be seen.
                shadowOf(sounds).notifyResourceLoaded(R.raw.gshe, true);
            }
            last = state;
            AppStart.idle(1000);
        }
        assertNotNull("finish screen", train.findViewById(R.id.tv_again));
    }

    private static void editBody(HomeActivity home, String kg, String cm) {
        // Opens the edit dialog, types weight and height into its first and second EditText, and
        // confirms. The dialog's view must be a ViewGroup that holds those fields in that order.
        home.findViewById(R.id.v_edit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText(kg);
        ((EditText) fields.getChildAt(1)).setText(cm);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle(0) runs what the confirm posted to the main looper without moving the clock.
        AppStart.idle(0);
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}

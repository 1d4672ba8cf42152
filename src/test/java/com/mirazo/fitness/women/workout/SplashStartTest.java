/*
 * Checks the first app start, a later start and two matrix helpers. The first test lets AppStart
 * run a fresh install, then expects each course type's first day to have at least two motions
 * whose GIF files exist. It then stamps the stored config file's time and starts SplashActivity
 * again. This shows that the file is left as it was and home still opens. The second test gives
 * the same 3×3 matrix to PlanManager and to TrainPlan and expects the same result from both.
 */
package com.mirazo.fitness.women.workout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mirazo.fitness.women.workout.activity.HomeActivity;
import com.mirazo.fitness.women.workout.activity.SplashActivity;
import com.mirazo.fitness.women.workout.app.AppConfig;
import com.mirazo.fitness.women.workout.app.PlanManager;
import com.mirazo.fitness.women.workout.model.Action;
import com.mirazo.fitness.women.workout.model.TrainPlan;
import com.mirazo.fitness.women.workout.model.TrainningType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    @Test
    public void freshInstallExtractsThePlanAndOpensHome_laterStartSkipsExtraction() {
        HomeActivity home = AppStart.startApp();
        assertNotNull(home);
        for (TrainningType type : TrainningType.getAllCourseTypes()) {
            List<Action> actions = PlanManager.getInstance().getActions(type, 1);
            assertTrue(type + " has motions", actions.size() >= 2);
            for (Action action : actions) {
                assertTrue(action.getGifPath(), new File(action.getGifPath()).isFile());
            }
        }
        File config = new File(PlanManager.getInstance().getActionPath("fitness.config"));
        // A known modification time of 1000 ms marks the file, so a rewrite on the next start
        // would change it.
        assertTrue(config.setLastModified(1000));

        // A later start finds the stored plan: nothing is extracted again, home opens after the delay.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 3000 ms of clock covers the splash delay before home is started.
        AppStart.idle(3000);
        AppStart.follow(splash, HomeActivity.class);
        // The time is still 1000, so the later start did not write the file again. The first-run
        // flag is also cleared.
        assertEquals(1000, config.lastModified());
        assertFalse(AppConfig.isFirstRun());
    }

    @Test
    public void matrixHelpersClearTheRowAndColumnOfEachZero_firstRowAndColumnToo() {
        // Zeros at (0,2) and (1,0) clear row 0, row 1, column 0 and column 2. Only (2,1) is left
        // as 1.
        int[][] expected = {{0, 0, 0}, {0, 0, 0}, {0, 1, 0}};
        int[][] matrix = {{1, 1, 0}, {0, 1, 1}, {1, 1, 1}};
        PlanManager.getInstance().clearZeroRowsColumns(matrix);
        assertArrayEquals(expected, matrix);
        // A new copy is made because the first call changed matrix in place.
        matrix = new int[][] {{1, 1, 0}, {0, 1, 1}, {1, 1, 1}};
        new TrainPlan().setZeroes(matrix);
        assertArrayEquals(expected, matrix);
    }
}

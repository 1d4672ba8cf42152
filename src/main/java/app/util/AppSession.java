package app.util;

import com.mirazo.fitness.women.workout.database.table.TrainTable;
import com.mirazo.fitness.women.workout.model.DateInfo;
import com.mirazo.fitness.women.workout.model.TrainningType;

/**
 * Access to the training records kept in TrainTable.
 */
public class AppSession {

    private static final AppSession instance = new AppSession();

    private AppSession() {
    }

    public static AppSession getInstance() {
        return instance;
    }

    public void saveDateInfo(TrainningType type, DateInfo date) {
        TrainTable.get().updateProgress(type, date);
    }

    // Number of days with a training record.
    public int getTotalDays() {
        return TrainTable.get().getAllSize();
    }

    public DateInfo getSelectedDate() {
        return TrainTable.get().getToday();
    }
}

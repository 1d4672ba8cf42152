package com.mirazo.fitness.women.workout.model;

import java.util.List;

/**
 * The groups of one day of the standard (whole body) plan.
 */
public class DayTrainingConfig {

    private List<TrainningGroup> dayPlan;

    public List<TrainningGroup> getDayPlan() {
        return dayPlan;
    }

    public void setDayPlan(List<TrainningGroup> dayPlan) {
        this.dayPlan = dayPlan;
    }

    @Override
    public String toString() {
        return String.valueOf(dayPlan);
    }
}

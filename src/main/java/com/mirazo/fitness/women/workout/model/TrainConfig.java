/*
 * Root object holding the training plan and the list of motions. It only stores and exposes the
 * two. logContents writes both to Logger under the class's simple name as tag, using their
 * toString forms.
 */
package com.mirazo.fitness.women.workout.model;

import com.mirazo.fitness.women.workout.app.Logger;

import java.util.List;

/**
 * Root of fitness.config: the plan and the motions it refers to.
 */
public class TrainConfig {

    private static final String TAG = TrainConfig.class.getSimpleName();

    private TrainPlan plan;
    private List<Action> motions;

    public TrainPlan getPlan() {
        return plan;
    }

    public void setPlan(TrainPlan plan) {
        this.plan = plan;
    }

    public List<Action> getMotions() {
        return motions;
    }

    public void setMotions(List<Action> motions) {
        this.motions = motions;
    }

    public void logContents() {
        Logger.logInfo(TAG, "plan:\n" + plan);
        Logger.logInfo(TAG, "motions: " + motions);
    }
}

/*
 * A bean with a getter and a setter for each field, in the form Jackson reads and writes. copy()
 * gives a separate instance with the same values. getGifPath asks PlanManager for the motion
 * file's path and is left out of JSON. toString shows the file name and the repeat count.
 */
package com.mirazo.fitness.women.workout.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.mirazo.fitness.women.workout.app.PlanManager;

/**
 * One motion of the plan data ("motions" in fitness.config).
 */
public class Action {

    private String motionFileName;
    private String title;
    private String description;
    private int baseRepeat;
    // ms per repeat
    private int oneTime;
    // ms
    private int baseRestTime;

    public String getMotionFileName() {
        return motionFileName;
    }

    public void setMotionFileName(String motionFileName) {
        this.motionFileName = motionFileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getBaseRepeat() {
        return baseRepeat;
    }

    public void setBaseRepeat(int baseRepeat) {
        this.baseRepeat = baseRepeat;
    }

    public int getOneTime() {
        return oneTime;
    }

    public void setOneTime(int oneTime) {
        this.oneTime = oneTime;
    }

    public int getBaseRestTime() {
        return baseRestTime;
    }

    public void setBaseRestTime(int baseRestTime) {
        this.baseRestTime = baseRestTime;
    }

    /**
     * All fields are Strings or ints, so changing a setter on the copy never affects the original.
     */
    public Action copy() {
        Action action = new Action();
        action.motionFileName = motionFileName;
        action.title = title;
        action.description = description;
        action.baseRepeat = baseRepeat;
        action.oneTime = oneTime;
        action.baseRestTime = baseRestTime;
        return action;
    }

    @JsonIgnore
    public String getGifPath() {
        return PlanManager.getInstance().getActionPath(motionFileName);
    }

    @Override
    public String toString() {
        // For example, a baseRepeat of 12 gives the file name followed by " x12".
        return motionFileName + " x" + baseRepeat;
    }
}

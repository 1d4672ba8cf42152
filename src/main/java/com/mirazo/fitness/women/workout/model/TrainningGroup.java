/*
 * Pairs a motion file name with a repeat count as a plain bean. toString joins them for logs, so a
 * file "a" with 3 repeats prints "a x3".
 */
package com.mirazo.fitness.women.workout.model;

/**
 * One entry of a plan: which motion and how many repeats.
 */
public class TrainningGroup {

    private String motionFileName;
    private int repeat;

    public String getMotionFileName() {
        return motionFileName;
    }

    public void setMotionFileName(String motionFileName) {
        this.motionFileName = motionFileName;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    @Override
    public String toString() {
        return motionFileName + " x" + repeat;
    }
}

package com.mirazo.fitness.women.workout.model;

/**
 * A duration as a whole value and its unit ("min" or "h").
 */
public class TimestampInfo {
    public int timeValue;
    public String timeUnit;
}

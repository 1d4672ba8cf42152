/*
 * Draws a full-size background bar with a filled bar over it from the left, its length being
 * progress / max of the width. setMax and setProgress only store a value and request a redraw. The
 * fields and paints are protected so the segmented subclass can draw with the same state.
 */
package com.mirazo.fitness.women.workout.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar filled in proportion to progress / max: the repeats done of the motion.
 */
public class TrainningBottomProgressView extends View {

    protected int mMax = 0;
    protected int mProgress = 0;
    protected Paint mBgPaint;
    protected Paint mProgressPaint;

    public TrainningBottomProgressView(Context context) {
        super(context);
        init();
    }

    public TrainningBottomProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mBgPaint = new Paint();
        mBgPaint.setColor(Color.parseColor("#FED6CD"));
        mBgPaint.setStyle(Paint.Style.FILL);

        mProgressPaint = new Paint();
        mProgressPaint.setColor(Color.parseColor("#FC5C37"));
        mProgressPaint.setStyle(Paint.Style.FILL);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, mBgPaint);
        // With a max of 0 only the background is drawn, which also avoids dividing by zero.
        if (mMax > 0) {
            // The ratio is clamped to 0..1 so progress above max or below zero never overdraws.
            // For example, 3 of 12 on a 480 px bar fills 120 px.
            float ratio = Math.min(1f, Math.max(0f, mProgress / (float) mMax));
            canvas.drawRect(0, 0, width * ratio, height, mProgressPaint);
        }
    }
}

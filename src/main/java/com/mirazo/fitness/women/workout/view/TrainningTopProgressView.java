/*
 * Reuses the parent's max, progress and paints, but draws max equal segments separated by a 2 dp
 * gap. Segments whose index is below progress are filled.
 */
package com.mirazo.fitness.women.workout.view;

import app.util.DensityUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * Row of max segments, the first progress of them filled: the motion's place in the workout.
 */
public class TrainningTopProgressView extends TrainningBottomProgressView {

    private int mGap;

    public TrainningTopProgressView(Context context) {
        super(context);
        mGap = DensityUtils.dpToPx(context, 2f);
    }

    public TrainningTopProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = DensityUtils.dpToPx(context, 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // With no segments it falls back to a plain background, and the segment width below is
        // never divided by zero.
        if (mMax <= 0) {
            canvas.drawRect(0, 0, width, height, mBgPaint);
            return;
        }
        // The width left after max - 1 gaps is shared equally. For example, 3 segments on 306 px
        // with a 3 px gap gives (306 - 6) / 3 = 100 px each.
        float segment = (width - mGap * (mMax - 1)) / (float) mMax;
        for (int i = 0; i < mMax; i++) {
            float left = i * (segment + mGap);
            canvas.drawRect(left, 0, left + segment, height, i < mProgress ? mProgressPaint : mBgPaint);
        }
    }
}

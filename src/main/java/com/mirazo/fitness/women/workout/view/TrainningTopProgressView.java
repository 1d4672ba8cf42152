package com.mirazo.fitness.women.workout.view;

import app.util.DensityUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of max segments, the first progress of them filled: the motion's place in the workout.
 */
public class TrainningTopProgressView extends View {

    private int mMax = 0;
    private int mProgress = 0;
    private int mGap;
    private Paint mBgPaint;
    private Paint mProgressPaint;

    public TrainningTopProgressView(Context context) {
        super(context);
        init();
    }

    public TrainningTopProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mGap = DensityUtils.dpToPx(getContext(), 2f);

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
        if (mMax <= 0) {
            canvas.drawRect(0, 0, width, height, mBgPaint);
            return;
        }
        float segment = (width - mGap * (mMax - 1)) / (float) mMax;
        for (int i = 0; i < mMax; i++) {
            float left = i * (segment + mGap);
            canvas.drawRect(left, 0, left + segment, height, i < mProgress ? mProgressPaint : mBgPaint);
        }
    }
}

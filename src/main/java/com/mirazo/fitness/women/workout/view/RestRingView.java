/*
 * Shows a countdown as a number inside a ring. startBackwards resets the seconds left to the
 * maximum and posts a Runnable on the main looper one second later. Each tick decrements the count
 * and redraws, then either reposts itself or, at zero, marks the countdown finished and calls the
 * listener. pause removes the pending tick, and onResume reposts it only between start and finish,
 * so counting continues from the remaining value. onDraw sizes a square ring centred in the view
 * and sweeps its arc in proportion to seconds left over the maximum.
 */
package com.mirazo.fitness.women.workout.view;

import app.util.DensityUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Counts down whole seconds once startBackwards() is called, showing the seconds left inside a
 * ring whose arc shrinks with them. Tells the listener once when zero is reached.
 */
public class RestRingView extends View {

    public interface CountBackwardsListener {
        void onReadFinished();
    }

    private static final long STEP_MS = 1000;

    /**
     * Bound to the main looper, so ticks, invalidate and the listener call all run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The tick reposts only while seconds remain, so once zero is reached nothing stays
            // queued and the listener is called once per start.
            mLeft--;
            invalidate();
            if (mLeft <= 0) {
                mFinished = true;
                if (mListener != null) {
                    mListener.onReadFinished();
                }
            } else {
                handler.postDelayed(this, STEP_MS);
            }
        }
    };

    private CountBackwardsListener mListener;
    private int mMax = 10;
    private int mLeft = 10;
    /**
     * Together with mFinished, this lets onResume restart ticking only for a countdown that has
     * begun and not yet ended.
     */
    private boolean mStarted = false;
    private boolean mFinished = false;

    private Paint mBgRingPaint;
    private Paint mRingPaint;
    private Paint mTextPaint;
    private int mRingWidth;

    public RestRingView(Context context) {
        super(context);
        init();
    }

    public RestRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mRingWidth = DensityUtils.dpToPx(getContext(), 6f);

        mBgRingPaint = new Paint();
        mBgRingPaint.setColor(Color.parseColor("#FED6CD"));
        mBgRingPaint.setStrokeWidth(mRingWidth);
        mBgRingPaint.setAntiAlias(true);
        mBgRingPaint.setStyle(Paint.Style.STROKE);

        mRingPaint = new Paint();
        mRingPaint.setColor(Color.parseColor("#FC5C37"));
        mRingPaint.setStrokeWidth(mRingWidth);
        mRingPaint.setAntiAlias(true);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.parseColor("#FC5C37"));
        mTextPaint.setTextSize(DensityUtils.dpToPx(getContext(), 28f));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAntiAlias(true);
    }

    public void setListener(CountBackwardsListener listener) {
        mListener = listener;
    }

    /** Seconds to count down from (10 when never set). */
    public void setMaxValue(int seconds) {
        mMax = seconds;
        // Also refills the seconds left so the ring shows full. A tick already queued is not
        // removed here.
        mLeft = seconds;
        invalidate();
    }

    /** Starts (or restarts) the countdown from the maximum. */
    public void startBackwards() {
        // Removing any queued tick first keeps a restart from running two chains at once, which
        // would subtract two per second.
        handler.removeCallbacks(tick);
        mLeft = mMax;
        mStarted = true;
        mFinished = false;
        invalidate();
        handler.postDelayed(tick, STEP_MS);
    }

    public void pause() {
        handler.removeCallbacks(tick);
    }

    /** Goes on from where it was, if the countdown had started and not finished. */
    public void onResume() {
        if (mStarted && !mFinished) {
            handler.removeCallbacks(tick);
            // Removing before posting keeps at most one tick queued even if onResume is called
            // twice. The next step comes a full second after resuming.
            handler.postDelayed(tick, STEP_MS);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring fits the smaller side and is centred. It is inset by half the stroke width so
        // the stroke is not clipped at the edges.
        float size = Math.min(getWidth(), getHeight());
        float half = mRingWidth / 2f;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        RectF rect = new RectF(left + half, top + half, left + size - half, top + size - half);

        // Clamped so the text and arc never go below zero. For example, starting with a maximum of
        // 0 makes the first tick reach -1.
        int shown = Math.max(mLeft, 0);
        canvas.drawArc(rect, -90, 360, false, mBgRingPaint);
        if (mMax > 0) {
            // Starts at the top (-90 degrees) and sweeps clockwise in proportion, so 7 of 10
            // seconds gives 252 degrees. The mMax check avoids division by zero.
            canvas.drawArc(rect, -90, 360f * shown / mMax, false, mRingPaint);
        }

        // Baseline placed so the digits sit centred vertically.
        float y = rect.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(String.valueOf(shown), rect.centerX(), y, mTextPaint);
    }
}

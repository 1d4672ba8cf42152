/*
 * Draws a horizontal BMI scale with a dark marker bar at the current value. The four coloured
 * rectangles have their edges at the BOUNDS values, mapped linearly from 15-40 onto the view
 * width. setBmi stores the value and requests a redraw, and onDraw reads it. setBmiStatus is
 * separate: it labels a given BMI using the same thresholds as the band edges, and it does not
 * change the drawn value.
 */
package com.mirazo.fitness.women.workout.view;

import app.util.DensityUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mirazo.fitness.women.workout.R;

/**
 * BMI scale from 15 to 40 in four coloured bands (underweight, normal, overweight, obese) with a
 * marker at the user's value. No marker while the BMI is unknown (0).
 */
public class HealthyView extends View {

    private static final double MIN = 15;
    private static final double MAX = 40;
    /**
     * Band i spans BOUNDS[i] to BOUNDS[i + 1], so this array must have exactly one more entry than
     * COLORS.
     */
    private static final double[] BOUNDS = {MIN, 18.5, 25, 30, MAX};
    private static final String[] COLORS = {"#64B5F6", "#66BB6A", "#FFCA28", "#EF5350"};

    private double mBmi = 0;
    private int mMarkerWidth;
    private Paint mBandPaint;
    private Paint mMarkerPaint;

    public HealthyView(Context context) {
        super(context);
        init();
    }

    public HealthyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mMarkerWidth = DensityUtils.dpToPx(getContext(), 3f);

        mBandPaint = new Paint();
        mBandPaint.setStyle(Paint.Style.FILL);

        mMarkerPaint = new Paint();
        mMarkerPaint.setColor(Color.parseColor("#333333"));
        mMarkerPaint.setStyle(Paint.Style.FILL);
    }

    public void setBmi(double bmi) {
        mBmi = bmi;
        invalidate();
    }

    /** Writes the BMI level into the text view; empty while no BMI is known. */
    public void setBmiStatus(double bmi, TextView textView) {
        if (bmi <= 0) {
            textView.setText("");
        } else if (bmi < 18.5) {
            textView.setText(R.string.ui_bmi_underweight);
        } else if (bmi < 25) {
            textView.setText(R.string.ui_bmi_normal);
        } else if (bmi < 30) {
            textView.setText(R.string.ui_bmi_overweight);
        } else {
            textView.setText(R.string.ui_bmi_obese);
        }
    }

    private float xOf(double value, int width) {
        // Linear map from BMI to x. For example, 25 on a 500 px view gives (25 - 15) / 25 * 500 =
        // 200.
        return (float) ((value - MIN) / (MAX - MIN) * width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Bands fill the lower half; the marker spans the full height.
        float bandTop = height / 2f;
        // Bands are drawn before the marker so the marker stays on top.
        for (int i = 0; i < COLORS.length; i++) {
            mBandPaint.setColor(Color.parseColor(COLORS[i]));
            canvas.drawRect(xOf(BOUNDS[i], width), bandTop, xOf(BOUNDS[i + 1], width), height, mBandPaint);
        }
        if (mBmi > 0) {
            // Out-of-range values are clamped so the marker stays on the scale; a BMI of 45 is
            // drawn at 40.
            double value = Math.min(MAX, Math.max(MIN, mBmi));
            float x = xOf(value, width);
            // Centres the marker on x, then keeps it inside the view. At 40, x equals the width,
            // so left becomes width - mMarkerWidth.
            float left = Math.min(width - mMarkerWidth, Math.max(0, x - mMarkerWidth / 2f));
            canvas.drawRect(left, 0, left + mMarkerWidth, height, mMarkerPaint);
        }
    }
}

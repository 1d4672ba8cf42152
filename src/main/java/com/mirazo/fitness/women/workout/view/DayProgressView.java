/*
 * Draws a fixed-size horizontal progress bar: a rounded background, a filled bar whose length
 * follows the percentage, the percentage text near the right end, and a tag icon and a type label
 * near the left. The size is fixed once in init from the screen width, less 40dp on each side, and
 * a 40dp height, not from layout measurement. setProgress and setType only store values that the
 * next onDraw reads. onDraw paints the layers back to front, so each later layer sits on top. The
 * class also holds standalone array, string and DNA routines that work only on their arguments and
 * share no state with the drawing.
 */
package com.mirazo.fitness.women.workout.view;

import app.util.DensityUtils;
import util.ScreenUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;

import com.mirazo.fitness.women.workout.R;
import com.mirazo.fitness.women.workout.app.VApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DayProgressView extends View {

    /**
     * Scale for mProgress: a progress equal to mMax fills the full width. It is static, so every
     * instance shares it.
     */
    private static float mMax = 100;

    private Paint mProgressPaint;
    private Paint mProgressTextPaint;
    private Paint mBgPaint;

    private Paint mTypePaint;

    private Paint mIconPaint;

    /**
     * Tag icon decoded once in init and drawn on each onDraw.
     */
    private Bitmap mIcon;

    /**
     * Clamped from above to mMax by setProgress; zero or negative values draw no bar.
     */
    private int mProgress = 0;
    /**
     * Corner radius in dp, converted to pixels on each draw.
     */
    private static final float ROUND_RADIUS = 8f;

    /**
     * Drawing size in pixels, set in init; every draw method uses these fields rather than the
     * laid-out size.
     */
    private int width;
    private int height;
    /**
     * Label drawn by drawType; it must be non-null because its length is read at draw time.
     */
    private String mType = "";

    public DayProgressView(Context context) {
        super(context);

        init();
    }

    public DayProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Fills the whole width by height area with all four corners rounded, under the bar.
     */
    private void drawBg(Canvas canvas) {
        float radius = DensityUtils.dpToPx(getContext(), ROUND_RADIUS);

        RectF rect = new RectF();
        rect.left = 0;
        rect.right = width;
        rect.top = 0;
        rect.bottom = height;

        canvas.drawRoundRect(rect, radius, radius, mBgPaint);
    }

    /**
     * Places the icon 9dp from the left edge, with its top set to half the spare height so it sits
     * vertically centred.
     */
    private void drawIcon(Canvas canvas) {
        int left = DensityUtils.dpToPx(VApp.getInstance(), 9);
        int top = (height - mIcon.getHeight()) / 2;
        canvas.drawBitmap(mIcon, left, top, mIconPaint);
    }

    /**
     * Draws a partial bar of the given width whose left corners match the background and whose
     * right end is square.
     */
    private void drawPath(Canvas canvas, float width) {
        float radius = DensityUtils.dpToPx(getContext(), ROUND_RADIUS);

        // only the left corners are rounded
        float[] outerR = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
        // Radii pairs run top-left, top-right, bottom-right, bottom-left; null inset and inner
        // radii give a solid shape.
        RoundRectShape rr = new RoundRectShape(outerR, null, null);

        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(Color.parseColor("#B8BFCC"));

        drawable.setBounds(0, 0, (int) width, height);// 坐标X、Y是相对View的X、Y
        drawable.draw(canvas);
    }

    private void drawProgress(Canvas canvas) {
        if (mProgress <= 0) {
            return;
        }

        // Bar length scales linearly with progress: a 1000px width at progress 35 gives 1000 * 35
        // / 100 = 350px.
        float width = (this.width * mProgress) / mMax;

        float radius = DensityUtils.dpToPx(getContext(), ROUND_RADIUS);

        RectF rect = new RectF();
        rect.left = 0;
        rect.right = width;
        rect.top = 0;
        rect.bottom = height;

        // At 100 the bar covers the whole track, so all corners are rounded to match the
        // background; below that only the left corners are.
        if (mProgress >= 100) {
            canvas.drawRoundRect(rect, radius, radius, mProgressPaint);
        } else {
            drawPath(canvas, width);
        }
    }

    private void drawProgressText(Canvas canvas) {
        String text = mProgress + "%";
        Point drawPoint = new Point();
        int textHeight;
        int width;// 文本宽高

        Rect rect = new Rect();
        mProgressTextPaint.getTextBounds(text, 0, text.length(), rect);
        width = rect.width();
        textHeight = rect.height();

        int rightMargin = DensityUtils.dpToPx(VApp.getInstance(), 18);
        // TextAlign is CENTER, so x is the text's centre, and subtracting half the text width
        // leaves its right edge 18dp from the end. The baseline at (height + textHeight) / 2
        // centres the bounds vertically; for a 40px view and 12px text it is 26.
        drawPoint.set(this.width - rightMargin - width / 2, (height + textHeight) / 2);

        canvas.drawText(text, drawPoint.x, drawPoint.y, mProgressTextPaint);
    }

    private void drawType(Canvas canvas) {
        String text = mType;
        Point drawPoint = new Point();
        int textHeight;

        Rect rect = new Rect();
        mTypePaint.getTextBounds(text, 0, text.length(), rect);
        textHeight = rect.height();

        // With centre-aligned paint, x at 40dp plus half the text width puts the label's left edge
        // at 40dp.
        drawPoint.set(DensityUtils.dpToPx(VApp.getInstance(), 40) + rect.width() / 2, (height + textHeight) / 2);

        canvas.drawText(text, drawPoint.x, drawPoint.y, mTypePaint);
    }

    /**
     * Decodes the tag drawable; the matrix scales by 1 on both axes, so the result keeps the
     * decoded size.
     */
    private Bitmap getScaleBitmap() {
        // get original data
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.record_tag);
        // get width and height
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleX = 1f;
        float scaleY = 1f;
        // use matrix scale
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(bitmap, 0,
                0, width, height, matrix, true);
    }

    /**
     * Runs the DNA routine and rob on fixed inputs and discards both results; neither touches the
     * view's state.
     */
    public void findRepeatedDnaSequences(String s) {
        findRepeatedDnaSequences2(s);

        rob(1, 2, 3, 4, 5, 6, 12);
    }

    /**
     * Returns each 10-letter substring that appears more than once in s, each listed once, in the
     * order of its second occurrence. Each letter packs into 2 bits, so a 10-letter window fits in
     * 20 bits and windows are compared as ints. Null or input shorter than 10 gives an empty list;
     * any letter other than A, C, G or T has no mapping and fails when its null value is unboxed.
     */
    public List<String> findRepeatedDnaSequences2(String s) {
        List<String> result = new ArrayList<>();
        if ((s == null) || s.length() < 10) {
            return result;
        }
        // 字母A:0,C:1,G:2,T:3，即2bits就能标识各个字母（4个数）
        Map<Character, Integer> mapping = new HashMap<>();
        mapping.put('A', 0);
        mapping.put('C', 1);
        mapping.put('G', 2);
        mapping.put('T', 3);
        // dnaCheck holds every window code seen so far; resultCheck holds those already reported.
        Set<Integer> dnaCheck = new HashSet<>();
        Set<Integer> resultCheck = new HashSet<>(); // 防止重复,否则字符重复的情况就重复纳入结果中了
        int value = 0;
        for (int i = 0, len = s.length(); i < len; i++) {
            // 取第i个字符的int值放在当前值的最后两位上
            value = ((value << 2)) + mapping.get(s.charAt(i));
            // From i = 9 on, value covers a full window ending at i; before that it holds fewer
            // than 10 letters and at most 18 bits.
            if (i >= 9) {
                // 数字调整，value的前12位清空
                value = value & (0xfffff);
                // Example: for eleven A's the window code is 0 at i = 9 and at i = 10, so the
                // second window adds AAAAAAAAAA; later repeats are skipped by resultCheck.
                if (dnaCheck.contains(value) && !resultCheck.contains(value)) {
                    // 满足了就加入
                    result.add(s.substring(i - 9, i + 1));
                    resultCheck.add(value);
                }
                // Recorded after the check, so a window never matches itself.
                dnaCheck.add(value);
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Background first, then the bar over it, then text and icons on top of the bar.
        drawBg(canvas);

        drawProgress(canvas);

        drawProgressText(canvas);

        drawIcon(canvas);

        drawType(canvas);
    }

    /**
     * Swaps elements pairwise from both ends inward over the inclusive range begin..end; an empty
     * or inverted range does nothing.
     */
    public void reverse(int[] nums, int begin, int end) {
        if ((nums == null) || (nums.length == 1)) {
            return;
        }

        int tmp;
        while (begin < end) {
            tmp = nums[begin];
            nums[begin] = nums[end];
            nums[end] = tmp;

            begin++;
            end--;
        }
    }

    /**
     * Returns the largest sum of elements with no two adjacent ones chosen; null or empty input
     * gives 0.
     */
    public int rob(int... nums) {
        if ((nums == null) || (nums.length == 0)) {
            return 0;
        }

        if (nums.length == 1) {
            return nums[0];
        }

        int max[] = new int[nums.length];
        max[0] = nums[0];
        max[1] = Math.max(nums[0], nums[1]);
        for (int i = 2; i < nums.length; i++) {
            // max[i] is the best sum over nums[0..i]: either take nums[i] plus the best up to i -
            // 2, or skip it. For 1,2,3,4,5,6,12 the values of max run 1,2,4,6,9,12,21, and 21 is
            // returned.
            max[i] = Math.max(max[i - 2] + nums[i], max[i - 1]);
        }

        return max[nums.length - 1];
    }

    /**
     * Rotates nums right by k places in place with three reversals; null, empty or negative k
     * throws.
     */
    public void rotate(int[] nums, int k) {
        if ((nums == null) || (nums.length == 0) || (k < 0)) {
            throw new IllegalArgumentException("Illegal argument!");
        }

        // 三次旋转
        k = k > nums.length ? k % nums.length : k;
        // Example: [1,2,3,4,5] with k = 2 gives splitIndex 3; reversing the first three and the
        // last two gives [3,2,1,5,4], and reversing all gives [4,5,1,2,3].
        int splitIndex = nums.length - k;

        reverse(nums, 0, splitIndex - 1);

        reverse(nums, splitIndex, nums.length - 1);

        reverse(nums, 0, nums.length - 1);

        // Calls wordBreak with an empty dictionary, which returns false; the result is discarded.
        wordBreak("aaaa", new HashSet<String>());
    }

    /**
     * Reports whether s can be split entirely into words from wordDict, with words reusable.
     */
    public boolean wordBreak(String s, Set<String> wordDict) {
        return wordBreakHelper(s, wordDict, 0);
    }

    /**
     * Tries every word at startIndex and recurses past each match, returning true as soon as one
     * path reaches the end of s; with no memo, the same index can be explored repeatedly. Words
     * must be non-empty, since an empty word matches without advancing and the recursion repeats
     * at the same index.
     */
    public boolean wordBreakHelper(String s, Set<String> wordDict, int startIndex) {
        //base case
        if (startIndex == s.length()) return true;
        for (String word : wordDict) {
            //go through the wordDict and find if any words matches
            int len = word.length();
            int endIndex = startIndex + len;
            //startIndex + len > s.length() 是为了判断字符串长度不能够大于s.length()的，判断word是否匹配要在startIndex和endIndex这个区间里面匹配
            if (endIndex > s.length()) continue;
            if (s.substring(startIndex, endIndex).equals(word)) {
                //equal，往下走看下面能不能完全匹配上
                if (wordBreakHelper(s, wordDict, endIndex)) return true;
            }
        }
        return false;
    }

    public void setProgress(int progress) {
        // Values above mMax become 100; the value is only stored, so the bar changes on the next
        // draw.
        mProgress = (progress > mMax) ? (int) mMax : progress;
    }

    public void setType(String type) {
        mType = type;
    }

    /**
     * Fixes the view size, builds the paints and loads the icon; both constructors run it, so
     * every draw method finds these ready.
     */
    private void init() {
        width = ScreenUtils.getScreenWidth(getContext());
        width -= DensityUtils.dpToPx(getContext(), 40) * 2;
        height = DensityUtils.dpToPx(getContext(), 40);

        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStyle(Paint.Style.FILL);
        mProgressPaint.setColor(Color.parseColor("#B8BFCC"));

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(Color.parseColor("#D2D7E0"));

        mIconPaint = new Paint();
        mIconPaint.setAntiAlias(true);
        mIconPaint.setStyle(Paint.Style.FILL);

        mProgressTextPaint = new Paint();
        mProgressTextPaint.setAntiAlias(true);
        mProgressTextPaint.setStyle(Paint.Style.FILL);
        mProgressTextPaint.setColor(Color.parseColor("#616366"));
        mProgressTextPaint.setTextSize(DensityUtils.dpToPx(VApp.getInstance(), 16));
        mProgressTextPaint.setTextAlign(Paint.Align.CENTER);

        mTypePaint = new Paint();
        mTypePaint.setAntiAlias(true);
        mTypePaint.setStyle(Paint.Style.FILL);
        mTypePaint.setColor(Color.parseColor("#616366"));
        mTypePaint.setTextSize(DensityUtils.dpToPx(VApp.getInstance(), 16));
        mTypePaint.setTextAlign(Paint.Align.CENTER);

        mIcon = getScaleBitmap();
    }

}

/*
 * Draws a small circular day marker, 30dp square: a full background ring, then a clockwise
 * progress arc from the top whose sweep follows the percentage. While progress is below 100 and
 * the day is not a rest day, the day number is drawn centred in the ring; otherwise the rest or
 * complete icon replaces it. Sizes, bitmaps and paints are prepared once in init. setProgress and
 * setIsRest request a redraw, while setDate only stores its value. The class also holds a tree
 * node type and two iterative traversals that work only on their arguments.
 */
package com.mirazo.fitness.women.workout.view;

import app.util.DensityUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mirazo.fitness.women.workout.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class DoneProgressView extends View {

    private static String TAG = DoneProgressView.class.getSimpleName();

    /**
     * Full-circle value: a progress of MAX sweeps 360 degrees.
     */
    private static final double MAX = 100.00;

    private Paint mBgRingPaint;
    private Paint mProgressPaint;
    private Paint mDatePaint;

    private int mDate;
    private int mProgress = 0;
    /**
     * Side of the square drawing area in pixels (30dp); ring, text and bitmaps are all centred in
     * it.
     */
    private int mItemWidth;
    /**
     * Stroke width for both rings (3.5dp).
     */
    private int mRingWidth;

    private Paint mBitmapPaint;
    private Bitmap mCompleteBitmap;
    private Bitmap mRestBitmap;
    private boolean mIsRest = false;

    public DoneProgressView(Context context) {
        super(context);
        init();
    }

    public DoneProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void drawBgRing(Canvas canvas, RectF rectf){
        // Starts at -90 degrees, the top of the circle, to line up with the progress arc.
        canvas.drawArc(rectf, -90, 360, false, mBgRingPaint);
    }

    private void drawBitmap(Canvas canvas){
        // Rest takes priority over complete.
        Bitmap bitmap = mIsRest ? mRestBitmap : mCompleteBitmap;
        Point drawPoint = getBitmapDrawPoint(bitmap);

        canvas.drawBitmap(bitmap, drawPoint.x, drawPoint.y, mBitmapPaint);
    }

    private void drawDate(Canvas canvas){
        String text = String.valueOf(mDate);
        Point drawPoint = getTextDrawPoint(text);

        canvas.drawText(text, drawPoint.x, drawPoint.y, mDatePaint);
    }

    private void drawProgress(Canvas canvas, RectF rectf){
        // Sweep grows clockwise from the top: progress 25 gives 25 / 100 * 360 = 90 degrees, a
        // quarter ring ending at the right side. Progress is not clamped here.
        float sweepAngle = mProgress / (float) MAX * 360;
        canvas.drawArc(rectf, -90, sweepAngle, false, mProgressPaint);

        // The number shows only on unfinished non-rest days; at 100 or more, or on a rest day, the
        // icon is drawn instead.
        if (mProgress < MAX && !mIsRest) {
            drawDate(canvas);
        } else {
            drawBitmap(canvas);
        }
    }

    private Point getBitmapDrawPoint(Bitmap bitmap){
        Point drawPoint = new Point();
        // Centres the bitmap in the square by halving the spare space on each axis.
        drawPoint.set((mItemWidth - bitmap.getWidth()) / 2, (mItemWidth - bitmap.getHeight()) / 2);

        return drawPoint;
    }

    private RectF getRectf(){
        RectF rectf = new RectF();
        // The oval is inset by half the stroke so the stroke, centred on the oval's edge, stays
        // inside the square.
        rectf.left = mRingWidth / 2;
        rectf.top = mRingWidth / 2;
        rectf.right = mItemWidth - mRingWidth / 2;
        rectf.bottom = mItemWidth - mRingWidth / 2;

        return rectf;
    }

    private Point getTextDrawPoint(String text){
        int textHeight = 0;

        Rect rect = new Rect();
        mDatePaint.getTextBounds(text, 0, text.length(), rect);
        textHeight = rect.height();

        // 居中
        Point drawPoint = new Point();
        // Paint alignment is the default left, so subtracting the bounds' centre x from the
        // square's centre centres the glyphs horizontally; a baseline at half of size plus text
        // height centres them vertically.
        drawPoint.set(mItemWidth / 2 - rect.centerX(), (mItemWidth + textHeight) / 2);

        return drawPoint;
    }

    private void init() {
        mItemWidth = DensityUtils.dpToPx(getContext(), 30);
        mRingWidth = DensityUtils.dpToPx(getContext(), 3.5f);

        // Both bitmaps are decoded at resource size and drawn unscaled.
        mCompleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.training_day07);
        mRestBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rest);

        initPaints();
    }

    private void initPaints(){
        mBgRingPaint = new Paint();
        mBgRingPaint.setColor(Color.parseColor("#B8BFCC"));
        mBgRingPaint.setStrokeWidth(mRingWidth);
        mBgRingPaint.setAntiAlias(true);
        mBgRingPaint.setStyle(Paint.Style.STROKE);

        mProgressPaint = new Paint();
        mProgressPaint.setColor(Color.parseColor("#FC5C37"));
        mProgressPaint.setStrokeWidth(mRingWidth);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        // Round caps give the progress arc rounded ends; the background ring has none.
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);

        mDatePaint = new Paint();
        mDatePaint.setColor(Color.parseColor("#7A8599"));
        mDatePaint.setTextSize(DensityUtils.dpToPx(getContext(), 14));
        mDatePaint.setStyle(Paint.Style.FILL);
        mDatePaint.setAntiAlias(true);

        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setStyle(Paint.Style.FILL);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        RectF rectf = getRectf();

        drawBgRing(canvas, rectf);

        drawProgress(canvas, rectf);
    }

    /**
     * Stored only; the number changes on the next redraw.
     */
    public void setDate(int date) {
        mDate = date;
    }

    public void setIsRest(boolean rest) {
        mIsRest = rest;
        // postInvalidate requests a redraw and may be called off the UI thread.
        postInvalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;

        postInvalidate();
    }

    /**
     * Binary tree node for the traversals; children may be null.
     */
    class TreeNode {
        int val;
        TreeNode left;
        TreeNode right;
        TreeNode(int x){ val = x;}
    }

    /**
     * Runs both traversals on a single node and discards the results.
     */
    public void runTreeDemo() {
        preorderTraversal(new TreeNode(3));

        inorderTraversal(new TreeNode(3));
    }

    //非递归前序
    public ArrayList<Integer> preorderTraversal(TreeNode root) {
        // Visits root, then left subtree, then right, using a stack; right is pushed before left
        // so left is popped first. For root 1 with children 2 and 3 the result is 1, 2, 3; a null
        // root gives an empty list.
        ArrayList<Integer> res = new ArrayList<Integer>();
        if (root == null)
            return res;
        Stack<TreeNode> stack = new Stack<TreeNode>();
        stack.push(root);
        while (!stack.empty()) {
            TreeNode node = stack.pop();
            res.add(node.val);
            if (node.right != null)
                stack.push(node.right);

            if (node.left != null)
                stack.push(node.left);
        }
        return res;
    }

    //非递归中序

    public List<Integer> inorderTraversal(TreeNode root) {
        // Left-to-right order: push each node down the left chain, pop and record, then repeat
        // from the popped node's right child. For root 2 with left 1 and right 3 the result is 1,
        // 2, 3; a null root gives an empty list.
        List<Integer> result = new ArrayList<>();
        Stack<TreeNode> stack = new Stack<>();
        TreeNode current = root;
        while (current != null) {
            stack.push(current);// Push the items while going down the left tree side
            current = current.left;
        }
        while (!stack.isEmpty()) {
            current = stack.pop();// Process items while going up
            result.add(current.val);
            current = current.right;
            while (current != null) {//Push the items from the right child of the popped item while going down the left tree side
                stack.push(current);
                current = current.left;
            }
        }
        return result;
    }

}

/*
 * Draws a small square progress ring. onDraw paints a full background circle, then a progress arc
 * starting at the top, and inside it either a percentage label below 100 or a rest or completion
 * bitmap at 100 and above. Size, ring width, bitmaps and paints are set up once by init from
 * either constructor. setProgress, setIsRest and setInvalid change the progress, the rest flag and
 * the paint colours, then request a redraw. The class also carries standalone array and string
 * routines, which runSamples calls with fixed inputs.
 */
package com.mirazo.fitness.women.workout.view;

import app.util.DensityUtils;
import app.util.ProgressUtils;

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

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class CycleProgressView extends View {
	private static String TAG = CycleProgressView.class.getSimpleName();
	/**
	 * Full-scale progress value, kept as a double so the divisions below are done in floating
	 * point.
	 */
	private static final double MAX = 100L;
	private int mProgress = 0;
	/**
	 * Side of the square drawing area, 32dp in pixels; the ring bounds and the text and bitmap
	 * positions are all measured from it.
	 */
	private int mItemWidth;
	private int mRingWidth;
	private boolean mIsRest = false;
	private Paint mProgressPaint;
	private Paint mProgressTextPaint;
	private Paint mBgRingPaint;
	private Bitmap mRestBitmap;
	private Bitmap mCompleteBitmap;
	private Paint mBitmapPaint;

	public CycleProgressView(Context context) {
		super(context);
		init();
	}

	public CycleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void drawBgRing(Canvas canvas, RectF rectF) {
		float angle = 360;

		canvas.drawArc(rectF, -90, angle, false, mBgRingPaint);

	}

	private void drawBitmap(Canvas canvas) {
		// The rest bitmap is used whenever mIsRest is set; otherwise the completion bitmap is
		// shown.
		Bitmap bitmap = mIsRest ? mRestBitmap : mCompleteBitmap;

		Point drawPoint = getBitmapDrawPoint(bitmap);
		canvas.drawBitmap(bitmap, drawPoint.x, drawPoint.y, mBitmapPaint);
	}

	private void drawProgress(Canvas canvas, RectF rectF) {
		// Progress 25 sweeps 25 / 100 * 360 = 90 degrees clockwise from the top.
		float angle = mProgress / (float) MAX * 360;

		canvas.drawArc(rectF, -90, angle, false, mProgressPaint);

		// Values of 100 or more replace the text with a bitmap; this is how setIsRest, by forcing
		// progress to 100, shows the rest icon.
		if (mProgress < MAX) {
			drawProgressText(canvas);
		} else {
			drawBitmap(canvas);
		}
	}

	private void drawProgressText(Canvas canvas) {
		String text = ProgressUtils.roundPercent(mProgress / MAX * 100) + "%";
		Point point = getTextDrawPoint(text);
		canvas.drawText(text, point.x, point.y, mProgressTextPaint);
	}

	private Point getBitmapDrawPoint(Bitmap bitmap) {
		Point drawPoint = new Point();
		// Centres the bitmap in the mItemWidth square; a bitmap wider or taller than the square
		// gets negative offsets.
		drawPoint.set((mItemWidth - bitmap.getWidth()) / 2, (mItemWidth - bitmap.getHeight()) / 2);
		return drawPoint;
	}

	private RectF getRectf() {
		RectF rectF = new RectF();
		// Insets the oval by half the stroke width so the centred stroke stays inside the square;
		// for example, width 96 and ring 15 give bounds 7 to 89 after integer division.
		rectF.left = mRingWidth / 2;
		rectF.top = mRingWidth / 2;
		rectF.right = mItemWidth - mRingWidth / 2;
		rectF.bottom = mItemWidth - mRingWidth / 2;
		return rectF;
	}

	private Point getTextDrawPoint(String text) {
		Point drawPoint = new Point();
		Rect rect = new Rect();
		mProgressTextPaint.getTextBounds(text, 0, text.length(), rect);
		int height = rect.height();

		// x is shifted by the centre of the text bounds so the glyphs centre horizontally; y is a
		// baseline placed half the text height below the middle, which roughly centres the text
		// vertically.
		drawPoint.set(mItemWidth / 2 - rect.centerX(), (mItemWidth + height) / 2);

		return drawPoint;

	}

	private void init() {
		mItemWidth = DensityUtils.dpToPx(getContext(), 32f);
		mRingWidth = DensityUtils.dpToPx(getContext(), 5f);

		mCompleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.training_day07);
		mRestBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rest);

		initPaints();
	}

	/**
	 * The background ring and the progress arc start in the same colour, which setInvalid
	 * restores; the progress arc has round caps.
	 */
	private void initPaints() {
		//初始化背景环的画笔
		mBgRingPaint = new Paint();
		mBgRingPaint.setColor(Color.parseColor("#FED6CD"));
		mBgRingPaint.setStrokeWidth(mRingWidth);
		mBgRingPaint.setAntiAlias(true);
		mBgRingPaint.setStyle(Paint.Style.STROKE);

		//初始化进度条的画笔
		mProgressPaint = new Paint();
		mProgressPaint.setColor(Color.parseColor("#FED6CD"));
		mProgressPaint.setStrokeWidth(mRingWidth);
		mProgressPaint.setAntiAlias(true);
		mProgressPaint.setStyle(Paint.Style.STROKE);
		mProgressPaint.setStrokeCap(Paint.Cap.ROUND);

		//初始化进度条文字的画笔
		mProgressTextPaint = new Paint();
		mProgressTextPaint.setColor(Color.parseColor("#FFFFFF"));
		mProgressTextPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1f));
		mProgressTextPaint.setTextSize(DensityUtils.dpToPx(getContext(), 10f));
		mProgressTextPaint.setAntiAlias(true);
		mProgressTextPaint.setStyle(Paint.Style.FILL);

		mBitmapPaint = new Paint();
		mBitmapPaint.setAntiAlias(true);
		mBitmapPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Sorts nums in place and sums the elements at even indices 0, 2, 4 and so on; for 1, 4, 3, 2
	 * the sorted array 1, 2, 3, 4 gives 1 + 3 = 4.
	 */
	public int arrayPairSum(int[] nums) {
		//-2,1,2,-1,
		Arrays.sort(nums);
		int cnt1 = 0;
		int cnt2 = 0;
		int res = 0;
		while (cnt1 < nums.length) {
			res += nums[cnt1];
			cnt2++;
			cnt1 = 2 * cnt2;
		}

		return res;
	}

	/**
	 * Runs the three standalone routines on fixed inputs and discards their results.
	 */
	public void runSamples() {
		numUniqueEmails(new String[] {"abvcsda@fff.example", "aaaa@ssf.example"});
		arrayPairSum(new int[] {4,6,3,1,8,9,2,5,3,10,52});
		reverseWords("adasd");

	}


	/*
	 * 独特的电子邮件地址 每一封电子邮件都由一个本地名称和一个域名组成，以 @ 符号分隔。
	 *
	 * 本地名称中的句点（'.'）被忽略；第一个加号（'+'）后面的所有内容被忽略。这些规则不适用于域名。
	 *
	 * 返回实际收到邮件的不同地址的数量。
	 */
	public int numUniqueEmails(String[] emails) {
		// Counts distinct normalised addresses: dots in the local part are dropped, everything
		// after its first '+' is dropped, and the domain is kept as is, so a.b+x@d and ab@d count
		// once. Each address needs an '@', since the part after it is read unconditionally.
		Set<String> set = new HashSet<>();
		for (String email : emails) {
			StringBuffer local = new StringBuffer();
			String[] emailsPart = email.split("@");
			String localName = emailsPart[0];
			String domain = emailsPart[1];
			char[] chars = localName.toCharArray();
			int plus = 0;
			for (char ch : chars) {
				if (ch == '.') {
					continue;
				}

				if (ch == '+' && plus < 1) {
					plus++;
					continue;
				}
				// Once a '+' has been seen, every further local character is skipped.
				if (plus == 1) {
					continue;
				}

				local.append(ch);
			}
			local.append("@").append(domain);
			set.add(local.toString());
		}

		return set.size();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The background ring is drawn first so the progress arc is painted over it.
		RectF rectF = getRectf();
		drawBgRing(canvas, rectF);
		drawProgress(canvas, rectF);

	}

	/*
	 * 反转字符串中的单词 III 给定一个字符串，你需要反转字符串中每个单词的字符顺序，同时仍保留空格和单词的初始顺序。
	 *
	 * 示例1:
	 *
	 * 输入: "Let's take LeetCode contest" 输出: "s'teL ekat edoCteeL tsetnoc" 注意：在字符串中，每个单词由单个空格分隔，并且字符串中不会有任何额外的空格。
	 */
	public String reverseWords(String s) {
		// Reverses each space-separated run of characters in place while keeping the spaces and
		// the word order; "ab cd" becomes "ba dc".
		char[] chars = s.toCharArray();
		int start = 0, end = 0;
		for (int j = 0; j < chars.length; j++) {
			if (chars[j] == ' ') {
				end = j - 1;
				swap(chars, start, end);
				start = j + 1;
			}
		}
		// The last word has no following space, so it is reversed after the loop.
		swap(chars, start, chars.length - 1);
		return new String(chars);
	}


	/**
	 * Returns the view to its zero-progress look with the starting colours; mIsRest is left as it
	 * was.
	 */
	public void setInvalid() {
		mProgress = 0;
		mProgressTextPaint.setColor(Color.parseColor("#FFFFFF"));
		mProgressPaint.setColor(Color.parseColor("#FED6CD"));
		mBgRingPaint.setColor(Color.parseColor("#FED6CD"));
		postInvalidate();

	}

	/**
	 * Setting rest forces progress to 100 so drawProgress takes the bitmap branch; clearing rest
	 * leaves progress unchanged.
	 */
	public void setIsRest(boolean rest) {
		if (rest) {
			mProgress = 100;
			mIsRest = true;
		} else {
			mIsRest = false;
		}
		postInvalidate();

	}

	/**
	 * At 100 or more only the arc colour changes, and the background ring keeps its colour; below
	 * 100 both the ring and arc colours are set.
	 */
	public void setProgress(int progress) {
		mProgress = progress;

		if (progress >= 100) {
			mProgressPaint.setColor(Color.parseColor("#FC5C37"));
		} else {
			mBgRingPaint.setColor(Color.parseColor("#FDAD9B"));
			mProgressPaint.setColor(Color.parseColor("#FFFFFF"));
		}
		postInvalidate();
	}

	/**
	 * Reverses chars between start and end inclusive; when start is at or past end nothing
	 * changes, so empty words are handled.
	 */
	public void swap(char[] chars, int start, int end) {
		while (start < end) {
			char tmp = chars[start];
			chars[start] = chars[end];
			chars[end] = tmp;
			start++;
			end--;
		}
	}
}

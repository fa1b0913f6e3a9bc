/*
 * Draws a circular progress indicator with three layers: a filled disc, an arc that starts at
 * twelve o'clock and covers progress/total of the circle, and two centred lines of text holding
 * the message and the whole percent. The constructor reads the attributes once and builds three
 * paints from them. Subclasses recolour the protected paints after super() returns. onMeasure
 * sizes the view from the radius and stroke width. Each setter stores its value and posts an
 * invalidate, so the next onDraw uses it.
 */
package com.calbedor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.calbedor.newtourongsu.R;

/**
 * Sales progress ring: a filled circle with a ring drawn over it for progress / total, and a
 * message in the middle (attrs radius, strokeWidth, circleColor, ringColor).
 */
public class TasksCompletedView extends View {
	protected Paint mCirclePaint;
	protected Paint mRingPaint;
	protected Paint mTextPaint;
	protected float mRadius;
	protected float mStrokeWidth;
	protected int mCircleColor;
	protected int mRingColor;
	/**
	 * Defaults to 100, so without a call to setmTotalProgress the progress value is read as a
	 * percent.
	 */
	protected int mTotalProgress = 100;
	protected int mProgress;
	protected String mMessage = "";

	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TasksCompletedView, 0, 0);
		float density = getResources().getDisplayMetrics().density;
		// The default is 40dp turned into pixels; at density 2 it gives 80px.
		mRadius = a.getDimension(R.styleable.TasksCompletedView_radius, 40 * density);
		mStrokeWidth = a.getDimension(R.styleable.TasksCompletedView_strokeWidth, 6 * density);
		mCircleColor = a.getColor(R.styleable.TasksCompletedView_circleColor, Color.WHITE);
		mRingColor = a.getColor(R.styleable.TasksCompletedView_ringColor, Color.rgb(26, 163, 241));
		// The values are copied into fields first, because the TypedArray must not be read after
		// it is recycled.
		a.recycle();
		mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCirclePaint.setColor(mCircleColor);
		mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRingPaint.setColor(mRingColor);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(mStrokeWidth);
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(mRingColor);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		// The text scales with the ring; a radius of 80px gives a text size of about 26.7px.
		mTextPaint.setTextSize(mRadius / 3);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The diameter plus one stroke width on each side: radius 80 and stroke 12 give 184px.
		// resolveSize lets an EXACTLY spec, or a smaller AT_MOST limit, take the place of this
		// size.
		int size = (int) (2 * (mRadius + mStrokeWidth));
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = getWidth() / 2f;
		float y = getHeight() / 2f;
		canvas.drawCircle(x, y, mRadius, mCirclePaint);
		if (mTotalProgress > 0 && mProgress > 0) {
			// Moves the arc's centre line inward by half the stroke so the whole stroke stays
			// inside the disc: radius 80 and stroke 12 give r 74, with the outer edge at 80.
			float r = mRadius - mStrokeWidth / 2;
			RectF oval = new RectF(x - r, y - r, x + r, y + r);
			// -90 degrees is the top. Progress is clamped so the sweep never passes 360: 30 of 120
			// sweeps 90 degrees, and 150 of 100 draws the full circle.
			canvas.drawArc(oval, -90, 360f * Math.min(mProgress, mTotalProgress) / mTotalProgress, false, mRingPaint);
		}
		// The message baseline sits half a text height above centre and the percent line a full
		// height below it, so the two lines straddle the middle.
		canvas.drawText(mMessage, x, y - mTextPaint.getTextSize() / 2, mTextPaint);
		canvas.drawText(getPercent() + "%", x, y + mTextPaint.getTextSize(), mTextPaint);
	}

	/** Progress in whole percent of the total (0 when the total is 0). */
	private int getPercent() {
		// 100L keeps the product in long, so a large progress cannot overflow int. The percent is
		// not clamped: 30 of 120 shows 25, and 150 of 100 shows 150.
		return mTotalProgress <= 0 ? 0 : (int) (100L * mProgress / mTotalProgress);
	}

	public void setmTotalProgress(int totalProgress) {
		mTotalProgress = totalProgress;
		// postInvalidate can be called off the UI thread; the redraw runs later on it.
		postInvalidate();
	}

	public void setProgress(int progress) {
		mProgress = progress;
		postInvalidate();
	}

	/** May be called from any thread. */
	public void setMessage(String message) {
		mMessage = message == null ? "" : message;
		postInvalidate();
	}
}

/* Stand-in for the CircleProgress widget (not served): a small working replacement. */
package com.qiuqiaohua.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress ring from 0 to 100, starting at the top and running clockwise, with the value in
 * its middle. Type 0 draws a ring; any other type fills the sector instead.
 */
public class CircleProgress extends View {
	private static final int MAX = 100;

	private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int mType;
	private int mProgress;

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTrackPaint.setColor(Color.rgb(230, 230, 230));
		mProgressPaint.setColor(Color.rgb(255, 128, 0));
		mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
		mTextPaint.setColor(Color.rgb(255, 128, 0));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setType(int type) {
		mType = type;
		invalidate();
	}

	/** Sets the value shown, kept within 0 to 100. */
	public void setmSubCurProgress(int progress) {
		mProgress = Math.max(0, Math.min(MAX, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float size = Math.min(width, height);
		if (size <= 0) {
			return;
		}
		float stroke = size / 10f;
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		float radius = (size - stroke) / 2f;
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		float sweep = 360f * mProgress / MAX;

		if (mType == 0) {
			mTrackPaint.setStyle(Paint.Style.STROKE);
			mTrackPaint.setStrokeWidth(stroke);
			mProgressPaint.setStyle(Paint.Style.STROKE);
			mProgressPaint.setStrokeWidth(stroke);
			canvas.drawCircle(cx, cy, radius, mTrackPaint);
			canvas.drawArc(mOval, -90f, sweep, false, mProgressPaint);
			mTextPaint.setTextSize(size / 4f);
			canvas.drawText(String.valueOf(mProgress), cx,
					cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2f, mTextPaint);
		} else {
			mTrackPaint.setStyle(Paint.Style.FILL);
			mProgressPaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(cx, cy, radius, mTrackPaint);
			canvas.drawArc(mOval, -90f, sweep, true, mProgressPaint);
		}
	}
}

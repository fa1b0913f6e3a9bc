/*
 * Replaces the parent's drawing with a background circle, a progress arc from the top and two
 * centered text lines. It uses TasksCompletedView's radius, paint and progress fields and never
 * calls super.onDraw.
 */
package com.calbedor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * The ring of one asset row: days run of the product's term, with the message ("自动到帐") and the
 * day count as text in the middle.
 */
public class TasksCompletedForZichan extends TasksCompletedView {
	private String mMsgtext = "";

	public TasksCompletedForZichan(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMsgtext(String msgtext) {
		mMsgtext = msgtext == null ? "" : msgtext;
		// postInvalidate lets this be called off the UI thread as well.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = getWidth() / 2f;
		float y = getHeight() / 2f;
		canvas.drawCircle(x, y, mRadius, mCirclePaint);
		// No arc is drawn when the total is 0, which also avoids dividing by zero.
		if (mTotalProgress > 0 && mProgress > 0) {
			float r = mRadius - mStrokeWidth / 2;
			// Example: progress 30 of 90 sweeps 120 degrees clockwise from 12 o'clock. Progress
			// past the total is capped at a full ring.
			canvas.drawArc(new android.graphics.RectF(x - r, y - r, x + r, y + r), -90,
					360f * Math.min(mProgress, mTotalProgress) / mTotalProgress, false, mRingPaint);
		}
		canvas.drawText(mMsgtext + "天", x, y, mTextPaint);
		canvas.drawText(mMessage, x, y + mTextPaint.getTextSize(), mTextPaint);
	}
}

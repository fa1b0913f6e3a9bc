/*
 * Sets the ring and text paints inherited from TasksCompletedForZichan to gray once its
 * constructor has run, so only the colour differs from the parent.
 */
package com.calbedor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The gray asset ring, for a product that no longer runs.
 */
public class TasksCompletedForZichanGary extends TasksCompletedForZichan {

	public TasksCompletedForZichanGary(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRingPaint.setColor(Color.GRAY);
		mTextPaint.setColor(Color.GRAY);
	}
}

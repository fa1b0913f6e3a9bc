/*
 * Turns the ring and text of a TasksCompletedView red after the base constructor has built the
 * paints; the disc keeps its circleColor attribute.
 */
package com.calbedor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The red card's ring: a TasksCompletedView in red whose message (a countdown) is set from a
 * worker thread.
 */
public class TasksCompletedViewForRed extends TasksCompletedView {

	public TasksCompletedViewForRed(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRingPaint.setColor(Color.rgb(0xE8, 0x4C, 0x3D));
		mTextPaint.setColor(Color.rgb(0xE8, 0x4C, 0x3D));
	}
}

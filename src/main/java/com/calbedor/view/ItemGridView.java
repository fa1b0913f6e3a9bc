/*
 * Grows to the full height of all its rows by measuring with an unlimited at-most height. Taps on
 * empty grid space go to an optional listener, and all other touches go to GridView as usual.
 */
package com.calbedor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 可放在ListView或ScrollView中的GridView: measures all its rows instead of scrolling.
 */
public class ItemGridView extends GridView {
	private OnTouchBlankPositionListener mTouchBlankPosListener;

	public ItemGridView(Context context) {
		super(context);
	}

	public ItemGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so shifting MAX_VALUE right by 2 gives
		// the largest size that still fits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/**
	 * listener is told when a touch ends on a part of the grid where no picture is (the row's
	 * list then opens the comment).
	 */
	public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
		mTouchBlankPosListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mTouchBlankPosListener != null && event.getActionMasked() == MotionEvent.ACTION_UP
				&& pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
			// The listener's return value becomes this method's result.
			return mTouchBlankPosListener.onTouchBlankPosition();
		}
		return super.onTouchEvent(event);
	}
}

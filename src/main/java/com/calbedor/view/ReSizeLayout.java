/*
 * Forwards each size change to its one listener after RelativeLayout has handled it. Comparing h
 * with oldh tells the keyboard opening (smaller) from closing (larger). The first layout also
 * reports, with old sizes of 0.
 */
package com.calbedor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听虚键盘弹出和收起的布局: tells its listener each time its size changes (the soft keyboard
 * shrinks the window when it opens and gives the height back when it closes).
 */
public class ReSizeLayout extends RelativeLayout {
	private OnResizeListener mListener;

	public interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}

	public ReSizeLayout(Context context) {
		super(context);
	}

	public ReSizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener l) {
		mListener = l;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener != null) {
			mListener.OnResize(w, h, oldw, oldh);
		}
	}
}

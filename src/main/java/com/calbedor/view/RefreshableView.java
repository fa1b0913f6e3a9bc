/*
 * A negative top padding equal to the header's height keeps the header out of view. A drag turns
 * finger travel into less padding; on release the view either locks the padding at 0 and calls the
 * listener, or hides the header again. onInterceptTouchEvent takes a drag from the content only
 * when not refreshing, after more than 10 px downward, and while the content cannot scroll further
 * up. The content is expected as the second child, after the header.
 */
package com.calbedor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh container: a vertical LinearLayout with a header line above its content (a
 * ScrollView). Pulling down while the content is at its top shows the header; letting go after
 * pulling far enough calls the RefreshListener, and the header stays until finishRefresh().
 */
public class RefreshableView extends LinearLayout {

	public interface RefreshListener {
		void onRefresh(RefreshableView view);
	}

	private RefreshListener mRefreshListener;
	private TextView mHeader;
	private int mHeaderHeight;
	private float mDownY;
	private boolean mRefreshing;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The header is 50 dp, for example 100 px at density 2.
		mHeaderHeight = (int) (50 * getResources().getDisplayMetrics().density);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setText("下拉刷新");
		addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
		setPadding(0, -mHeaderHeight, 0, 0);
	}

	public void setRefreshListener(RefreshListener listener) {
		mRefreshListener = listener;
	}

	/** Hides the header again once the refresh is done. */
	public void finishRefresh() {
		mRefreshing = false;
		mHeader.setText("下拉刷新");
		setPadding(0, -mHeaderHeight, 0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Returning true takes the drag from the content, and the later events of the gesture
			// come to onTouchEvent.
			return !mRefreshing && ev.getY() - mDownY > 10 && contentAtTop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Half the finger's travel is used, so the header moves at half speed. For example, 300 px
		// of travel gives 150, more than a 100 px header, so the text changes to release and the
		// padding becomes 50.
		float pulled = (ev.getY() - mDownY) / 2;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mRefreshing) {
				setPadding(0, (int) Math.max(-mHeaderHeight, pulled - mHeaderHeight), 0, 0);
				mHeader.setText(pulled > mHeaderHeight ? "松开刷新" : "下拉刷新");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mRefreshing && pulled > mHeaderHeight) {
				mRefreshing = true;
				mHeader.setText("正在刷新...");
				setPadding(0, 0, 0, 0);
				if (mRefreshListener != null) {
					mRefreshListener.onRefresh(this);
				}
			} else if (!mRefreshing) {
				// A short pull springs back by hiding the header again.
				finishRefresh();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private boolean contentAtTop() {
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		// canScrollVertically(-1) returns false when the content cannot move further up, meaning
		// it sits at its top.
		return content == null || !content.canScrollVertically(-1);
	}
}

/* Stand-in for the PullToRefresh library (not served): a small working replacement. */
package cn.trinea.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical LinearLayout that holds one refreshable view. Dragging down while that view is
 * scrolled to its top opens an indicator; letting go once it is fully open starts a refresh and
 * calls the OnRefreshListener. onRefreshComplete closes the indicator again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_FROM_START
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The indicator's text lines: its state and the label set by the caller. */
	public static class LoadingLayout extends LinearLayout {
		private final TextView mStateText;
		private final TextView mLabelText;

		LoadingLayout(Context context) {
			super(context);
			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER);
			mStateText = new TextView(context);
			mStateText.setGravity(Gravity.CENTER);
			mLabelText = new TextView(context);
			mLabelText.setGravity(Gravity.CENTER);
			mLabelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			mLabelText.setVisibility(GONE);
			addView(mStateText);
			addView(mLabelText);
		}

		public void setLastUpdatedLabel(CharSequence label) {
			mLabelText.setText(label);
			mLabelText.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
		}

		void setState(CharSequence state) {
			mStateText.setText(state);
		}
	}

	private static final String TEXT_PULL = "下拉刷新";
	private static final String TEXT_RELEASE = "松开刷新";
	private static final String TEXT_REFRESHING = "正在刷新…";

	private final T mRefreshableView;
	private final FrameLayout mHeader;
	private final LoadingLayout mLoadingLayout;
	private final int mTouchSlop;
	private final int mHeaderHeight;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mListener;
	private boolean mRefreshing;
	private boolean mDragging;
	private float mDownY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density + 0.5f);

		mLoadingLayout = new LoadingLayout(context);
		mLoadingLayout.setState(TEXT_PULL);
		// The wrapper sizes to the indicator, whose height follows the pull (0 when closed).
		mHeader = new FrameLayout(context);
		mHeader.addView(mLoadingLayout, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));

		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addHeader(mHeader);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Places the indicator; by default at the top of this layout, above the refreshable view. */
	protected void addHeader(View header) {
		addView(header, 0, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
	}

	public final LoadingLayout getLoadingLayoutProxy() {
		return mLoadingLayout;
	}

	/** True while the start indicator is open, that is during a pull or refresh from the start. */
	public final boolean isHeaderShown() {
		return mLoadingLayout.getLayoutParams().height > 0;
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mDragging = false;
		setHeaderHeight(0);
		mLoadingLayout.setState(TEXT_PULL);
	}

	private boolean isReadyForPull() {
		return mMode == Mode.PULL_FROM_START && !mRefreshing
				&& !mRefreshableView.canScrollVertically(-1);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mLoadingLayout.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			mLoadingLayout.setLayoutParams(lp);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		trackPullStart(event);
		return mDragging;
	}

	/** Notes where a touch went down and whether it has become a pull from the start. */
	private void trackPullStart(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && event.getY() - mDownY > mTouchSlop && isReadyForPull()) {
				mDownY = event.getY();
				mDragging = true;
			}
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mDragging) {
			// Reached when the refreshable view did not take the touch: follow it from here.
			trackPullStart(event);
			return mDragging || (event.getActionMasked() == MotionEvent.ACTION_DOWN
					&& isReadyForPull());
		}
		int height = Math.max(0, (int) ((event.getY() - mDownY) / 2));
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			setHeaderHeight(height);
			mLoadingLayout.setState(height >= mHeaderHeight ? TEXT_RELEASE : TEXT_PULL);
			break;
		case MotionEvent.ACTION_UP:
			mDragging = false;
			if (height >= mHeaderHeight) {
				mRefreshing = true;
				setHeaderHeight(mHeaderHeight);
				mLoadingLayout.setState(TEXT_REFRESHING);
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else {
				setHeaderHeight(0);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			setHeaderHeight(0);
			mLoadingLayout.setState(TEXT_PULL);
			break;
		}
		return true;
	}
}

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
 * calls the OnRefreshListener. onRefreshComplete closes the indicator again. In the modes
 * PULL_FROM_END and BOTH (set by setMode or the layout's ptrMode attribute: pullFromStart,
 * pullFromEnd, both) dragging up at the bottom does the same with an indicator below the view;
 * the listener tells the two apart with isHeaderShown().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The indicator's text lines: its state and the label set by the caller. */
	public static class LoadingLayout extends LinearLayout {
		private final TextView mStateText;
		private final TextView mLabelText;

		/**
		 * Text only; the PullToRefresh library's indicator also shows an arrow or a progress
		 * spinner.
		 */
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
	private static final String TEXT_PULL_UP = "上拉加载更多";
	private static final String TEXT_RELEASE = "松开刷新";
	private static final String TEXT_REFRESHING = "正在刷新…";

	private final T mRefreshableView;
	private final FrameLayout mHeader;
	private final LoadingLayout mLoadingLayout;
	private final LoadingLayout mFooterLayout;
	private boolean mFromEnd;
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
		// One pixel high when closed: a list drops a row of no height once it has scrolled away,
		// and would then never count as scrolled back to its top.
		mHeader.setMinimumHeight(1);

		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		addHeader(mHeader);

		// The end indicator sits below the refreshable view.
		mFooterLayout = new LoadingLayout(context);
		mFooterLayout.setState(TEXT_PULL_UP);
		addView(mFooterLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

		// ptrMode, an enum attribute of the app (0 disabled, 1 pullFromStart, 2 pullFromEnd, 3 both)
		int attr = getResources().getIdentifier("ptrMode", "attr", context.getPackageName());
		if (attrs != null && attr != 0) {
			android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[] { attr });
			mMode = Mode.values()[a.getInt(0, Mode.PULL_FROM_START.ordinal())];
			a.recycle();
		}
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

	/**
	 * Returns only the start indicator, so a label set here never reaches the end one. The
	 * library's no-argument proxy covers both ends.
	 */
	public final LoadingLayout getLoadingLayoutProxy() {
		return mLoadingLayout;
	}

	/** True while the start indicator is open, that is during a pull or refresh from the start. */
	public final boolean isHeaderShown() {
		return mLoadingLayout.getLayoutParams().height > 0;
	}

	/**
	 * Snaps both indicators shut at once, where the library scrolls them back smoothly.
	 */
	public final void onRefreshComplete() {
		mRefreshing = false;
		mDragging = false;
		setHeaderHeight(0);
		mLoadingLayout.setState(TEXT_PULL);
		setFooterHeight(0);
		mFooterLayout.setState(TEXT_PULL_UP);
	}

	private boolean isReadyForPull() {
		return (mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH) && !mRefreshing
				&& !mRefreshableView.canScrollVertically(-1);
	}

	private boolean isReadyForPullEnd() {
		return (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH) && !mRefreshing
				&& !mRefreshableView.canScrollVertically(1);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mLoadingLayout.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			mLoadingLayout.setLayoutParams(lp);
		}
	}

	private void setFooterHeight(int height) {
		ViewGroup.LayoutParams lp = mFooterLayout.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			mFooterLayout.setLayoutParams(lp);
		}
	}

	/** Opens the indicator of the pull in progress. */
	private void setPullHeight(int height, CharSequence state) {
		if (mFromEnd) {
			setFooterHeight(height);
			mFooterLayout.setState(state);
		} else {
			setHeaderHeight(height);
			mLoadingLayout.setState(state);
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
				mFromEnd = false;
			} else if (!mDragging && mDownY - event.getY() > mTouchSlop && isReadyForPullEnd()) {
				mDownY = event.getY();
				mDragging = true;
				mFromEnd = true;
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
					&& (isReadyForPull() || isReadyForPullEnd()));
		}
		int height = Math.max(0, (int) ((mFromEnd ? mDownY - event.getY() : event.getY() - mDownY) / 2));
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			setPullHeight(height, height >= mHeaderHeight ? TEXT_RELEASE : mFromEnd ? TEXT_PULL_UP : TEXT_PULL);
			break;
		case MotionEvent.ACTION_UP:
			mDragging = false;
			if (height >= mHeaderHeight) {
				mRefreshing = true;
				setPullHeight(mHeaderHeight, TEXT_REFRESHING);
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else {
				setPullHeight(0, mFromEnd ? TEXT_PULL_UP : TEXT_PULL);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			setPullHeight(0, mFromEnd ? TEXT_PULL_UP : TEXT_PULL);
			break;
		}
		return true;
	}
}

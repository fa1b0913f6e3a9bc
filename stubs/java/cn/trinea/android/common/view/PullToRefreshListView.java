/* Stand-in for the PullToRefresh library (not served): a small working replacement. */
package cn.trinea.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A PullToRefreshBase around a ListView. The pull indicator is the list's first header row, so
 * headers the caller adds come after it (list position 1 onwards).
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The library hands the layout's attributes to the inner ListView; here attrs is ignored.
	 */
	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// The layout's attributes stay with this outer view; the list keeps its defaults.
		return new ListView(context);
	}

	@Override
	protected void addHeader(View header) {
		getRefreshableView().addHeaderView(header, null, false);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}
}

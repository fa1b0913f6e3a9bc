/*
 * Lays out every view from a HorizontalScrollAdapter side by side in one horizontal LinearLayout
 * inside a scroll view, and reports a tap as an item click with the child's index. setAdapter
 * builds the views once. setSelection stores the index in the adapter and rebinds each child in
 * place, so only text and styling change. setAdapter must run before selection, rebinding or
 * centering. scrollCenter scrolls a position toward the middle on the assumption that all items
 * have equal width, and every scroll change is sent as an x offset to an optional listener.
 */
package com.zalvodex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class ScrollTabSwitcher extends HorizontalScrollView implements View.OnClickListener{
	private LinearLayout mRoot;
	protected HorizontalScrollAdapter mAdapter;
	private AdapterView.OnItemClickListener mOnItemClicked;
	private OnXChangeListener mOnXchange;
	private final static String TAG = "scrollwidth";
	public ScrollTabSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public ScrollTabSwitcher(Context context) {
		super(context);
		init();
		
	}
	private void init()
	{
		mRoot = new LinearLayout(getContext());
		mRoot.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		mRoot.setLayoutParams(params);
		addView(mRoot);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(mOnXchange != null)
			mOnXchange.onXChange(l);
	}
	public void setOnItemClickListener(AdapterView.OnItemClickListener mOnItemClicked) {
		this.mOnItemClicked = mOnItemClicked;
	}
	public void setAdapter(HorizontalScrollAdapter adapter) {
		this.mAdapter = adapter;
		// Clearing first means a second setAdapter call replaces the old tabs instead of appending
		// to them.
		mRoot.removeAllViews();
		for(int i=0;i<mAdapter.getCount();++i)
		{
			// A null convertView forces a fresh inflate for each item, and mRoot serves as the
			// parent for the layout params.
			View v = mAdapter.getView(i, null,mRoot);
			v.setOnClickListener(this);
			mRoot.addView(v);
		}
	}
	public void notifyDataSetChanged() {
		// Loops over the existing children rather than the adapter count, so titles added after
		// setAdapter do not get views of their own.
		for(int i=0;i<mRoot.getChildCount();++i)
		{
			View child = mRoot.getChildAt(i);
			mAdapter.bindView(i, child, null);
		}
	}
	@Override
	public void onClick(View v) {
		// Finds the clicked view's index by linear search; null is passed as the AdapterView
		// because this widget has none.
		for(int i=0;i<mRoot.getChildCount();++i)
		{
			View child = mRoot.getChildAt(i);
			if(child == v)
			{
				if(mOnItemClicked != null)
					mOnItemClicked.onItemClick(null, child, i, 
							mAdapter.getItemId(i));
				break;
			}
		}
	}
	public  void setSelection(int position) {
		mAdapter.setSelected(position);
		notifyDataSetChanged();
	}
	public  void scrollCenter(int position) {
		Log.d(TAG, "width : "+getScrollWidth());
		// Example: with a root width of 1000 and 5 items, item_width is 200. For position 3 in a
		// 400-wide view, x = 600 - 100 = 500, which centers the span from 600 to 800.
		// smoothScrollTo clamps any negative x for early positions.
		int item_width = getScrollWidth()/mAdapter.getCount();
		int x = item_width*position - (getWidth() - item_width)/2;
		this.smoothScrollTo(x, 0);
	}
	public int getScrollWidth() {
		return mRoot.getWidth();
	}
	
	public interface OnXChangeListener
	{
		void onXChange(int xOffset);
	}
	public void setOnXChangeListener(OnXChangeListener listener)
	{
		mOnXchange = listener;
		// Sends the current offset at once so the new listener starts in sync; listener must be
		// non-null here.
		mOnXchange.onXChange(getScrollX());
	}
}

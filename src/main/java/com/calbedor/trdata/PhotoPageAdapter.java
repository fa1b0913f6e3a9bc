/*
 * Each page is one ImageView from the held list; instantiateItem attaches it to the pager and
 * destroyItem detaches it.
 */
package com.calbedor.trdata;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 大图浏览的适配器: one page per ImageView. After setListViews every page is laid out again, so a
 * deleted picture leaves the pager at once.
 */
public class PhotoPageAdapter extends PagerAdapter {
	private ArrayList<ImageView> listViews;

	public PhotoPageAdapter(ArrayList<ImageView> listViews) {
		this.listViews = listViews;
	}

	public void setListViews(ArrayList<ImageView> listViews) {
		this.listViews = listViews;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listViews.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager drop and rebuild every page on notifyDataSetChanged,
		// instead of keeping the pages it already shows.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = listViews.get(position);
		// A view can have only one parent, so it is first removed from any container still holding
		// it; otherwise addView would throw.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

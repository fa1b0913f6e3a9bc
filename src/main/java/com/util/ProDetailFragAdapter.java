/*
 * Gives a ViewPager the fragments of a list in list order. The list is held by reference, not
 * copied, so the caller's list sets the page count and the pages.
 */
package com.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 产品详情页的ViewPager适配器：按顺序显示传入的fragment
 */
public class ProDetailFragAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public ProDetailFragAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// position must be below size(), or List.get throws.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}

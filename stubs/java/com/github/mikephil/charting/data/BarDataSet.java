/* Stand-in for the MPAndroidChart library, old API (not served): a small working replacement. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

import android.graphics.Color;

/** A row of bars. The bar space is the share of each bar's width left empty, in percent. */
public class BarDataSet extends BaseDataSet<BarEntry> {
	private float mBarSpacePercent = 15f;
	private int mBarShadowColor = Color.rgb(215, 215, 215);

	public BarDataSet(ArrayList<BarEntry> entries, String label) {
		super(entries, label);
	}

	public void setBarSpacePercent(float percent) {
		mBarSpacePercent = percent;
	}

	public float getBarSpacePercent() {
		return mBarSpacePercent;
	}

	public void setBarShadowColor(int color) {
		mBarShadowColor = color;
	}

	public int getBarShadowColor() {
		return mBarShadowColor;
	}
}

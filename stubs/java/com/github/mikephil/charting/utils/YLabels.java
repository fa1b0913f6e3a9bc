/* Stand-in for the MPAndroidChart library, old API (not served): a small working replacement. */
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

/** How a chart writes its y labels, left of the chart: typeface and about how many. */
public class YLabels {
	private Typeface mTypeface;
	private int mLabelCount = 6;

	public void setTypeface(Typeface typeface) {
		mTypeface = typeface;
	}

	public Typeface getTypeface() {
		return mTypeface;
	}

	public void setLabelCount(int count) {
		mLabelCount = count;
	}

	public int getLabelCount() {
		return mLabelCount;
	}
}

/* Stand-in for the MPAndroidChart library, old API (not served): a small working replacement. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

/**
 * The bar sets of a BarChart and their x labels. At each x label the sets' bars stand side by
 * side as a group; the group space is the gap between groups, in percent of one bar's width.
 */
public class BarData extends BaseData<BarDataSet> {
	private float mGroupSpace = 80f;

	public BarData(ArrayList<String> xVals, ArrayList<BarDataSet> dataSets) {
		super(xVals, dataSets);
	}

	public void setGroupSpace(float percent) {
		mGroupSpace = percent;
	}

	public float getGroupSpace() {
		return mGroupSpace;
	}
}

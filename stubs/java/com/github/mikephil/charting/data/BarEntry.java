/* Stand-in for the MPAndroidChart library, old API (not served): a small working replacement. */
package com.github.mikephil.charting.data;

/** One bar: its height and the index of the x label it stands over. */
public class BarEntry extends Entry {

	public BarEntry(float value, int xIndex) {
		super(value, xIndex);
	}
}

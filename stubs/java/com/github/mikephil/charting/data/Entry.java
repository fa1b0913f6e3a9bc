/* Stand-in for the MPAndroidChart library, old API (not served): a small working replacement. */
package com.github.mikephil.charting.data;

/** One value of a data set, at the x label with index xIndex. */
public class Entry {
	private final float mValue;
	private final int mXIndex;

	public Entry(float value, int xIndex) {
		mValue = value;
		mXIndex = xIndex;
	}

	public float getValue() {
		return mValue;
	}

	public int getXIndex() {
		return mXIndex;
	}
}

/* Stand-in for the MPAndroidChart library, old API (not served): a small working replacement. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

/** The x labels and the data sets drawn over them. */
public abstract class BaseData<S extends BaseDataSet<? extends Entry>> {
	private final ArrayList<String> mXVals;
	private final ArrayList<S> mDataSets;

	protected BaseData(ArrayList<String> xVals, ArrayList<S> dataSets) {
		mXVals = xVals != null ? xVals : new ArrayList<String>();
		mDataSets = dataSets != null ? dataSets : new ArrayList<S>();
	}

	public ArrayList<String> getXVals() {
		return mXVals;
	}

	public ArrayList<S> getDataSets() {
		return mDataSets;
	}

	/** The number of x positions: every label, and every index an entry uses. */
	public int getXCount() {
		int count = mXVals.size();
		for (S set : mDataSets) {
			for (Entry e : set.getEntries()) {
				count = Math.max(count, e.getXIndex() + 1);
			}
		}
		return count;
	}

	public boolean hasEntries() {
		for (S set : mDataSets) {
			if (!set.getEntries().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	public float getYMin() {
		float min = Float.MAX_VALUE;
		for (S set : mDataSets) {
			for (Entry e : set.getEntries()) {
				min = Math.min(min, e.getValue());
			}
		}
		return min;
	}

	public float getYMax() {
		float max = -Float.MAX_VALUE;
		for (S set : mDataSets) {
			for (Entry e : set.getEntries()) {
				max = Math.max(max, e.getValue());
			}
		}
		return max;
	}
}

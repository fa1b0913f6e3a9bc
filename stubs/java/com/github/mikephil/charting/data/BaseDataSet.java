/* Stand-in for the MPAndroidChart library, old API (not served): a small working replacement. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

import android.graphics.Color;

/** What line and bar sets share: their entries, legend label and colour. */
public abstract class BaseDataSet<E extends Entry> {
	private final ArrayList<E> mEntries;
	private final String mLabel;
	private int mColor = Color.rgb(140, 234, 255);

	protected BaseDataSet(ArrayList<E> entries, String label) {
		mEntries = entries != null ? entries : new ArrayList<E>();
		mLabel = label;
	}

	public ArrayList<E> getEntries() {
		return mEntries;
	}

	public String getLabel() {
		return mLabel;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public int getColor() {
		return mColor;
	}
}

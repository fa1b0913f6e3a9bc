/* Stand-in for the MPAndroidChart library, old API (not served): a small working replacement. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

import android.graphics.Color;

/** A line's entries and looks; widths and circle sizes are in dp. */
public class LineDataSet extends BaseDataSet<Entry> {
	private float mLineWidth = 1f;
	private float mCircleSize = 3f;
	private int mCircleColor = Color.rgb(140, 234, 255);
	private int mHighLightColor = Color.rgb(255, 187, 115);

	public LineDataSet(ArrayList<Entry> entries, String label) {
		super(entries, label);
	}

	public void setLineWidth(float width) {
		mLineWidth = width;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public void setCircleSize(float size) {
		mCircleSize = size;
	}

	public float getCircleSize() {
		return mCircleSize;
	}

	public void setCircleColor(int color) {
		mCircleColor = color;
	}

	public int getCircleColor() {
		return mCircleColor;
	}

	public void setHighLightColor(int color) {
		mHighLightColor = color;
	}

	public int getHighLightColor() {
		return mHighLightColor;
	}
}

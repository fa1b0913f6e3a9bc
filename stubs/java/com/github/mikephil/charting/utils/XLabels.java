/* Stand-in for the MPAndroidChart library, old API (not served): a small working replacement. */
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

/** How a chart writes its x labels: below the chart, centred on or starting at their position. */
public class XLabels {

	public enum XLabelPosition {
		/**
		 * Only BOTTOM exists in this stub; MPAndroidChart also has TOP and other positions.
		 */
		BOTTOM
	}

	private boolean mCenterXLabelText;
	private XLabelPosition mPosition = XLabelPosition.BOTTOM;
	private Typeface mTypeface;

	public void setCenterXLabelText(boolean center) {
		mCenterXLabelText = center;
	}

	public boolean isCenterXLabelText() {
		return mCenterXLabelText;
	}

	public void setPosition(XLabelPosition position) {
		mPosition = position;
	}

	public void setTypeface(Typeface typeface) {
		mTypeface = typeface;
	}

	public Typeface getTypeface() {
		return mTypeface;
	}
}

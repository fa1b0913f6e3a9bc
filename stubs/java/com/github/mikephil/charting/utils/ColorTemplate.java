/* Stand-in for the MPAndroidChart library, old API (not served): a small working replacement. */
package com.github.mikephil.charting.utils;

/** Ready-made colours for data sets. */
public final class ColorTemplate {

	/** Soft pastel tones. */
	public static final int[] VORDIPLOM_COLORS = {
			0xFFB5E3A1, 0xFFFFE08A, 0xFFFFC49A, 0xFFA3D4F5, 0xFFF5A3B8
	};

	private ColorTemplate() {
	}
}

/* Stand-in for the MPAndroidChart library, old API (not served): a small working replacement. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

/** The lines of a LineChart and their x labels. */
public class LineData extends BaseData<LineDataSet> {

	public LineData(ArrayList<String> xVals, ArrayList<LineDataSet> dataSets) {
		super(xVals, dataSets);
	}
}

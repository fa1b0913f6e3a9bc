/* Stand-in for the MPAndroidChart library, old API (not served): a small working replacement. */
package com.github.mikephil.charting.charts;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

/**
 * Draws bars standing on the zero line: at each x label one group, holding one bar of every
 * data set side by side. The x labels sit under the middle of their groups.
 */
public class BarChart extends BaseChart<BarData> {
	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBar = new RectF();
	private boolean mDrawBarShadow;

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBarPaint.setStyle(Paint.Style.FILL);
	}

	public void setDrawBarShadow(boolean enabled) {
		mDrawBarShadow = enabled;
		invalidate();
	}

	public boolean isDrawBarShadowEnabled() {
		return mDrawBarShadow;
	}

	/** Shows the whole chart in the view. It always does, having no zoom: this only redraws. */
	public void fitScreen() {
		invalidate();
	}

	/**
	 * Fixed to true here; MPAndroidChart lets setStartAtZero(false) fit the axis to the data.
	 */
	@Override
	protected boolean startsAtZero() {
		return true;
	}

	@Override
	protected float xPosition(RectF content, int index, int count) {
		return content.left + (index + 0.5f) * content.width() / Math.max(1, count);
	}

	/**
	 * mHighlightIndex is never drawn here, while MPAndroidChart marks the touched bar with a
	 * translucent overlay.
	 */
	@Override
	protected void drawData(Canvas canvas, RectF content, float yMin, float yMax) {
		int count = mData.getXCount();
		ArrayList<BarDataSet> sets = mData.getDataSets();
		float slot = content.width() / Math.max(1, count);
		float barWidth = slot / (sets.size() + Math.max(0f, mData.getGroupSpace()) / 100f);
		float zero = yPosition(content, 0f, yMin, yMax);
		// The animation shows the groups from the left, so many as this.
		float reach = mPhaseX * count;

		for (int s = 0; s < sets.size(); s++) {
			BarDataSet set = sets.get(s);
			float space = barWidth * Math.min(Math.max(set.getBarSpacePercent(), 0f), 90f) / 100f;
			for (BarEntry e : set.getEntries()) {
				if (e.getXIndex() >= reach) {
					continue;
				}
				float left = xPosition(content, e.getXIndex(), count)
						- barWidth * sets.size() / 2f + s * barWidth + space / 2f;
				float right = left + barWidth - space;
				if (mDrawBarShadow) {
					mBarPaint.setColor(set.getBarShadowColor());
					canvas.drawRect(left, content.top, right, content.bottom, mBarPaint);
				}
				float top = yPosition(content, e.getValue() * mPhaseY, yMin, yMax);
				mBar.set(left, Math.min(top, zero), right, Math.max(top, zero));
				mBarPaint.setColor(set.getColor());
				canvas.drawRect(mBar, mBarPaint);
				if (mDrawYValues) {
					canvas.drawText(format(e.getValue()), (left + right) / 2f,
							mBar.top - 4 * mDensity, mValuePaint);
				}
			}
		}
	}
}

/* Stand-in for the MPAndroidChart library, old API (not served): a small working replacement. */
package com.github.mikephil.charting.charts;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/** Draws each data set as a line through its values, the first x label at the left edge. */
public class LineChart extends BaseChart<LineData> {
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeJoin(Paint.Join.ROUND);
		mCirclePaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected boolean startsAtZero() {
		return false;
	}

	@Override
	protected float xPosition(RectF content, int index, int count) {
		if (count <= 1) {
			return content.centerX();
		}
		return content.left + index * content.width() / (count - 1);
	}

	@Override
	protected void drawData(Canvas canvas, RectF content, float yMin, float yMax) {
		int count = mData.getXCount();
		// The animation shows the lines up to this x index, the last segment in part.
		float reach = mPhaseX * Math.max(0, count - 1);
		for (LineDataSet set : mData.getDataSets()) {
			ArrayList<Entry> entries = set.getEntries();
			mPath.reset();
			Entry previous = null;
			for (Entry e : entries) {
				float x = xPosition(content, e.getXIndex(), count);
				float y = yPosition(content, e.getValue() * mPhaseY, yMin, yMax);
				if (previous == null) {
					if (e.getXIndex() > reach) {
						break;
					}
					mPath.moveTo(x, y);
				} else if (e.getXIndex() <= reach) {
					mPath.lineTo(x, y);
				} else {
					float px = xPosition(content, previous.getXIndex(), count);
					float py = yPosition(content, previous.getValue() * mPhaseY, yMin, yMax);
					float part = (reach - previous.getXIndex())
							/ (float) (e.getXIndex() - previous.getXIndex());
					mPath.lineTo(px + (x - px) * part, py + (y - py) * part);
					break;
				}
				previous = e;
			}
			mLinePaint.setColor(set.getColor());
			mLinePaint.setStrokeWidth(Math.max(1f, set.getLineWidth() * mDensity));
			canvas.drawPath(mPath, mLinePaint);

			for (Entry e : entries) {
				if (e.getXIndex() > reach) {
					break;
				}
				float x = xPosition(content, e.getXIndex(), count);
				float y = yPosition(content, e.getValue() * mPhaseY, yMin, yMax);
				if (set.getCircleSize() > 0) {
					mCirclePaint.setColor(set.getCircleColor());
					canvas.drawCircle(x, y, set.getCircleSize() * mDensity, mCirclePaint);
				}
				if (mDrawYValues) {
					canvas.drawText(format(e.getValue()), x, y - 4 * mDensity, mValuePaint);
				}
			}

			if (mHighlightIndex >= 0) {
				float x = xPosition(content, mHighlightIndex, count);
				mLinePaint.setColor(set.getHighLightColor());
				mLinePaint.setStrokeWidth(mDensity);
				canvas.drawLine(x, content.top, x, content.bottom, mLinePaint);
				for (Entry e : entries) {
					if (e.getXIndex() == mHighlightIndex) {
						float y = yPosition(content, e.getValue(), yMin, yMax);
						canvas.drawText(format(e.getValue()), x, y - 4 * mDensity, mValuePaint);
					}
				}
			}
		}
	}
}

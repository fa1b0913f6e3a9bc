/* Stand-in for the MPAndroidChart library, old API (not served): a small working replacement. */
package com.github.mikephil.charting.charts;

import java.text.DecimalFormat;
import java.util.ArrayList;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.BaseData;
import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

/**
 * What line and bar charts share: the frame with y labels on the left, x labels and a legend
 * below, grid lines, a description, the touch highlight and the grow-in animation. Subclasses
 * draw the data into the frame.
 */
public abstract class BaseChart<D extends BaseData<? extends BaseDataSet<? extends Entry>>>
		extends View {
	private static final DecimalFormat VALUE_FORMAT = new DecimalFormat("0.##");

	protected D mData;
	protected boolean mDrawYValues = true;
	/** How far the animation has come along x and y, 0 to 1. */
	protected float mPhaseX = 1f;
	protected float mPhaseY = 1f;
	/** The x index picked by touch, or -1. */
	protected int mHighlightIndex = -1;
	protected final float mDensity;
	protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final XLabels mXLabels = new XLabels();
	private final YLabels mYLabels = new YLabels();
	private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mGridPaint = new Paint();
	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mContent = new RectF();
	private String mDescription = "";
	private boolean mDrawVerticalGrid = true;
	private boolean mDrawGridBackground = true;
	private boolean mTouchEnabled = true;

	public BaseChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
				getResources().getDisplayMetrics());
		mLabelPaint.setTextSize(textSize);
		mLabelPaint.setColor(Color.DKGRAY);
		mValuePaint.setTextSize(textSize);
		mValuePaint.setColor(Color.DKGRAY);
		mValuePaint.setTextAlign(Paint.Align.CENTER);
		mGridPaint.setColor(Color.rgb(200, 200, 200));
		mGridPaint.setStrokeWidth(1f);
	}

	public void setData(D data) {
		mData = data;
		mHighlightIndex = -1;
		invalidate();
	}

	public void setDrawYValues(boolean enabled) {
		mDrawYValues = enabled;
		invalidate();
	}

	public void setDescription(String description) {
		mDescription = description != null ? description : "";
		invalidate();
	}

	public void setDrawVerticalGrid(boolean enabled) {
		mDrawVerticalGrid = enabled;
		invalidate();
	}

	public void setDrawGridBackground(boolean enabled) {
		mDrawGridBackground = enabled;
		invalidate();
	}

	public void setTouchEnabled(boolean enabled) {
		mTouchEnabled = enabled;
		if (!enabled) {
			mHighlightIndex = -1;
			invalidate();
		}
	}

	public XLabels getXLabels() {
		return mXLabels;
	}

	public YLabels getYLabels() {
		return mYLabels;
	}

	/** Reveals the data from left to right over the given milliseconds. */
	public void animateX(int durationMillis) {
		mPhaseX = 0f;
		animate(durationMillis, true);
	}

	/** Reveals the data from left to right and grows it from the base line at the same time. */
	public void animateXY(int durationMillisX, int durationMillisY) {
		mPhaseX = 0f;
		mPhaseY = 0f;
		animate(durationMillisX, true);
		animate(durationMillisY, false);
	}

	private void animate(int durationMillis, final boolean alongX) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(Math.max(0, durationMillis));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float phase = (Float) animation.getAnimatedValue();
				if (alongX) {
					mPhaseX = phase;
				} else {
					mPhaseY = phase;
				}
				invalidate();
			}
		});
		animator.start();
	}

	/** Whether the y axis always takes in 0 (bars stand on it) or fits the data only. */
	protected abstract boolean startsAtZero();

	/** Where x index i goes, horizontally, in a frame of the given count of positions. */
	protected abstract float xPosition(RectF content, int index, int count);

	/** Draws the data into the content frame; yMin and yMax are the axis ends. */
	protected abstract void drawData(Canvas canvas, RectF content, float yMin, float yMax);

	protected static float yPosition(RectF content, float value, float yMin, float yMax) {
		return content.bottom - (value - yMin) / (yMax - yMin) * content.height();
	}

	protected static String format(float value) {
		// Sums of steps may miss 0 by a rounding error; "-0" is not shown.
		return VALUE_FORMAT.format(Math.abs(value) < 1e-6f ? 0f : value);
	}

	/**
	 * Touch here only picks the nearest x index. MPAndroidChart also pinch-zooms and drags, and
	 * reports the pick to a value-selected listener.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mTouchEnabled || mData == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			int count = mData.getXCount();
			int nearest = -1;
			float best = Float.MAX_VALUE;
			for (int i = 0; i < count; i++) {
				float d = Math.abs(xPosition(mContent, i, count) - event.getX());
				if (d < best) {
					best = d;
					nearest = i;
				}
			}
			mHighlightIndex = nearest;
			break;
		default:
			mHighlightIndex = -1;
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float pad = 8 * mDensity;
		if (mData == null || !mData.hasEntries()) {
			mLabelPaint.setTypeface(null);
			mLabelPaint.setTextAlign(Paint.Align.CENTER);
			// The empty-chart text is fixed here, where MPAndroidChart shows its own default
			// message.
			canvas.drawText("暂无数据", getWidth() / 2f, getHeight() / 2f, mLabelPaint);
			return;
		}

		// The y axis: labelCount evenly spaced round values that take in all data.
		float min = mData.getYMin();
		float max = mData.getYMax();
		if (startsAtZero()) {
			min = Math.min(0f, min);
			max = Math.max(0f, max);
		}
		int labelCount = Math.max(2, mYLabels.getLabelCount());
		float step = roundStep((max - min) / (labelCount - 1));
		float yMin = (float) Math.floor(min / step) * step;
		int steps = labelCount - 1;
		while (yMin + step * steps < max) {
			steps++;
		}
		float yMax = yMin + step * steps;

		mLabelPaint.setTypeface(mYLabels.getTypeface());
		float yLabelWidth = 0f;
		for (int k = 0; k <= steps; k++) {
			yLabelWidth = Math.max(yLabelWidth, mLabelPaint.measureText(format(yMin + k * step)));
		}
		float textHeight = mLabelPaint.getFontSpacing();
		ArrayList<? extends BaseDataSet<? extends Entry>> sets = mData.getDataSets();
		mContent.set(getPaddingLeft() + yLabelWidth + pad, getPaddingTop() + pad + textHeight,
				getWidth() - getPaddingRight() - pad,
				getHeight() - getPaddingBottom() - pad - 2 * textHeight - pad);
		if (mContent.width() <= 0 || mContent.height() <= 0) {
			return;
		}

		if (mDrawGridBackground) {
			mFillPaint.setColor(Color.rgb(240, 240, 240));
			canvas.drawRect(mContent, mFillPaint);
		}

		// Horizontal grid lines with their y labels.
		mLabelPaint.setTextAlign(Paint.Align.RIGHT);
		for (int k = 0; k <= steps; k++) {
			float v = yMin + k * step;
			float y = yPosition(mContent, v, yMin, yMax);
			canvas.drawLine(mContent.left, y, mContent.right, y, mGridPaint);
			canvas.drawText(format(v), mContent.left - pad / 2, y + textHeight / 3, mLabelPaint);
		}

		// Vertical grid lines and x labels; labels that would overlap are skipped.
		int count = mData.getXCount();
		ArrayList<String> xVals = mData.getXVals();
		mLabelPaint.setTypeface(mXLabels.getTypeface());
		mLabelPaint.setTextAlign(mXLabels.isCenterXLabelText() ? Paint.Align.CENTER
				: Paint.Align.LEFT);
		float widest = 0f;
		for (String label : xVals) {
			widest = Math.max(widest, mLabelPaint.measureText(label));
		}
		float spacing = count > 1 ? Math.abs(xPosition(mContent, 1, count)
				- xPosition(mContent, 0, count)) : mContent.width();
		int every = Math.max(1, (int) Math.ceil((widest + pad) / Math.max(1f, spacing)));
		for (int i = 0; i < count; i++) {
			float x = xPosition(mContent, i, count);
			if (mDrawVerticalGrid) {
				canvas.drawLine(x, mContent.top, x, mContent.bottom, mGridPaint);
			}
			if (i % every == 0 && i < xVals.size()) {
				canvas.drawText(xVals.get(i), x, mContent.bottom + textHeight, mLabelPaint);
			}
		}
		canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom,
				mGridPaint);
		canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mGridPaint);

		canvas.save();
		canvas.clipRect(mContent.left, getPaddingTop(), mContent.right + pad, mContent.bottom);
		drawData(canvas, mContent, yMin, yMax);
		canvas.restore();

		// The legend: a colour square and the label of each set; then the description.
		float legendY = getHeight() - getPaddingBottom() - pad;
		float box = textHeight * 0.7f;
		float x = mContent.left;
		mLabelPaint.setTypeface(null);
		mLabelPaint.setTextAlign(Paint.Align.LEFT);
		for (BaseDataSet<? extends Entry> set : sets) {
			mFillPaint.setColor(set.getColor());
			canvas.drawRect(x, legendY - box, x + box, legendY, mFillPaint);
			x += box + pad / 2;
			String label = set.getLabel() != null ? set.getLabel() : "";
			canvas.drawText(label, x, legendY, mLabelPaint);
			x += mLabelPaint.measureText(label) + pad;
		}
		if (mDescription.length() > 0) {
			mLabelPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(mDescription, mContent.right, legendY, mLabelPaint);
		}
	}

	/** A round step (1, 2 or 5 times a power of ten) at least as large as the given one. */
	private static float roundStep(float raw) {
		if (!(raw > 0f) || Float.isInfinite(raw)) {
			return 1f;
		}
		double power = Math.pow(10, Math.floor(Math.log10(raw)));
		double fraction = raw / power;
		double nice = fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10;
		return (float) (nice * power);
	}
}

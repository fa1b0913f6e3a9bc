package com.calbedor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可放在ListView或ScrollView中的GridView: measures all its rows instead of scrolling.
 */
public class ItemGridView extends GridView {

	public ItemGridView(Context context) {
		super(context);
	}

	public ItemGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

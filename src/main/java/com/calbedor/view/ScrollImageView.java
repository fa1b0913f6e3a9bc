/*
 * Image view, built from XML through its two-argument constructor, that sets its frame to 100 by
 * 10 pixels at the origin and paints the drawer_line drawable as its background.
 */
package com.calbedor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.calbedor.newtourongsu.R;

/**
 * 滚动条
 */
public class ScrollImageView extends ImageView {

	public ScrollImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		DisplayMetrics dm = new DisplayMetrics();
		// imageView中onLayout方法里会调用setFrame为ImageView重新设置参数，所以会造成无论xml中android:layout_width="**"
		// android:layout_height="**"设置的宽和高都无用的现象
		this.setFrame(0, 0, 100, 10);
		this.setBackgroundResource(R.drawable.drawer_line);
	}

}

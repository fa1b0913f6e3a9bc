/*
 * Adds nothing to ImageButton beyond its two constructors, and layouts refer to it by this name.
 */
package com.calbedor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 底部弹出框 (SheetPopWindow) 的圆形按钮; its round look comes from its background drawable.
 */
public class RoundImageButton extends ImageButton {

	public RoundImageButton(Context context) {
		super(context);
	}

	public RoundImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

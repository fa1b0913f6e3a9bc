/*
 * Callback that hands a loaded Bitmap, its target ImageView and extra params.
 */
package com.calbedor.trdata;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 加载图片回调接口
 *
 */
public interface ImageCallback {
	public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
}

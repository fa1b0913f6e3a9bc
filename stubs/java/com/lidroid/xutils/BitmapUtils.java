/* Stand-in for the xUtils BitmapUtils (not served): hands the work on to Universal Image Loader. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows a picture from a URL, an asset ("assets/name.png") or a file path in a view. Universal
 * Image Loader loads and caches it; it is set up with its defaults here if nothing did so first.
 */
public class BitmapUtils {
	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();
	private static final String ASSETS_PREFIX = "assets/";

	private final Context mContext;

	public BitmapUtils(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext()
				: context;
	}

	/** An ImageView gets the picture as its image, any other view as its background. */
	public void display(final View container, String uri) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(mContext));
		}
		String imageUri = toImageLoaderUri(uri);
		if (container instanceof ImageView) {
			loader.displayImage(imageUri, (ImageView) container, OPTIONS);
		} else {
			loader.loadImage(imageUri, OPTIONS, new SimpleImageLoadingListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
					container.setBackgroundDrawable(
							new BitmapDrawable(container.getResources(), bitmap));
				}
			});
		}
	}

	/** "assets/a.png" becomes "assets://a.png", "/sdcard/a.png" "file:///sdcard/a.png". */
	private static String toImageLoaderUri(String uri) {
		if (uri == null) {
			return null;
		}
		if (uri.startsWith(ASSETS_PREFIX)) {
			return "assets://" + uri.substring(ASSETS_PREFIX.length());
		}
		if (uri.startsWith("/")) {
			return "file://" + uri;
		}
		return uri;
	}
}

/*
 * Initialises the shared ImageLoader with its default configuration when the process starts, so
 * screens such as chanpingtouxiang can call displayImage without setting it up.
 */
package com.calbedor.newtourongsu;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The program's Application (android:name in the manifest). It is created before any screen,
 * whichever screen starts first, and sets up the Universal Image Loader once for all of them.
 */
public class FinanceApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}

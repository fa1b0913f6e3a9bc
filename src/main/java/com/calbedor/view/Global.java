/*
 * Provides two static helpers: a short toast with a custom layout, and the running Android API
 * level.
 */
package com.calbedor.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.newtourongsu.R;

public class Global {

	/**
	 * Shows text for a short time in a toast made from the layout layoutRes, whose TextView
	 * txt_message takes the text. gravity places the toast, e.g. Gravity.BOTTOM.
	 */
	public static void showToastWithActivity(Activity activity, int layoutRes, String text, int gravity) {
		// The view is inflated with no parent because a toast view has none. The layout must
		// contain txt_message.
		View view = activity.getLayoutInflater().inflate(layoutRes, null);
		TextView message = (TextView) view.findViewById(R.id.txt_message);
		message.setText(text);
		Toast toast = new Toast(activity);
		toast.setView(view);
		// Only the gravity changes; the toast keeps its default offsets.
		toast.setGravity(gravity, toast.getXOffset(), toast.getYOffset());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * The device's Android API level, e.g. 11 for 3.0.
	 */
	public static int getSystemVersion(Context context) {
		// The context argument is not used.
		return Build.VERSION.SDK_INT;
	}
}

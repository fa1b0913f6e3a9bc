/* Plain stand-in for the JPush push service (not served): registers nothing, delivers no push. */
package cn.jpush.android.api;

import java.util.Set;

import android.content.Context;

public class JPushInterface {

	private JPushInterface() {
	}

	/**
	 * Empty here; JPush uses this pair for its usage statistics.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** Nothing is registered, so the callback is never called. */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags,
			TagAliasCallback callback) {
	}
}

/* Plain stand-in for the Umeng analytics service (not served): records nothing. */
package com.umeng.analytics;

import java.util.Map;

import android.content.Context;

/** Every call is accepted and dropped: no session, event or online setting is kept or sent. */
public class MobclickAgent {

	private MobclickAgent() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEventValue(Context context, String eventId, Map<String, String> attributes,
			int value) {
	}

	public static void setSessionContinueMillis(long millis) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}

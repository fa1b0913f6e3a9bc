/* Plain stand-in for the Umeng social sign-in service (not served): no sign-in is available. */
package com.umeng.socialize.sso;

import android.app.Activity;

/** Accepts the QZone settings and drops them: QZone sign-in is not offered. */
public class QZoneSsoHandler {

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}

	/**
	 * Registers nothing, unlike Umeng's handler, which adds QZone to the social SDK's platforms.
	 */
	public void addToSocialSDK() {
	}
}

/* Plain stand-in for the Umeng social sign-in service (not served): no sign-in is available. */
package com.umeng.socialize.sso;

import android.app.Activity;

/** Accepts the QQ settings and drops them: QQ sign-in is not offered. */
public class UMQQSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}

	/**
	 * The URL is dropped here; Umeng's handler keeps it as the link that QQ shares open.
	 */
	public void setTargetUrl(String url) {
	}

	public void addToSocialSDK() {
	}
}

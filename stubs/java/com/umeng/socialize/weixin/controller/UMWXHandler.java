/* Plain stand-in for the Umeng social sign-in service (not served): no sign-in is available. */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

/** Accepts the WeChat settings and drops them: WeChat sign-in is not offered. */
public class UMWXHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	/**
	 * Ignored here; in Umeng it makes the handler share to WeChat Moments instead of a chat.
	 */
	public void setToCircle(boolean toCircle) {
	}

	public void addToSocialSDK() {
	}
}

/* Plain stand-in for the Umeng social sign-in service (not served): no sign-in is available. */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * Sign-in through another platform. No platform can be reached, so every sign-in ends in the
 * listener's onError, and no user data is ever reported.
 */
public class UMSocialService {
	private final SocializeConfig mConfig = new SocializeConfig();

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return mConfig;
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform,
			SocializeListeners.UMAuthListener listener) {
		if (listener != null) {
			listener.onError(new SocializeException("Sign-in with " + platform
					+ " is not available in this build"), platform);
		}
	}

	/** Only reached after a sign-in, which never succeeds: calls nothing back. */
	public void getPlatformInfo(Context context, SHARE_MEDIA platform,
			SocializeListeners.UMDataListener listener) {
	}
}

/* Plain stand-in for the Umeng social sign-in service (not served): no sign-in is available. */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * Sign-in through another platform. No platform can be reached, so every sign-in ends in the
 * listener's onError and no user data is reported, unless a test has set an authorised account
 * with setAuthorisedAccount.
 */
public class UMSocialService {
	private static String authorisedUid;
	private static Map<String, Object> authorisedInfo;

	private final SocializeConfig mConfig = new SocializeConfig();

	UMSocialService() {
	}

	/**
	 * For tests only: the account the platform reports after a sign-in, uid and its user data
	 * (screen_name, profile_image_url ...); null uid: no sign-in (the default).
	 */
	public static void setAuthorisedAccount(String uid, Map<String, Object> info) {
		authorisedUid = uid;
		authorisedInfo = info;
	}

	public SocializeConfig getConfig() {
		return mConfig;
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform,
			SocializeListeners.UMAuthListener listener) {
		if (listener == null) {
			return;
		}
		// The real service calls the listener's onStart when sign-in begins; this stub never does.
		if (authorisedUid == null) {
			listener.onError(new SocializeException("Sign-in with " + platform
					+ " is not available in this build"), platform);
			return;
		}
		Bundle value = new Bundle();
		value.putString("uid", authorisedUid);
		listener.onComplete(value, platform);
	}

	/** Reports the user data of the authorised account, if a test set one. */
	public void getPlatformInfo(Context context, SHARE_MEDIA platform,
			SocializeListeners.UMDataListener listener) {
		// With no authorised account no callback ever comes, where the real service reports
		// onComplete with a failure status.
		if (listener != null && authorisedUid != null) {
			listener.onComplete(200, authorisedInfo == null ? new HashMap<String, Object>()
					: new HashMap<String, Object>(authorisedInfo));
		}
	}
}

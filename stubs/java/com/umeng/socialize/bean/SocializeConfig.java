/* Plain stand-in for the Umeng social sign-in service (not served): no sign-in is available. */
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

/** Accepts the follow settings and drops them: no account is ever followed. */
public class SocializeConfig {

	public void addFollow(SHARE_MEDIA platform, String uid) {
	}

	public void setOauthDialogFollowListener(SocializeListeners.MulStatusListener listener) {
	}
}

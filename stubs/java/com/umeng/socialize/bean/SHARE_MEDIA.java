/* Plain stand-in for the Umeng social sign-in service (not served): no sign-in is available. */
package com.umeng.socialize.bean;

/** The platforms the app names. */
public enum SHARE_MEDIA {
	QQ, WEIXIN, SINA, TENCENT
}

/* Plain stand-in for the Umeng social sign-in service (not served): no sign-in is available. */
package com.umeng.socialize.controller;

public class UMServiceFactory {

	private UMServiceFactory() {
	}

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}

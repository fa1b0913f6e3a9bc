/* Plain stand-in for the Umeng social sign-in service (not served): no sign-in is available. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/** WeChat's answer screen. No WeChat request is ever made, so if it is opened it just closes. */
public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Umeng's activity hands the intent to the WeChat API and reports the result; here it
		// closes at once.
		finish();
	}
}

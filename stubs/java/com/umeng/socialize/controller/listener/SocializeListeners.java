/* Plain stand-in for the Umeng social sign-in service (not served): no sign-in is available. */
package com.umeng.socialize.controller.listener;

import java.util.Map;

import android.os.Bundle;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.exception.SocializeException;

/** The callbacks of the social service. */
public class SocializeListeners {

	private SocializeListeners() {
	}

	public interface UMAuthListener {
		void onStart(SHARE_MEDIA platform);

		void onError(SocializeException e, SHARE_MEDIA platform);

		void onComplete(Bundle value, SHARE_MEDIA platform);

		void onCancel(SHARE_MEDIA platform);
	}

	public interface UMDataListener {
		void onStart();

		void onComplete(int status, Map<String, Object> info);
	}

	public interface MulStatusListener {
		void onStart();

		void onComplete(MultiStatus status, int platformCode, SocializeEntity entity);
	}
}

/* Plain stand-in for the Umeng update service (not served): checks nothing, offers no update. */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	private UmengUpdateAgent() {
	}

	/** No update server is asked; the app stays as it is. */
	public static void forceUpdate(Context context) {
	}
}

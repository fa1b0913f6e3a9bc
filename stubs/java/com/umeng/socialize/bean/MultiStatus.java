/* Plain stand-in for the Umeng social sign-in service (not served): no sign-in is available. */
package com.umeng.socialize.bean;

import java.util.HashMap;
import java.util.Map;

/** Per-account results of a follow request; there are none here. */
public class MultiStatus {
	private final Map<String, Integer> mChildren = new HashMap<String, Integer>();

	public Map<String, Integer> getAllChildren() {
		return mChildren;
	}
}

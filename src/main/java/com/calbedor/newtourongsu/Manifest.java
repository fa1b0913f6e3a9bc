/*
 * Holds custom permission names as string constants for use from code.
 */
package com.calbedor.newtourongsu;

public final class Manifest {

	public static final class permission {
		public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
		public static final String JPUSH_MESSAGE = "com.calbedor.newtourongsu.permission.JPUSH_MESSAGE";
	}
}

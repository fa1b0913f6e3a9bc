/* Plain stand-in for the Umeng social sign-in service (not served): no sign-in is available. */
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
	private static final long serialVersionUID = 1L;

	public SocializeException(String message) {
		super(message);
	}
}

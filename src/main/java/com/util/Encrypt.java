/*
 * Computes an MD5 digest of a string and writes it as hex, with no state. Both checked exceptions
 * become IllegalStateException, since every Java platform must provide MD5 and UTF-8.
 */
package com.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encrypt {

	/**
	 * MD5 of the UTF-8 bytes of str, as 32 lower-case hex digits (the callers upper-case it
	 * before sending a password).
	 */
	public static String md5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// A null str throws NullPointerException here.
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// & 0xff turns the signed byte into 0..255, so -1 prints as ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}

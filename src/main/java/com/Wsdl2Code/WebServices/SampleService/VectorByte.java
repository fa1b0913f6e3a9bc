/*
 * Holds the bytes one Byte at a time in a Vector and converts only at the edges: the SoapPrimitive
 * constructor decodes base64, toString encodes it.
 */
package com.Wsdl2Code.WebServices.SampleService;

import java.util.Vector;

import org.ksoap2.serialization.SoapPrimitive;

import android.util.Base64;

/**
 * A byte array of the service (xsd:base64Binary): it travels as base64 text, which toString
 * gives and the SoapPrimitive constructor reads.
 */
public class VectorByte extends Vector<Byte> {

	private static final long serialVersionUID = 1L;

	public VectorByte() {
	}

	/**
	 * The bytes of a base64 answer; a null (nil) answer gives no bytes.
	 */
	public VectorByte(SoapPrimitive soapPrimitive) {
		if (soapPrimitive == null) {
			return;
		}
		for (byte b : Base64.decode(soapPrimitive.toString(), Base64.DEFAULT)) {
			add(b);
		}
	}

	/**
	 * The bytes as base64 text, the form the service reads.
	 */
	@Override
	public synchronized String toString() {
		// Copies the elements out of the Vector into a primitive array, which the encoder takes.
		byte[] bytes = new byte[size()];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = get(i);
		}
		// NO_WRAP yields one line with no line breaks; for example, bytes 1, 2, 3 give "AQID".
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}

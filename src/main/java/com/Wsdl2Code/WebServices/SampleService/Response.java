/*
 * Turns a ksoap2 answer object into a plain holder, reading each field by element name only if it
 * arrived as a primitive value.
 */
package com.Wsdl2Code.WebServices.SampleService;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * What ServiceSample answers: child elements Message and Count.
 */
public class Response {

	public String Message;
	public int Count;

	/**
	 * Reads Message and Count where they are present as text; an absent or nil one keeps its
	 * default.
	 */
	public Response(SoapObject soapObject) {
		if (soapObject == null) {
			return;
		}
		if (soapObject.hasProperty("Message") && soapObject.getProperty("Message") instanceof SoapPrimitive) {
			Message = soapObject.getProperty("Message").toString();
		}
		if (soapObject.hasProperty("Count") && soapObject.getProperty("Count") instanceof SoapPrimitive) {
			// Count must be integer text: "12" gives 12, while "12.5" makes parseInt throw
			// NumberFormatException out of the constructor.
			Count = Integer.parseInt(soapObject.getProperty("Count").toString());
		}
	}
}

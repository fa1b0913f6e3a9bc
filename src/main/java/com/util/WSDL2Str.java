/*
 * Builds a SOAP 1.1 request from a method name and a parameter map, then posts it with ksoap2's
 * HttpTransportSE. It returns the first property of the response body as text. The service number
 * picks the namespace, which is used both for the request element and for the SOAPAction. The call
 * blocks until an answer arrives or the timeout passes. Every exception is caught and printed, and
 * the result becomes "", so a caller cannot tell one failure from another. There is no shared
 * state between calls.
 */
package com.util;

import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Calls one operation of the app's SOAP web service and gives back the text it answers.
 * Callers read "" as a network failure, so every failure (no connection, timeout, HTTP error,
 * SOAP fault, an answer without a text result) gives "".
 */
public class WSDL2Str {

	/**
	 * Namespace of the older services: products, trends, replies, news, feedback, and the user
	 * calls that answer with RegisterModel fields (addThirdPartyUser, setTokenSwitch).
	 */
	private static final String INFO_NAMESPACE = "http://service.example/";
	/**
	 * Namespace of the newer services: login, registration and passwords (answered as sysUser),
	 * bank cards, purchases, assets, red packets, the game and the version.
	 */
	private static final String ACCOUNT_NAMESPACE = "http://ws.service.example/";
	/**
	 * In milliseconds, passed to HttpTransportSE.
	 */
	private static final int TIME_OUT = 15000;

	/**
	 * An operation without parameters. Its one caller asks versionUrl, which the other callers
	 * reach with service 1.
	 */
	public static String getRemoteInfo(String method, String url) {
		return getRemoteInfo(method, url, null, 1);
	}

	/**
	 * @param property the parameters, sent in the map's iteration order (callers use LinkedHashMap)
	 * @param service which back end's namespace the request is written in: 0 the older services,
	 *            1 the newer ones (the callers pass 0 and 1 to the same registerUrl, by the
	 *            user record the call answers with)
	 */
	public static String getRemoteInfo(String method, String url, Map<String, Object> property, int service) {
		// Any number other than 1, such as 0 or 2, selects the older namespace.
		String nameSpace = service == 1 ? ACCOUNT_NAMESPACE : INFO_NAMESPACE;
		try {
			SoapObject request = new SoapObject(nameSpace, method);
			if (property != null) {
				for (Map.Entry<String, Object> entry : property.entrySet()) {
					// Properties are added in iteration order, which becomes the order of elements
					// in the request.
					request.addProperty(entry.getKey(), entry.getValue());
				}
			}
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport = new HttpTransportSE(url, TIME_OUT);
			// The SOAPAction is the namespace followed by the method, such as ACCOUNT_NAMESPACE +
			// "loginUser".
			transport.call(nameSpace + method, envelope);
			// Anything in bodyIn that is not a SoapObject fails this cast, is caught below, and
			// gives "".
			SoapObject response = (SoapObject) envelope.bodyIn;
			if (response == null || response.getPropertyCount() == 0) {
				return "";
			}
			Object answer = response.getProperty(0);
			// Only a primitive first property counts; a nested complex object as the first child
			// gives "".
			if (answer instanceof SoapPrimitive && answer.toString() != null) {
				return answer.toString();
			}
			return "";
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}

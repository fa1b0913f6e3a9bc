/* Stand-in for the ksoap2 library (not served): a small working replacement. */
package org.ksoap2;

/**
 * One extra HTTP header that HttpTransportSE.call sends with the request.
 */
public class HeaderProperty {

	private final String key;
	private final String value;

	public HeaderProperty(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}

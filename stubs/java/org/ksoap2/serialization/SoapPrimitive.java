/* Stand-in for the ksoap2 library (not served): a small working replacement. */
package org.ksoap2.serialization;

/**
 * An answer element that holds only text; toString gives that text.
 */
public class SoapPrimitive {

	final String namespace;
	final String name;
	private final String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}

/* Stand-in for the ksoap2 library (not served): a small working replacement. */
package org.ksoap2.serialization;

/**
 * Describes one property of a SoapObject or KvmSerializable: its element name, the namespace
 * the element is written in (null: the envelope decides), its type and its value.
 */
public class PropertyInfo {

	public String name;
	public String namespace;
	/** A Class, when set, gives the xsi:type written for the value when types are not implicit. */
	public Object type;
	private Object value;

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}

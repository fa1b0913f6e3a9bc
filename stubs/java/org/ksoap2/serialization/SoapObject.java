/* Stand-in for the ksoap2 library (not served): a small working replacement. */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * An element with child elements: as a request, the operation element and its parameters in the
 * order they were added; as an answer, the response element and its children, each a
 * SoapPrimitive (text), a SoapObject (element with children) or null (xsi:nil).
 */
public class SoapObject {

	final String namespace;
	final String name;
	private final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		PropertyInfo info = new PropertyInfo();
		info.name = name;
		info.setValue(value);
		properties.add(info);
		return this;
	}

	void addProperty(PropertyInfo info) {
		properties.add(info);
	}

	public boolean hasProperty(String name) {
		return find(name) != null;
	}

	/** The value of the first property with this name; an absent name throws RuntimeException. */
	public Object getProperty(String name) {
		PropertyInfo info = find(name);
		if (info == null) {
			throw new RuntimeException("illegal property: " + name);
		}
		return info.getValue();
	}

	public Object getProperty(int index) {
		return properties.get(index).getValue();
	}

	public int getPropertyCount() {
		return properties.size();
	}

	/** Copies name, namespace, type and value of the property at index into info. */
	public void getPropertyInfo(int index, PropertyInfo info) {
		PropertyInfo p = properties.get(index);
		info.name = p.name;
		info.namespace = p.namespace;
		info.type = p.type;
		info.setValue(p.getValue());
	}

	private PropertyInfo find(String name) {
		for (PropertyInfo p : properties) {
			if (p.name != null && p.name.equals(name)) {
				return p;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder(name == null ? "" : name).append('{');
		for (PropertyInfo p : properties) {
			b.append(p.name).append('=').append(p.getValue()).append("; ");
		}
		return b.append('}').toString();
	}
}

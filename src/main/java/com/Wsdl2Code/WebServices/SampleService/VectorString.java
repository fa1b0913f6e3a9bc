/*
 * Collects the children of a ksoap2 list element as strings, one entry per child, so positions
 * match the answer.
 */
package com.Wsdl2Code.WebServices.SampleService;

import java.util.Vector;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * A list of strings of the service: one child element per string, in order; an empty child
 * gives "", a nil child null.
 */
public class VectorString extends Vector<String> {

	private static final long serialVersionUID = 1L;

	public VectorString(SoapObject soapObject) {
		if (soapObject == null) {
			return;
		}
		for (int i = 0; i < soapObject.getPropertyCount(); i++) {
			Object obj = soapObject.getProperty(i);
			// A primitive child gives its text, a null child gives null, and any other child, such
			// as a complex element, gives "".
			add(obj instanceof SoapPrimitive ? obj.toString() : obj == null ? null : "");
		}
	}
}

/*
 * Builds WSPerson objects from the children of a list element, one entry per child, index for
 * index.
 */
package com.Wsdl2Code.WebServices.SampleService;

import java.util.Vector;

import org.ksoap2.serialization.SoapObject;

/**
 * A list of WSPerson of the service: one child element per person, in order; a nil child gives
 * null.
 */
public class VectorWSPerson extends Vector<WSPerson> {

	private static final long serialVersionUID = 1L;

	public VectorWSPerson(SoapObject soapObject) {
		if (soapObject == null) {
			return;
		}
		for (int i = 0; i < soapObject.getPropertyCount(); i++) {
			Object obj = soapObject.getProperty(i);
			// A child that is not a complex element, a primitive included, also becomes null,
			// which keeps the indexes aligned.
			add(obj instanceof SoapObject ? new WSPerson((SoapObject) obj) : null);
		}
	}
}

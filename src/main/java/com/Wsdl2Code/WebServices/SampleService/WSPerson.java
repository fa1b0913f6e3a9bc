/*
 * Holds one person read from a ksoap2 complex element, picking Name and Age by element name; the
 * no-argument constructor leaves both at their defaults.
 */
package com.Wsdl2Code.WebServices.SampleService;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * A person as the service sends it: child elements Name and Age.
 */
public class WSPerson {

	public String Name;
	public int Age;

	public WSPerson() {
	}

	/**
	 * Reads Name and Age where they are present as text; an absent or nil one keeps its default.
	 */
	public WSPerson(SoapObject soapObject) {
		if (soapObject == null) {
			return;
		}
		if (soapObject.hasProperty("Name") && soapObject.getProperty("Name") instanceof SoapPrimitive) {
			Name = soapObject.getProperty("Name").toString();
		}
		if (soapObject.hasProperty("Age") && soapObject.getProperty("Age") instanceof SoapPrimitive) {
			// Age must be integer text or parseInt throws; an absent Age stays 0, the same value
			// as a sent 0.
			Age = Integer.parseInt(soapObject.getProperty("Age").toString());
		}
	}
}

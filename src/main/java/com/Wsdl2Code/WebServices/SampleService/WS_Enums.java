/*
 * Groups the service's enums; TestEnum converts both ways by constant name, through toString and
 * fromString.
 */
package com.Wsdl2Code.WebServices.SampleService;

/**
 * The enumerations of the service.
 */
public class WS_Enums {

	/**
	 * The SOAP version of a service (SampleService always writes SOAP 1.1).
	 */
	public enum SoapProtocolVersion {
		Default, Soap11, Soap12;
	}

	/**
	 * Sent and received as its name (toString).
	 */
	public enum TestEnum {
		One, Two, Three;

		/**
		 * The constant with this name, or null for any other text.
		 */
		public static TestEnum fromString(String str) {
			for (TestEnum e : values()) {
				// The match is exact and case-sensitive, so "one" gives null; a null str also
				// gives null, because equals(null) is false.
				if (e.toString().equals(str)) {
					return e;
				}
			}
			return null;
		}
	}
}

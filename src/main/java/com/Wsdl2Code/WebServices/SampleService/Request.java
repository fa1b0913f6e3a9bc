/*
 * Exposes Name and Age to ksoap2 by index: getPropertyCount says there are two, getProperty gives
 * the value at 0 or 1, and getPropertyInfo names and types the same index, so the three must stay
 * in step.
 */
package com.Wsdl2Code.WebServices.SampleService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * What ServiceSample sends: the element req with the children Name and Age.
 */
public class Request implements KvmSerializable {

	public String Name;
	public int Age;

	public Request() {
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return Name;
		case 1:
			// Age is boxed to Integer, matching the Integer.class type given for index 1; any
			// other index gives null.
			return Age;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.name = "Name";
			info.type = String.class;
			break;
		case 1:
			info.name = "Age";
			info.type = Integer.class;
			break;
		}
	}
}

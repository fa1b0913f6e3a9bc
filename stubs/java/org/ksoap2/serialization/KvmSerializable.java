/* Stand-in for the ksoap2 library (not served): a small working replacement. */
package org.ksoap2.serialization;

import java.util.Hashtable;

/**
 * A complex value that SoapSerializationEnvelope can write as a nested element: one child
 * element per property, named by getPropertyInfo, holding getProperty's value.
 */
public interface KvmSerializable {

	/**
	 * ksoap2's interface also has setProperty(int, Object); this one does not declare it.
	 */
	Object getProperty(int index);

	int getPropertyCount();

	/** Fills info.name (and, if it is to differ from the envelope's choice, info.namespace). */
	void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info);
}

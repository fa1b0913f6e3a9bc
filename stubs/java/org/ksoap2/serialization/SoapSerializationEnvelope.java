/* Stand-in for the ksoap2 library (not served): a small working replacement. */
package org.ksoap2.serialization;

import java.util.Base64;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes a SoapObject body as XML and reads the answer's body element back into SoapObject and
 * SoapPrimitive values.
 * <p>
 * Request form: the operation element in the SoapObject's namespace, one child element per
 * property in the order added. Property elements are unqualified, or in the operation's
 * namespace when dotNet is set. A SoapObject or KvmSerializable value becomes a nested element
 * with its own properties as children, byte[] is written as base64, null as xsi:nil, anything
 * else as its toString text. Unless implicitTypes is set, simple values carry an xsd type and
 * mapped classes (addMapping) their mapped name as xsi:type.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	public boolean implicitTypes;
	public boolean dotNet;

	/** class -> {namespace, type name}, from addMapping. */
	private final Map<Class<?>, String[]> mappings = new HashMap<Class<?>, String[]>();
	private int prefixes;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	@SuppressWarnings("rawtypes")
	public void addMapping(String namespace, String name, Class clazz) {
		mappings.put(clazz, new String[] { namespace, name });
	}

	@Override
	protected void writeBody(StringBuilder out) {
		prefixes = 0;
		if (bodyOut instanceof SoapObject) {
			SoapObject op = (SoapObject) bodyOut;
			String ns = op.namespace == null ? "" : op.namespace;
			out.append("<n0:").append(op.name).append(" xmlns:n0=\"").append(escape(ns)).append("\">");
			writeChildren(out, op, ns, "");
			out.append("</n0:").append(op.name).append('>');
		} else if (bodyOut != null) {
			out.append(escape(bodyOut.toString()));
		}
	}

	/** Writes the properties of a SoapObject or KvmSerializable; defaultNs is the xmlns in force. */
	private void writeChildren(StringBuilder out, Object owner, String ownerNs, String defaultNs) {
		if (owner instanceof SoapObject) {
			SoapObject o = (SoapObject) owner;
			for (int i = 0; i < o.getPropertyCount(); i++) {
				PropertyInfo info = new PropertyInfo();
				o.getPropertyInfo(i, info);
				writeElement(out, info, info.getValue(), ownerNs, defaultNs);
			}
		} else {
			KvmSerializable k = (KvmSerializable) owner;
			// Always an empty table here; ksoap2 passes the envelope's own properties table to
			// getPropertyInfo.
			Hashtable<Object, Object> none = new Hashtable<Object, Object>();
			for (int i = 0; i < k.getPropertyCount(); i++) {
				PropertyInfo info = new PropertyInfo();
				k.getPropertyInfo(i, none, info);
				writeElement(out, info, k.getProperty(i), ownerNs, defaultNs);
			}
		}
	}

	private void writeElement(StringBuilder out, PropertyInfo info, Object value, String ownerNs,
			String defaultNs) {
		String ns = info.namespace != null && info.namespace.length() > 0 ? info.namespace
				: (dotNet ? ownerNs : "");
		out.append('<').append(info.name);
		if (!ns.equals(defaultNs)) {
			out.append(" xmlns=\"").append(escape(ns)).append('"');
		}
		if (value == null) {
			out.append(" xsi:nil=\"true\"/>");
			return;
		}
		if (!implicitTypes) {
			writeType(out, info, value);
		}
		out.append('>');
		if (value instanceof SoapObject) {
			SoapObject o = (SoapObject) value;
			writeChildren(out, o, o.namespace == null ? ownerNs : o.namespace, ns);
		} else if (value instanceof KvmSerializable) {
			String[] mapping = mappings.get(value.getClass());
			writeChildren(out, value, mapping == null ? ownerNs : mapping[0], ns);
		} else if (value instanceof byte[]) {
			out.append(Base64.getEncoder().encodeToString((byte[]) value));
		} else {
			out.append(escape(value.toString()));
		}
		out.append("</").append(info.name).append('>');
	}

	private void writeType(StringBuilder out, PropertyInfo info, Object value) {
		Object type = info.type instanceof Class ? info.type : value.getClass();
		String xsd = null;
		if (type == String.class) {
			xsd = "string";
		} else if (type == Integer.class) {
			xsd = "int";
		} else if (type == Long.class) {
			xsd = "long";
		} else if (type == Boolean.class) {
			xsd = "boolean";
		} else if (type == Double.class) {
			xsd = "double";
		} else if (type == Float.class) {
			xsd = "float";
		} else if (type == Short.class) {
			xsd = "short";
		} else if (type == byte[].class) {
			xsd = "base64Binary";
		}
		if (xsd != null) {
			out.append(" xsi:type=\"xsd:").append(xsd).append('"');
			return;
		}
		String[] mapping = mappings.get(value.getClass());
		if (mapping == null && value instanceof SoapObject) {
			SoapObject o = (SoapObject) value;
			mapping = new String[] { o.namespace, o.name };
		}
		if (mapping != null && mapping[0] != null && mapping[1] != null) {
			String prefix = "t" + (++prefixes);
			out.append(" xmlns:").append(prefix).append("=\"").append(escape(mapping[0]))
					.append("\" xsi:type=\"").append(prefix).append(':').append(mapping[1]).append('"');
		}
	}

	/**
	 * The answer's body element as a SoapObject: each child element becomes a property named by
	 * its local name, holding a SoapObject if it has child elements or no content at all (so an
	 * empty list reads as a SoapObject without properties, as in ksoap2), null if it is xsi:nil,
	 * and otherwise a SoapPrimitive with its text.
	 */
	@Override
	protected Object readBody(Element element) {
		// Mappings from addMapping are not used when reading; ksoap2 builds an instance of the
		// mapped class for an element whose xsi:type is mapped, while this always gives
		// SoapObject, SoapPrimitive or null.
		SoapObject o = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element child = (Element) n;
			PropertyInfo info = new PropertyInfo();
			info.name = child.getLocalName();
			info.namespace = child.getNamespaceURI();
			String nil = child.getAttributeNS(XSI, "nil");
			if ("true".equals(nil) || "1".equals(nil)) {
				info.setValue(null);
			} else if (firstChild(child, null) != null || child.getTextContent().isEmpty()) {
				info.setValue(readBody(child));
			} else {
				info.setValue(new SoapPrimitive(child.getNamespaceURI(), child.getLocalName(),
						child.getTextContent()));
			}
			o.addProperty(info);
		}
		return o;
	}
}

/* Stand-in for the ksoap2 library (not served): a small working replacement. */
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A SOAP 1.1 envelope: bodyOut is what the request carries, bodyIn what the answer carried.
 * Writing the body object and reading the answer's body element into objects are left to
 * SoapSerializationEnvelope; this class writes the envelope around the body, parses the answer
 * and turns a SOAP Fault into an IOException.
 */
public abstract class SoapEnvelope {

	public static final int VER11 = 110;

	protected static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	protected static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	protected static final String XSD = "http://www.w3.org/2001/XMLSchema";

	/** The answer's body: set by HttpTransportSE.call once the answer is read. */
	public Object bodyIn;
	/** The request's body, set through setOutputSoapObject. */
	public Object bodyOut;

	public SoapEnvelope(int version) {
		// Only SOAP 1.1 is written, the one version the callers ask for.
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The request as UTF-8 XML, as HttpTransportSE posts it. */
	public byte[] requestBytes() {
		StringBuilder out = new StringBuilder();
		out.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		out.append("<soap:Envelope xmlns:soap=\"").append(ENV)
				.append("\" xmlns:xsi=\"").append(XSI)
				.append("\" xmlns:xsd=\"").append(XSD).append("\">");
		out.append("<soap:Body>");
		writeBody(out);
		out.append("</soap:Body></soap:Envelope>");
		return out.toString().getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Reads an answer envelope into bodyIn. A Fault in the body, an answer that is not a SOAP
	 * envelope, or unreadable XML throws IOException.
	 */
	public void parseResponse(InputStream in) throws IOException {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setExpandEntityReferences(false);
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// Parsers without the feature still read plain SOAP answers.
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(in);
		} catch (ParserConfigurationException e) {
			throw new IOException("no XML parser: " + e.getMessage(), e);
		} catch (SAXException e) {
			throw new IOException("answer is not XML: " + e.getMessage(), e);
		}
		Element envelope = doc.getDocumentElement();
		if (!"Envelope".equals(envelope.getLocalName())) {
			throw new IOException("answer is not a SOAP envelope: <" + envelope.getNodeName() + ">");
		}
		Element body = firstChild(envelope, "Body");
		if (body == null) {
			throw new IOException("SOAP answer without a Body");
		}
		Element first = firstChild(body, null);
		// Here a Fault throws at once; ksoap2 instead keeps a SoapFault in bodyIn, and getResponse
		// throws it.
		if (first != null && "Fault".equals(first.getLocalName())) {
			Element code = firstChild(first, "faultcode");
			Element string = firstChild(first, "faultstring");
			throw new IOException("SOAP fault " + (code == null ? "" : code.getTextContent().trim())
					+ ": " + (string == null ? "" : string.getTextContent().trim()));
		}
		bodyIn = first == null ? null : readBody(first);
	}

	/** Writes bodyOut as the content of soap:Body. */
	protected abstract void writeBody(StringBuilder out);

	/** Turns the first element of the answer's body into the object kept in bodyIn. */
	protected abstract Object readBody(Element element);

	/** The first child element with this local name, or the first child element when name is null. */
	protected static Element firstChild(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE
					&& (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	/** XML text escaping for element content and attribute values. */
	protected static String escape(String s) {
		StringBuilder b = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				b.append("&amp;");
				break;
			case '<':
				b.append("&lt;");
				break;
			case '>':
				b.append("&gt;");
				break;
			case '"':
				b.append("&quot;");
				break;
			case '\r':
				b.append("&#13;");
				break;
			default:
				b.append(c);
			}
		}
		return b.toString();
	}
}

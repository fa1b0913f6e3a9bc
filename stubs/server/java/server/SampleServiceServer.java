/* Stand-in for the SOAP service that com.Wsdl2Code.WebServices.SampleService calls (not available). */
package server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;

/**
 * The sample service on StubServer's port, path /sampleservice.asmx (callers pass e.g.
 * http://soap-demo.example:8080/sampleservice.asmx). SOAP 1.1 in the .asmx form that
 * SampleService reads: the operation element in namespace http://Wsdl2CodeTestService/ with its
 * parameters as children; the answer {@code <OpResponse><OpResult>...</OpResult></OpResponse>},
 * whose result is text for simple values (base64 for bytes) and child elements for objects and
 * lists. A wrong namespace or SOAPAction, an unknown operation or a bad parameter is answered
 * with a SOAP Fault (HTTP 500).
 * <p>
 * State: a list of people (Name, Age), a byte array and an enum value. Operations:
 * HelloWorld ("Hello World"); GetString (a greeting to the newest person); ServiceSample(req:
 * Name, Age) adds that person and answers Message (the greeting) and Count (people held);
 * getListStrings (the names); GetListOfCustomObject (the people); GetPerson (the newest);
 * GetInt32 (number of people); GetInt16 (the newest person's age); GetInt64 (requests answered so
 * far, this one included); GetLong (length of the byte array); GetDouble (average age);
 * GetByteArray (the byte array); GetBackByteArray(data) keeps data and echoes it; sendEnum(enum1)
 * keeps enum1 and echoes it; GetEnum (the enum kept); getEnum(enum2) echoes enum2; GetVoid
 * (nothing).
 */
final class SampleServiceServer {

	static final String PATH = "/sampleservice.asmx";
	static final String NS = "http://Wsdl2CodeTestService/";
	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final List<String> ENUMS = Arrays.asList("One", "Two", "Three");

	private static final List<String[]> people = new ArrayList<String[]>();
	private static byte[] bytes;
	private static String enumValue;
	private static long requests;

	static {
		reset();
	}

	private SampleServiceServer() {
	}

	/** Back to the starting state: Alice (30) and Bob (25), the bytes of "Hello World", One. */
	static synchronized void reset() {
		people.clear();
		people.add(new String[] { "Alice", "30" });
		people.add(new String[] { "Bob", "25" });
		bytes = "Hello World".getBytes(StandardCharsets.UTF_8);
		enumValue = "One";
		requests = 0;
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			if (!"POST".equals(ex.getRequestMethod())) {
				send(ex, 405, "method not allowed");
				return;
			}
			String answer;
			try {
				answer = answer(ex);
			} catch (Exception e) {
				send(ex, 500, envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
						+ StubServer.escape(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>"));
				return;
			}
			send(ex, 200, envelope(answer));
		} finally {
			ex.close();
		}
	}

	/** The body of the answer to this request; a throw becomes a Fault. */
	private static synchronized String answer(HttpExchange ex) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(ex.getRequestBody().readAllBytes()));
		Element body = child(doc.getDocumentElement(), "Body");
		Element op = body == null ? null : child(body, null);
		if (op == null) {
			throw new IllegalArgumentException("no operation in the request");
		}
		String name = op.getLocalName();
		if (!NS.equals(op.getNamespaceURI())) {
			throw new IllegalArgumentException("unknown namespace: " + op.getNamespaceURI());
		}
		String action = ex.getRequestHeaders().getFirst("SOAPAction");
		if (action != null && !action.replace("\"", "").equals(NS + name)) {
			throw new IllegalArgumentException("SOAPAction " + action + " does not name " + name);
		}
		requests++;
		String result;
		switch (name) {
		case "HelloWorld":
			result = text("Hello World");
			break;
		case "GetString":
			result = text(greeting(newest()[0]));
			break;
		case "ServiceSample": {
			Element req = child(op, "req");
			String personName = req == null ? null : param(req, "Name");
			String age = req == null ? null : param(req, "Age");
			if (personName == null || personName.isEmpty() || age == null) {
				throw new IllegalArgumentException("req needs Name and Age");
			}
			people.add(new String[] { personName, String.valueOf(Integer.parseInt(age.trim())) });
			result = "<Message>" + text(greeting(personName)) + "</Message><Count>" + people.size() + "</Count>";
			break;
		}
		case "getListStrings": {
			StringBuilder b = new StringBuilder();
			for (String[] p : people) {
				b.append("<string>").append(text(p[0])).append("</string>");
			}
			result = b.toString();
			break;
		}
		case "GetListOfCustomObject": {
			StringBuilder b = new StringBuilder();
			for (String[] p : people) {
				b.append("<WSPerson>").append(person(p)).append("</WSPerson>");
			}
			result = b.toString();
			break;
		}
		case "GetPerson":
			result = person(newest());
			break;
		case "GetInt32":
			result = String.valueOf(people.size());
			break;
		case "GetInt16":
			result = newest()[1];
			break;
		case "GetInt64":
			result = String.valueOf(requests);
			break;
		case "GetLong":
			result = String.valueOf((long) bytes.length);
			break;
		case "GetDouble": {
			double sum = 0;
			for (String[] p : people) {
				sum += Integer.parseInt(p[1]);
			}
			result = String.valueOf(sum / people.size());
			break;
		}
		case "GetByteArray":
			result = Base64.getEncoder().encodeToString(bytes);
			break;
		case "GetBackByteArray": {
			String data = param(op, "data");
			if (data == null) {
				throw new IllegalArgumentException("data is required");
			}
			bytes = Base64.getMimeDecoder().decode(data);
			result = Base64.getEncoder().encodeToString(bytes);
			break;
		}
		case "sendEnum":
			enumValue = enumParam(op, "enum1");
			result = enumValue;
			break;
		case "GetEnum":
			result = enumValue;
			break;
		case "getEnum":
			result = enumParam(op, "enum2");
			break;
		case "GetVoid":
			return "<GetVoidResponse xmlns=\"" + NS + "\"/>";
		default:
			throw new IllegalArgumentException("unknown operation: " + name);
		}
		return "<" + name + "Response xmlns=\"" + NS + "\"><" + name + "Result>" + result + "</" + name
				+ "Result></" + name + "Response>";
	}

	private static String[] newest() {
		return people.get(people.size() - 1);
	}

	private static String greeting(String personName) {
		return "Hello " + personName;
	}

	private static String person(String[] p) {
		return "<Name>" + text(p[0]) + "</Name><Age>" + p[1] + "</Age>";
	}

	private static String enumParam(Element op, String name) {
		String value = param(op, name);
		if (!ENUMS.contains(value)) {
			throw new IllegalArgumentException(name + " is not a TestEnum: " + value);
		}
		return value;
	}

	/** The text of the child element with this name, or null when it is absent or nil. */
	private static String param(Element parent, String name) {
		Element e = child(parent, name);
		if (e == null || "true".equals(e.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"))) {
			return null;
		}
		return e.getTextContent();
	}

	private static String text(String s) {
		return StubServer.escape(s);
	}

	private static Element child(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV
				+ "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>";
	}

	private static void send(HttpExchange ex, int status, String text) throws IOException {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(status, data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}
}

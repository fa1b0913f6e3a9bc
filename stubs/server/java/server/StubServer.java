/* Stand-in for the app's web service (not available): a small working replacement. */
package server;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The app's web service on 127.0.0.1:8080 (the app's host names point here through stubs/hosts).
 * <p>
 * POST, any path: a SOAP 1.1 request. The first element in Body names the method, its child
 * elements are the parameters in order (text content; xsi:nil gives null). The method's Handler
 * gives the answer text, sent back as
 * {@code <ns:{method}Response><return>TEXT</return></ns:{method}Response>}; a null answer leaves
 * out the return element. An unknown method, an unreadable request or a handler that throws is
 * answered with a SOAP Fault and HTTP 500.
 * <p>
 * GET: a picture sent with a comment (Store.photos), else the file at that path under
 * stubs/server/files (index.html for a path ending in /), or 404.
 * <p>
 * Path /sampleservice.asmx: the service of the SampleService client library (SampleServiceServer).
 * <p>
 * Handlers are registered by the area classes (Accounts, Comments, Products, Purchases,
 * RedPackets, Misc); their state and data are in Store. Calls run one at a time.
 */
public final class StubServer {

	/** One server method: the parameters by name, in the order sent; returns the answer text. */
	interface Handler {
		String call(Map<String, String> p) throws Exception;
	}

	static final String HOST = "127.0.0.1";
	static final int PORT = 8080;
	static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	static final String DEFAULT_NS = "http://service.example/";

	private static final Map<String, Handler> METHODS = new HashMap<String, Handler>();
	static {
		Accounts.register(METHODS);
		Comments.register(METHODS);
		Products.register(METHODS);
		Purchases.register(METHODS);
		RedPackets.register(METHODS);
		Misc.register(METHODS);
	}

	/**
	 * The running server is kept in the system properties under this key: Robolectric loads the
	 * test classes once per sandbox, and plain JUnit tests once more, so a test JVM can hold
	 * several copies of this class, while only one server can listen on the port.
	 */
	private static final String RUNNING = "stubserver.running";

	private StubServer() {
	}

	/**
	 * Starts the server if it is not running. The copy of this class that calls start answers
	 * from then on, from its own Store. The state is kept; see reset().
	 */
	public static synchronized void start() throws IOException {
		if (Store.products == null) {
			// Reading the field loads the data file now, so a missing or broken one shows here.
			throw new IllegalStateException("no products in " + Store.DIR + "/data.json");
		}
		HttpServer s = (HttpServer) System.getProperties().get(RUNNING);
		if (s == null) {
			s = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}));
			s.start();
			System.getProperties().put(RUNNING, s);
		} else {
			s.removeContext("/");
			s.removeContext(SampleServiceServer.PATH);
		}
		s.createContext("/", StubServer::handle);
		s.createContext(SampleServiceServer.PATH, SampleServiceServer::handle);
	}

	public static synchronized void stop() {
		HttpServer s = (HttpServer) System.getProperties().remove(RUNNING);
		if (s == null) {
			return;
		}
		s.stop(0);
		((ExecutorService) s.getExecutor()).shutdownNow();
	}

	/** Back to the state of a fresh start: no users, comments, cards ...; data file read again. */
	public static void reset() {
		synchronized (Store.class) {
			Store.reset();
		}
		SampleServiceServer.reset();
	}

	/** The text messages the service has sent to this phone number, oldest first (the phone's inbox). */
	public static List<String> sms(String phone) {
		synchronized (Store.class) {
			List<String> inbox = Store.sms.get(phone);
			return inbox == null ? new ArrayList<String>() : new ArrayList<String>(inbox);
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in web service on http://" + HOST + ":" + PORT + "/");
		Thread.currentThread().join();
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String verb = ex.getRequestMethod();
			if ("POST".equals(verb)) {
				soap(ex);
			} else if ("GET".equals(verb)) {
				file(ex);
			} else {
				send(ex, 405, "text/plain; charset=utf-8", bytes("method not allowed"));
			}
		} finally {
			ex.close();
		}
	}

	private static void soap(HttpExchange ex) throws IOException {
		byte[] body = readAll(ex.getRequestBody());
		String method;
		String ns;
		Map<String, String> params = new LinkedHashMap<String, String>();
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
			Element bodyElement = child(doc.getDocumentElement(), "Body");
			Element op = bodyElement == null ? null : child(bodyElement, null);
			if (op == null) {
				fault(ex, "soap:Client", "no method in the request");
				return;
			}
			method = op.getLocalName();
			ns = op.getNamespaceURI() == null ? DEFAULT_NS : op.getNamespaceURI();
			for (Node n = op.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					Element e = (Element) n;
					String nil = e.getAttributeNS(XSI, "nil");
					params.put(e.getLocalName(),
							"true".equals(nil) || "1".equals(nil) ? null : e.getTextContent());
				}
			}
		} catch (Exception e) {
			fault(ex, "soap:Client", "unreadable request: " + e.getMessage());
			return;
		}
		Handler handler = METHODS.get(method);
		if (handler == null) {
			fault(ex, "soap:Client", "unknown method: " + method);
			return;
		}
		String answer;
		try {
			synchronized (Store.class) {
				answer = handler.call(params);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			fault(ex, "soap:Server", method + " failed: " + e);
			return;
		}
		StringBuilder out = new StringBuilder();
		out.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		out.append("<soap:Envelope xmlns:soap=\"").append(SOAP_ENV).append("\"><soap:Body>");
		out.append("<ns:").append(method).append("Response xmlns:ns=\"").append(escape(ns)).append("\">");
		if (answer != null) {
			out.append("<return>").append(escape(answer)).append("</return>");
		}
		out.append("</ns:").append(method).append("Response></soap:Body></soap:Envelope>");
		send(ex, 200, "text/xml; charset=utf-8", bytes(out.toString()));
	}

	private static void fault(HttpExchange ex, String code, String message) throws IOException {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\"><soap:Body><soap:Fault>"
				+ "<faultcode>" + code + "</faultcode><faultstring>" + escape(message) + "</faultstring>"
				+ "</soap:Fault></soap:Body></soap:Envelope>";
		send(ex, 500, "text/xml; charset=utf-8", bytes(xml));
	}

	private static void file(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] photo;
		synchronized (Store.class) {
			photo = Store.photos.get(path);
		}
		if (photo != null) {
			send(ex, 200, contentType(path), photo);
			return;
		}
		File root = new File(Store.DIR, "files").getCanonicalFile();
		File f = new File(root, path.endsWith("/") ? path + "index.html" : path).getCanonicalFile();
		if (!f.getPath().startsWith(root.getPath() + File.separator) || !f.isFile()) {
			send(ex, 404, "text/plain; charset=utf-8", bytes("not found: " + path));
			return;
		}
		send(ex, 200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
	}

	private static String contentType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png")) {
			return "image/png";
		} else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (n.endsWith(".gif")) {
			return "image/gif";
		} else if (n.endsWith(".html") || n.endsWith(".htm") || n.endsWith(".jsp")) {
			return "text/html; charset=utf-8";
		} else if (n.endsWith(".json")) {
			return "application/json; charset=utf-8";
		} else if (n.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		return "application/octet-stream";
	}

	/** Sends with a Content-Length (the app's download checks it). */
	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	private static Element child(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE
					&& (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	static String escape(String s) {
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

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}
}

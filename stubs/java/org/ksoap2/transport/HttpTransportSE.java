/* Stand-in for the ksoap2 library (not served): a small working replacement. */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;

/**
 * Posts an envelope to one URL over HttpURLConnection and reads the answer into it.
 */
public class HttpTransportSE {

	private final String url;
	private final int timeout;

	/** timeout in milliseconds, used for both connecting and reading. */
	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		call(soapAction, envelope, null);
	}

	/**
	 * Sends envelope.bodyOut and sets envelope.bodyIn from the answer. Throws IOException when the
	 * server can't be reached, answers with an HTTP error, answers something that is not a SOAP
	 * envelope, or answers a SOAP Fault.
	 */
	public void call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers)
			throws IOException {
		byte[] request = envelope.requestBytes();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setUseCaches(false);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// The action is always put in quotes; ksoap2 sends a given action as it is and only an
			// absent one as an empty pair of quotes.
			connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
			connection.setRequestProperty("Accept", "text/xml");
			if (headers != null) {
				for (HeaderProperty h : headers) {
					if (h.getKey() != null && h.getValue() != null) {
						connection.setRequestProperty(h.getKey(), h.getValue());
					}
				}
			}
			connection.setFixedLengthStreamingMode(request.length);
			OutputStream out = connection.getOutputStream();
			try {
				out.write(request);
			} finally {
				out.close();
			}
			int code = connection.getResponseCode();
			InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			if (in == null) {
				throw new IOException("HTTP " + code + " from " + url);
			}
			byte[] answer = readAll(in);
			try {
				envelope.parseResponse(new ByteArrayInputStream(answer));
			} catch (IOException e) {
				String message = e.getMessage();
				if (code != HttpURLConnection.HTTP_OK
						&& (message == null || !message.startsWith("SOAP fault"))) {
					throw new IOException("HTTP " + code + " from " + url, e);
				}
				throw e;
			}
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " from " + url);
			}
		} finally {
			connection.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}
}

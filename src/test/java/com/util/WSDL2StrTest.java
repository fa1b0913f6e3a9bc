/*
 * Tests WSDL2Str's SOAP calls against StubServer, started once for the class and reset before each
 * test. A good call returns the answer text. Any failure, whether an unreachable port or a SOAP
 * fault, returns empty text instead of throwing.
 */
package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import server.StubServer;

public class WSDL2StrTest {

	@BeforeClass
	public static void startServer() throws IOException {
		StubServer.start();
	}

	@Before
	public void resetServer() {
		StubServer.reset();
	}

	@Test
	public void callGoesThroughTheStandInAndGivesTheAnswerText() {
		Map<String, Object> property = new LinkedHashMap<String, Object>();
		property.put("phone", "Android");
		property.put("phoneVersion", 1);
		String answer = WSDL2Str.getRemoteInfo("getVersion", WebProperty.versionUrl, property, 1);
		// The version answer has three parts split by semicolons, such as 1.0;notes;NO. The answer
		// itself is the failure message, so a mismatch shows what came back.
		assertTrue(answer, answer.matches("[0-9.]+;.+;(YES|NO)"));
		// The two-argument call must give the same answer as the four-argument call with these
		// properties.
		assertEquals(answer, WSDL2Str.getRemoteInfo("getVersion", WebProperty.versionUrl));
	}

	@Test
	public void everyFailureGivesEmptyText() throws IOException {
		int port;
		// Port 0 makes the system pick a free port. The socket is closed at once, so nothing
		// listens there when the call is made.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		assertEquals("", WSDL2Str.getRemoteInfo("getVersion", "http://server.example:" + port
				+ "/ws/services/VersionWebService"));
		// a SOAP fault: the stand-in knows no such method
		assertEquals("", WSDL2Str.getRemoteInfo("noSuchMethod", WebProperty.versionUrl, null, 1));
	}
}

/*
 * Runs the SampleService client against StubServer under Robolectric. It covers blocking calls
 * that send a Request and read the Response, byte vectors sent and returned, list answers read as
 * vectors, and async calls whose callbacks must arrive in a fixed order. Events records the
 * callbacks, and waitForEnd pumps the main looper so async results can be delivered. The server
 * starts once for the class and is reset before each test, so what one test sends does not reach
 * another.
 */
package com.Wsdl2Code.WebServices.SampleService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SampleServiceTest {

	static final String URL = "http://soap-demo.example:8080/sampleservice.asmx";

	/** Notes each callback in order. */
	static class Events implements IWsdl2CodeEvents {
		/**
		 * A thread-safe list and volatile fields, because callbacks can come from a background
		 * thread while the test thread reads them.
		 */
		final List<String> calls = new CopyOnWriteArrayList<String>();
		volatile Object data;
		volatile Exception error;

		public void Wsdl2CodeStartedRequest() {
			calls.add("started");
		}

		public void Wsdl2CodeFinished(String methodName, Object Data) {
			calls.add("finished " + methodName);
			data = Data;
		}

		public void Wsdl2CodeFinishedWithException(Exception ex) {
			calls.add("exception");
			error = ex;
		}

		public void Wsdl2CodeEndedRequest() {
			calls.add("ended");
		}
	}

	@BeforeClass
	public static void startServer() throws IOException {
		StubServer.start();
	}

	@Before
	public void resetServer() {
		StubServer.reset();
	}

	/** Runs the main looper until the Async call has ended (its onPostExecute ran). */
	private static void waitForEnd(Events events) throws InterruptedException {
		// Up to 1000 rounds of 10 ms, about 10 seconds, then it returns without failing; the
		// assertion that follows reports a timeout.
		for (int i = 0; i < 1000 && !events.calls.contains("ended"); i++) {
			Thread.sleep(10);
			// idle runs the tasks posted to the main looper, where the async result is delivered
			// under Robolectric.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void blockingCallsSendTheirInputAndReadTheAnswer() {
		// A null listener is enough, because the blocking calls give their result as the return
		// value.
		SampleService service = new SampleService(null, URL);
		Request req = new Request();
		req.Name = "Carol";
		req.Age = 41;
		Response answer = service.ServiceSample(req);
		assertEquals("Hello Carol", answer.Message);
		assertEquals(3, answer.Count);

		VectorByte data = new VectorByte();
		// Zero, negative and maximum byte values check that signed bytes survive the round trip.
		for (byte b : new byte[] { 0, 1, -2, 127 }) {
			data.add(b);
		}
		assertEquals(data, service.GetBackByteArray(data));
		assertEquals(data, service.GetByteArray());
	}

	@Test
	public void listAnswersBecomeVectors() {
		SampleService service = new SampleService(null, URL);
		Request req = new Request();
		req.Name = "Carol";
		req.Age = 41;
		// The assertions below expect the person sent here to come third in the list.
		service.ServiceSample(req);
		VectorWSPerson people = service.GetListOfCustomObject();
		assertEquals(3, people.size());
		assertEquals("Carol", people.get(2).Name);
		assertEquals(41, people.get(2).Age);
		assertEquals(Arrays.asList("Alice", "Bob", "Carol"), service.getListStrings());
	}

	@Test
	public void asyncCallReportsStartResultAndEnd() throws Exception {
		Events events = new Events();
		SampleService service = new SampleService(events, URL);
		service.GetListOfCustomObjectAsync();
		// Only "started" is recorded before the call returns; the rest waits for the looper.
		assertEquals(Arrays.asList("started"), events.calls);
		waitForEnd(events);
		// On success the client reports "ended" before "finished".
		assertEquals(Arrays.asList("started", "ended", "finished GetListOfCustomObject"), events.calls);
		assertEquals("Bob", ((VectorWSPerson) events.data).get(1).Name);
	}

	@Test
	public void nothingAnsweringIsReportedAsAnException() throws Exception {
		int port;
		// Binding port 0 gets a free port, and closing the socket leaves nothing listening on it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Events events = new Events();
		SampleService service = new SampleService(events, "http://soap-demo.example:" + port + "/sampleservice.asmx");
		// A blocking failure returns null and reports only "exception", with no start or end.
		assertNull(service.GetPerson());
		assertEquals(Arrays.asList("exception"), events.calls);
		assertTrue(events.error instanceof IOException);

		events.calls.clear();
		service.GetPersonAsync();
		waitForEnd(events);
		// On async failure "ended" comes last, after "exception".
		assertEquals(Arrays.asList("started", "exception", "ended"), events.calls);
	}
}

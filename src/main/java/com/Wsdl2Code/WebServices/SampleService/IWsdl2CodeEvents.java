/*
 * Declares the callbacks through which SampleService reports the life of a call, so an implementer
 * must accept calls on both the calling thread and the main thread.
 */
package com.Wsdl2Code.WebServices.SampleService;

/**
 * What SampleService reports to its caller. An Async call reports Wsdl2CodeStartedRequest on the
 * calling thread, then on the main thread Wsdl2CodeEndedRequest and, for a non-null result,
 * Wsdl2CodeFinished. A failed call (blocking or Async) reports Wsdl2CodeFinishedWithException on
 * the thread that made the request.
 */
public interface IWsdl2CodeEvents {

	void Wsdl2CodeStartedRequest();

	/**
	 * @param methodName the operation, e.g. "HelloWorld"
	 * @param Data what the operation gave back (String, Number, VectorByte, VectorString,
	 *            VectorWSPerson, WSPerson, Response or WS_Enums.TestEnum)
	 */
	void Wsdl2CodeFinished(String methodName, Object Data);

	void Wsdl2CodeFinishedWithException(Exception ex);

	/**
	 * On an Async call this comes even when the result is null and Wsdl2CodeFinished is skipped.
	 */
	void Wsdl2CodeEndedRequest();
}

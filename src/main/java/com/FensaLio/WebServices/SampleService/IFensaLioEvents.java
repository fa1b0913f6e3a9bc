package com.FensaLio.WebServices.SampleService;

/**
 * What SampleService reports to its caller. An Async call reports FensaLioStartedRequest on the
 * calling thread, then on the main thread FensaLioEndedRequest and, for a non-null result,
 * FensaLioFinished. A failed call (blocking or Async) reports FensaLioFinishedWithException on
 * the thread that made the request.
 */
public interface IFensaLioEvents {

	void FensaLioStartedRequest();

	/**
	 * @param methodName the operation, e.g. "HelloWorld"
	 * @param Data what the operation gave back (String, Number, VectorByte, VectorString,
	 *            VectorWSPerson, WSPerson, Response or WS_Enums.TestEnum)
	 */
	void FensaLioFinished(String methodName, Object Data);

	void FensaLioFinishedWithException(Exception ex);

	void FensaLioEndedRequest();
}

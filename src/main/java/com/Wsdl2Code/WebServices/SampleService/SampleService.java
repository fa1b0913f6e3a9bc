/*
 * Wraps a SOAP 1.1 web service as Java calls, with one blocking method and one background variant
 * for each remote operation. Each blocking method builds a fresh ksoap2 envelope and HTTP
 * transport from the shared `url` and `timeOut` fields, posts the request, and turns the named
 * result property into a Java value. It returns a fallback value ("", -1 or null) when the call
 * fails or the property is missing. Each background variant runs its blocking method in an Android
 * `AsyncTask` and reports start, end and result through `eventHandler`. A blocking method that
 * fails also sends the exception to that handler when one is set.
 */
package com.Wsdl2Code.WebServices.SampleService;

import android.os.AsyncTask;

import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SampleService {

	public String NAMESPACE = "http://Wsdl2CodeTestService/";	
	/**
	 * Default endpoint, replaced by the two- and three-argument constructors or by setUrl. Each
	 * request reads it when its transport is built, so a change affects only requests built later.
	 */
	public String url = "http://soap-demo.example/sampleservice.asmx";
	/**
	 * Transport timeout in milliseconds. The default of 60000 is 60 seconds. setTimeOut takes
	 * seconds and stores milliseconds here.
	 */
	public int timeOut = 60000;
	/**
	 * Must be non-null before any background variant runs, because their task callbacks call it
	 * without a check. Blocking calls work without it, and then failures are only printed.
	 */
	public IWsdl2CodeEvents eventHandler;
	public WS_Enums.SoapProtocolVersion soapVersion;
	
	
	/**
	 * Leaves eventHandler null. The no-argument background variants then throw at once, while
	 * blocking calls still run.
	 */
	public  SampleService()
	{				 
	}
	
	/**
	 * Sets the listener that the background variants need. The endpoint and timeout keep their
	 * default values.
	 */
	public  SampleService(IWsdl2CodeEvents eventHandler)
	{
		this.eventHandler = eventHandler;
	}

	/**
	 * The endpoint given here replaces the default url for every later request made through this
	 * instance.
	 */
	public  SampleService(IWsdl2CodeEvents eventHandler, String url)
	{
		this.eventHandler = eventHandler;
		this.url = url;		
	}	
	
	/**
	 * The timeout argument is in seconds and passes through setTimeOut. For example, 30 becomes a
	 * timeOut of 30000 ms.
	 */
	public  SampleService(IWsdl2CodeEvents eventHandler, String url, int timeOutInSeconds)
	{
		this.eventHandler = eventHandler;
		this.url = url;		
		setTimeOut(timeOutInSeconds);
	}	

	/**
	 * Converts seconds to milliseconds with int arithmetic. For example, 45 gives 45000. Values
	 * above 2147483 seconds overflow the int and wrap to a negative or wrong timeout.
	 */
	public void setTimeOut(int seconds)
	{		
		timeOut = seconds * 1000;
	}	
	
	/**
	 * Only later requests use the new value. A background task reads url when its worker thread
	 * builds the transport, not when the task is queued.
	 */
	public void setUrl(String url)
	{		
		this.url = url;
	}	
	
	/**
	 * The guard exists only in this no-argument form. It throws a checked Exception before any
	 * task is created when no listener is set.
	 */
	public void HelloWorldAsync() throws Exception
	{		
		if (eventHandler == null) 
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		else
			HelloWorldAsync(null);
	}
	
	/**
	 * There is no null check on eventHandler here, so a null listener fails inside onPreExecute.
	 * AsyncTask.execute must be invoked from the main thread, and each call builds a new task
	 * because an AsyncTask instance can run only once.
	 */
	public void HelloWorldAsync(final List <HeaderProperty> headers) throws Exception
	{
		new AsyncTask<Void, Void, String>()
		{
			@Override
			protected void onPreExecute()
			{
				// Runs on the main thread before the network work starts, so the listener can
				// update the UI.
				eventHandler.Wsdl2CodeStartedRequest();
			}

			@Override
			protected String doInBackground(Void... params)
			{
				// Runs the blocking call on the AsyncTask worker thread, which keeps network I/O
				// off the main thread. Any exception listener callback from HelloWorld therefore
				// also arrives on this worker thread.
				return HelloWorld(headers);
			}

			@Override
			protected void onPostExecute(String result)
			{
				// The end notification is sent whether or not the call succeeded. On failure,
				// Wsdl2CodeFinishedWithException has already fired on the worker thread before
				// this runs.
				eventHandler.Wsdl2CodeEndedRequest();
				// HelloWorld returns "" rather than null on its failure paths. So
				// Wsdl2CodeFinished still fires, with an empty string, after an exception.
				if(result != null)
				{
					eventHandler.Wsdl2CodeFinished("HelloWorld", result);
				}
			}
		}.execute();
	}

	/**
	 * Sends the request without extra HTTP headers.
	 */
	public String HelloWorld()
	{
		return HelloWorld(null);
	}
	
	/**
	 * Builds the SOAP request, posts it and reads "HelloWorldResult" as text. It returns "" when
	 * the property is missing, null or not exactly a SoapPrimitive, and also when any exception
	 * occurs.
	 */
	public String HelloWorld(List <HeaderProperty> headers)
	{
		// Empty string is the fallback result, so callers cannot tell an empty reply from a failed
		// one.
		String retVal = "";
		// SOAP 1.1 envelope. implicitTypes leaves out xsi:type attributes, and dotNet switches
		// ksoap2 to the .NET style of element namespaces the service expects.
		final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.implicitTypes = true;
		soapEnvelope.dotNet = true;
		
		// The operation element takes the service namespace and the operation name. These must
		// match the service contract, along with the SOAPAction string passed to call below.
		SoapObject Request = new SoapObject("http://Wsdl2CodeTestService/","HelloWorld");
		soapEnvelope.setOutputSoapObject(Request);
		// A fresh transport per request picks up the current url and timeOut. No connection object
		// is shared between calls or threads.
		final HttpTransportSE httpTransport = new HttpTransportSE(url,timeOut);
		
		try
		{
			// Non-null headers go through the three-argument call, which adds them to the HTTP
			// request. Null headers use the plain overload.
			if (headers != null){
				httpTransport.call("http://Wsdl2CodeTestService/HelloWorld", soapEnvelope, headers);}
			else
				httpTransport.call("http://Wsdl2CodeTestService/HelloWorld", soapEnvelope);
            
			// Any error from the transport, parsing or this cast lands in the catch below.
			// Examples are a timeout, an I/O error, or a body that is not a SoapObject.
			SoapObject response = (SoapObject)soapEnvelope.bodyIn;		

            if (response.hasProperty("HelloWorldResult"))
            {
            	// getClass().equals checks for the exact class SoapPrimitive, so a subclass of
            	// SoapPrimitive is also treated as a missing result.
            	if (response.getProperty("HelloWorldResult") != null && response.getProperty("HelloWorldResult").getClass().equals(SoapPrimitive.class)){
            		SoapPrimitive j =(SoapPrimitive) response.getProperty("HelloWorldResult");
            		retVal = j.toString() ;}
            		else retVal = "";}
            		else retVal = "";
		}		
		
		catch (Exception e)
		{
            // The listener is optional in blocking use. When set, it hears the exception on
            // whichever thread ran this method.
            if(eventHandler != null)
            {
                eventHandler.Wsdl2CodeFinishedWithException(e);
            }
            e.printStackTrace();
            // The fallback is set again so an exception after a partial assignment still yields
            // "".
            retVal = "";
		}
		return retVal;
	}

	/**
	 * Same guard as the other no-argument background methods: it throws when no listener is set.
	 */
	public void GetByteArrayAsync() throws Exception
	{
		if (eventHandler == null) 
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		else
			GetByteArrayAsync(null);
	}

	public void GetByteArrayAsync(final List <HeaderProperty> headers) throws Exception
	{
		// The task's result type matches GetByteArray's return type, so onPostExecute receives the
		// wrapper object directly.
		new AsyncTask<Void, Void, VectorByte>()
		{
			@Override
			protected void onPreExecute()
			{
				eventHandler.Wsdl2CodeStartedRequest();
			}

			@Override
			protected VectorByte doInBackground(Void... params)
			{
				return GetByteArray(headers);
			}

			@Override
			protected void onPostExecute(VectorByte result)
			{
				eventHandler.Wsdl2CodeEndedRequest();
				// GetByteArray returns null on every failure path. On failure the listener gets
				// only the exception and the end notification, not Wsdl2CodeFinished.
				if(result != null)
				{
					eventHandler.Wsdl2CodeFinished("GetByteArray", result);
				}
			}
		}.execute();
	}

	public VectorByte GetByteArray()
	{
		return GetByteArray(null);
	}
	
	/**
	 * Reads "GetByteArrayResult" and wraps it in a VectorByte. It returns null when the property
	 * is absent or any step throws.
	 */
	public VectorByte GetByteArray(List <HeaderProperty> headers)
	{
		VectorByte retVal = null;
		final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.implicitTypes = true;
		soapEnvelope.dotNet = true;
		
		SoapObject Request = new SoapObject("http://Wsdl2CodeTestService/","GetByteArray");
		soapEnvelope.setOutputSoapObject(Request);
		final HttpTransportSE httpTransport = new HttpTransportSE(url,timeOut);
		
		try
		{
			if (headers != null){
				httpTransport.call("http://Wsdl2CodeTestService/GetByteArray", soapEnvelope, headers);}
			else
				httpTransport.call("http://Wsdl2CodeTestService/GetByteArray", soapEnvelope);
            
			SoapObject response = (SoapObject)soapEnvelope.bodyIn;		

           if (response.hasProperty("GetByteArrayResult"))
            {
        	   // There is no class check before this cast. A non-primitive value throws
        	   // ClassCastException, which the catch turns into a null result.
        	   SoapPrimitive j =(SoapPrimitive) response.getProperty("GetByteArrayResult");
        	   retVal = new  VectorByte(j);}
		}		
		
		catch (Exception e)
		{
			if(eventHandler != null)
			{
				eventHandler.Wsdl2CodeFinishedWithException(e);
			}
			e.printStackTrace();
		}
		return retVal;
	}

	/**
	 * data is captured by the task and sent later from the worker thread, so changes to it before
	 * the task runs are included.
	 */
	public void GetBackByteArrayAsync(final VectorByte data) throws Exception
	{
		if (eventHandler == null) 
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		else
			GetBackByteArrayAsync(data, null);
	}

	/**
	 * Like the other header variants, this one relies on eventHandler being non-null. It does not
	 * check it itself.
	 */
	public void GetBackByteArrayAsync(final VectorByte data, final List <HeaderProperty> headers) throws Exception
	{
		new AsyncTask<Void, Void, VectorByte>()
		{
			@Override
			protected void onPreExecute()
			{
				eventHandler.Wsdl2CodeStartedRequest();
			}

			@Override
			protected VectorByte doInBackground(Void... params)
			{
				// Both arguments come from the enclosing call's final parameters, which lets the
				// anonymous task use them.
				return GetBackByteArray(data, headers);
			}

			@Override
			protected void onPostExecute(VectorByte result)
			{
				eventHandler.Wsdl2CodeEndedRequest();
				if(result != null)
				{
					eventHandler.Wsdl2CodeFinished("GetBackByteArray", result);
				}
			}
		}.execute();
	}

	public VectorByte GetBackByteArray(VectorByte data)
	{
		return GetBackByteArray(data, null);
	}
	
	/**
	 * Sends data as a single "data" property and reads "GetBackByteArrayResult" back into a new
	 * VectorByte. It returns null on a missing property or on any exception inside the try.
	 */
	public VectorByte GetBackByteArray(VectorByte data, List <HeaderProperty> headers)
	{
		VectorByte retVal = null;
		final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.implicitTypes = true;
		soapEnvelope.dotNet = true;
		
		SoapObject Request = new SoapObject("http://Wsdl2CodeTestService/","GetBackByteArray");
		// data.toString() runs before the try block. A null argument throws NullPointerException
		// to the caller instead of reaching the listener, and in the background variant that
		// happens on the worker thread.
		Request.addProperty("data", data.toString()); 
		soapEnvelope.setOutputSoapObject(Request);
		final HttpTransportSE httpTransport = new HttpTransportSE(url,timeOut);
		
		try
		{
			if (headers != null){
				httpTransport.call("http://Wsdl2CodeTestService/GetBackByteArray", soapEnvelope, headers);}
			else
				httpTransport.call("http://Wsdl2CodeTestService/GetBackByteArray", soapEnvelope);
            
			// The reply body is cast the same way as in the other operations, and a non-SoapObject
			// body goes to the catch.
			SoapObject response = (SoapObject)soapEnvelope.bodyIn;		

           if (response.hasProperty("GetBackByteArrayResult"))
            {
        	   SoapPrimitive j =(SoapPrimitive) response.getProperty("GetBackByteArrayResult");
        	   retVal = new  VectorByte(j);}
		}		
		
		catch (Exception e)
		{
			if(eventHandler != null)
			{
				eventHandler.Wsdl2CodeFinishedWithException(e);
			}
			e.printStackTrace();
		}
		return retVal;
	}

	/**
	 * req is passed through unchanged, and the service call happens only when the task runs.
	 */
	public void ServiceSampleAsync(final Request req) throws Exception
	{
		if (eventHandler == null) 
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		else
			ServiceSampleAsync(req, null);
	}

	/**
	 * The task's result type is Response, which is null when ServiceSample fails, so
	 * Wsdl2CodeFinished is skipped in that case.
	 */
	public void ServiceSampleAsync(final Request req, final List <HeaderProperty> headers) throws Exception
	{
		new AsyncTask<Void, Void, Response>()
		{
			@Override
			protected void onPreExecute()
			{
				eventHandler.Wsdl2CodeStartedRequest();
			}

			@Override
			protected Response doInBackground(Void... params)
			{
				return ServiceSample(req, headers);
			}

			@Override
			protected void onPostExecute(Response result)
			{
				eventHandler.Wsdl2CodeEndedRequest();
				if(result != null)
				{
					eventHandler.Wsdl2CodeFinished("ServiceSample", result);
				}
			}
		}.execute();
	}

	public Response ServiceSample(Request req)
	{
		return ServiceSample(req, null);
	}
	
	/**
	 * Sends a complex Request object and rebuilds a Response from the returned
	 * "ServiceSampleResult" structure. It returns null on a missing property or on any exception
	 * inside the try.
	 */
	public Response ServiceSample(Request req, List <HeaderProperty> headers)
	{
		Response retVal = null;
		final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.implicitTypes = true;
		soapEnvelope.dotNet = true;
		
		SoapObject Request = new SoapObject("http://Wsdl2CodeTestService/","ServiceSample");
		// Registers the Request class under the service namespace and the element name "req". The
		// envelope can then serialize the object added below as a typed element. The mapping must
		// be in place before the transport call writes the envelope.
		soapEnvelope.addMapping("http://Wsdl2CodeTestService/", "req", new Request().getClass());
		// The object is added as is, not converted to a string as the scalar parameters of the
		// other operations are.
		Request.addProperty("req", req); 
		soapEnvelope.setOutputSoapObject(Request);
		final HttpTransportSE httpTransport = new HttpTransportSE(url,timeOut);
		
		try
		{
			if (headers != null){
				httpTransport.call("http://Wsdl2CodeTestService/ServiceSample", soapEnvelope, headers);}
			else
				httpTransport.call("http://Wsdl2CodeTestService/ServiceSample", soapEnvelope);
            
			SoapObject response = (SoapObject)soapEnvelope.bodyIn;		

           if (response.hasProperty("ServiceSampleResult"))
            {
        	   // A complex result arrives as a nested SoapObject. A primitive value here throws
        	   // ClassCastException, and the result becomes null.
        	   SoapObject j =(SoapObject) response.getProperty("ServiceSampleResult");
        	   retVal = new  Response(j);}
		}		
		
		catch (Exception e)
		{
			if(eventHandler != null)
			{
				eventHandler.Wsdl2CodeFinishedWithException(e);
			}
			e.printStackTrace();
		}
		return retVal;
	}

	/**
	 * Same listener guard before delegating with null headers.
	 */
	public void getListStringsAsync() throws Exception
	{
		if (eventHandler == null) 
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		else
			getListStringsAsync(null);
	}

	/**
	 * Task type VectorString matches getListStrings, whose null failure result suppresses
	 * Wsdl2CodeFinished.
	 */
	public void getListStringsAsync(final List <HeaderProperty> headers) throws Exception
	{
		new AsyncTask<Void, Void, VectorString>()
		{
			@Override
			protected void onPreExecute()
			{
				eventHandler.Wsdl2CodeStartedRequest();
			}

			@Override
			protected VectorString doInBackground(Void... params)
			{
				return getListStrings(headers);
			}

			@Override
			protected void onPostExecute(VectorString result)
			{
				eventHandler.Wsdl2CodeEndedRequest();
				if(result != null)
				{
					eventHandler.Wsdl2CodeFinished("getListStrings", result);
				}
			}
		}.execute();
	}

	public VectorString getListStrings()
	{
		return getListStrings(null);
	}
	
	/**
	 * Reads the nested "getListStringsResult" element and hands it to the VectorString
	 * constructor. The result stays null when the element is absent or an exception is caught.
	 */
	public VectorString getListStrings(List <HeaderProperty> headers)
	{
		VectorString retVal = null;
		final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.implicitTypes = true;
		soapEnvelope.dotNet = true;
		
		SoapObject Request = new SoapObject("http://Wsdl2CodeTestService/","getListStrings");
		soapEnvelope.setOutputSoapObject(Request);
		final HttpTransportSE httpTransport = new HttpTransportSE(url,timeOut);
		
		try
		{
			if (headers != null){
				httpTransport.call("http://Wsdl2CodeTestService/getListStrings", soapEnvelope, headers);}
			else
				httpTransport.call("http://Wsdl2CodeTestService/getListStrings", soapEnvelope);
            
			SoapObject response = (SoapObject)soapEnvelope.bodyIn;		

           if (response.hasProperty("getListStringsResult"))
            {
        	   // A list result arrives as a SoapObject container, so the cast expects a structure,
        	   // not a primitive.
        	   SoapObject j =(SoapObject) response.getProperty("getListStringsResult");
        	   retVal = new  VectorString(j);}
		}		
		
		catch (Exception e)
		{
			if(eventHandler != null)
			{
				eventHandler.Wsdl2CodeFinishedWithException(e);
			}
			e.printStackTrace();
		}
		return retVal;
	}

	/**
	 * Throws when no listener is set, otherwise delegates with null headers.
	 */
	public void GetListOfCustomObjectAsync() throws Exception
	{
		if (eventHandler == null) 
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		else
			GetListOfCustomObjectAsync(null);
	}

	/**
	 * The worker thread runs GetListOfCustomObject. A null result means failure or a missing
	 * element.
	 */
	public void GetListOfCustomObjectAsync(final List <HeaderProperty> headers) throws Exception
	{
		new AsyncTask<Void, Void, VectorWSPerson>()
		{
			@Override
			protected void onPreExecute()
			{
				eventHandler.Wsdl2CodeStartedRequest();
			}

			@Override
			protected VectorWSPerson doInBackground(Void... params)
			{
				return GetListOfCustomObject(headers);
			}

			@Override
			protected void onPostExecute(VectorWSPerson result)
			{
				eventHandler.Wsdl2CodeEndedRequest();
				if(result != null)
				{
					eventHandler.Wsdl2CodeFinished("GetListOfCustomObject", result);
				}
			}
		}.execute();
	}

	public VectorWSPerson GetListOfCustomObject()
	{
		return GetListOfCustomObject(null);
	}
	
	/**
	 * Builds a VectorWSPerson from the "GetListOfCustomObjectResult" structure. The result stays
	 * null when that element is missing or any step in the try throws.
	 */
	public VectorWSPerson GetListOfCustomObject(List <HeaderProperty> headers)
	{
		VectorWSPerson retVal = null;
		final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.implicitTypes = true;
		soapEnvelope.dotNet = true;
		
		SoapObject Request = new SoapObject("http://Wsdl2CodeTestService/","GetListOfCustomObject");
		soapEnvelope.setOutputSoapObject(Request);
		final HttpTransportSE httpTransport = new HttpTransportSE(url,timeOut);
		
		try
		{
			if (headers != null){
				httpTransport.call("http://Wsdl2CodeTestService/GetListOfCustomObject", soapEnvelope, headers);}
			else
				httpTransport.call("http://Wsdl2CodeTestService/GetListOfCustomObject", soapEnvelope);
            
			SoapObject response = (SoapObject)soapEnvelope.bodyIn;		

           if (response.hasProperty("GetListOfCustomObjectResult"))
            {
        	   SoapObject j =(SoapObject) response.getProperty("GetListOfCustomObjectResult");
        	   retVal = new  VectorWSPerson(j);}
		}		
		
		catch (Exception e)
		{
			if(eventHandler != null)
			{
				eventHandler.Wsdl2CodeFinishedWithException(e);
			}
			e.printStackTrace();
		}
		return retVal;
	}

	/**
	 * Throws without a listener, otherwise starts the task with null headers.
	 */
	public void GetStringAsync() throws Exception
	{
		if (eventHandler == null) 
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		else
			GetStringAsync(null);
	}

	/**
	 * Because GetString falls back to "" instead of null, Wsdl2CodeFinished fires on every
	 * completed task, failures included.
	 */
	public void GetStringAsync(final List <HeaderProperty> headers) throws Exception
	{
		new AsyncTask<Void, Void, String>()
		{
			@Override
			protected void onPreExecute()
			{
				eventHandler.Wsdl2CodeStartedRequest();
			}

			@Override
			protected String doInBackground(Void... params)
			{
				return GetString(headers);
			}

			@Override
			protected void onPostExecute(String result)
			{
				eventHandler.Wsdl2CodeEndedRequest();
				if(result != null)
				{
					eventHandler.Wsdl2CodeFinished("GetString", result);
				}
			}
		}.execute();
	}

	public String GetString()
	{
		return GetString(null);
	}
	
	/**
	 * Follows the same text pattern as HelloWorld for the "GetStringResult" property. A missing,
	 * null, non-primitive or failed result all become "".
	 */
	public String GetString(List <HeaderProperty> headers)
	{
		String retVal = "";
		final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.implicitTypes = true;
		soapEnvelope.dotNet = true;
		
		SoapObject Request = new SoapObject("http://Wsdl2CodeTestService/","GetString");
		soapEnvelope.setOutputSoapObject(Request);
		final HttpTransportSE httpTransport = new HttpTransportSE(url,timeOut);
		
		try
		{
			if (headers != null){
				httpTransport.call("http://Wsdl2CodeTestService/GetString", soapEnvelope, headers);}
			else
				httpTransport.call("http://Wsdl2CodeTestService/GetString", soapEnvelope);
            
			SoapObject response = (SoapObject)soapEnvelope.bodyIn;		

            if (response.hasProperty("GetStringResult"))
            {
            	if (response.getProperty("GetStringResult") != null && response.getProperty("GetStringResult").getClass().equals(SoapPrimitive.class)){
            		SoapPrimitive j =(SoapPrimitive) response.getProperty("GetStringResult");
            		retVal = j.toString() ;}
            		else retVal = "";}
            		else retVal = "";
		}		
		
		catch (Exception e)
		{
            if(eventHandler != null)
            {
                eventHandler.Wsdl2CodeFinishedWithException(e);
            }
            e.printStackTrace();
            // The result is reset so the exception path returns the documented "" fallback.
            retVal = "";
		}
		return retVal;
	}

	/**
	 * Throws without a listener, otherwise starts the task with null headers.
	 */
	public void GetInt32Async() throws Exception
	{
		if (eventHandler == null) 
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		else
			GetInt32Async(null);
	}

	/**
	 * The task result type is Number, so the int from GetInt32 is autoboxed to an Integer that is
	 * never null. Wsdl2CodeFinished therefore fires even when the value is the -1 fallback.
	 */
	public void GetInt32Async(final List <HeaderProperty> headers) throws Exception
	{
		new AsyncTask<Void, Void, Number>()
		{
			@Override
			protected void onPreExecute()
			{
				eventHandler.Wsdl2CodeStartedRequest();
			}

			@Override
			protected Number doInBackground(Void... params)
			{
				return GetInt32(headers);
			}

			@Override
			protected void onPostExecute(Number result)
			{
				eventHandler.Wsdl2CodeEndedRequest();
				if(result != null)
				{
					eventHandler.Wsdl2CodeFinished("GetInt32", result);
				}
			}
		}.execute();
	}

	public int GetInt32()
	{
		return GetInt32(null);
	}
	
	/**
	 * Parses "GetInt32Result" as a decimal int. It returns -1 when the property is missing, null
	 * or not exactly a SoapPrimitive, and when parsing or the call throws.
	 */
	public int GetInt32(List <HeaderProperty> headers)
	{
		// -1 is the fallback, so a real -1 from the service looks the same as a failure.
		int retVal = -1;
		final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.implicitTypes = true;
		soapEnvelope.dotNet = true;
		
		SoapObject Request = new SoapObject("http://Wsdl2CodeTestService/","GetInt32");
		soapEnvelope.setOutputSoapObject(Request);
		final HttpTransportSE httpTransport = new HttpTransportSE(url,timeOut);
		
		try
		{
			if (headers != null){
				httpTransport.call("http://Wsdl2CodeTestService/GetInt32", soapEnvelope, headers);}
			else
				httpTransport.call("http://Wsdl2CodeTestService/GetInt32", soapEnvelope);
            
			SoapObject response = (SoapObject)soapEnvelope.bodyIn;		

           if (response.hasProperty("GetInt32Result"))
            {
        	   if (response.getProperty("GetInt32Result") != null && response.getProperty("GetInt32Result").getClass().equals(SoapPrimitive.class)){
        	   SoapPrimitive j =(SoapPrimitive) response.getProperty("GetInt32Result");
        	   // For example, "42" becomes 42. Text such as "4.2" or an out-of-range number makes
        	   // parseInt throw NumberFormatException, which the catch reports while the result
        	   // stays -1.
        	   retVal = Integer.parseInt(j.toString());}}
		}		
		
		catch (Exception e)
		{
			if(eventHandler != null)
			{
				eventHandler.Wsdl2CodeFinishedWithException(e);
			}
			e.printStackTrace();
		}
		return retVal;
	}

	public void GetInt16Async() throws Exception
	{
		if (eventHandler == null) 
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		else
			GetInt16Async(null);
	}

	/**
	 * Works like GetInt32Async: the boxed int is never null, so both end and finished
	 * notifications fire.
	 */
	public void GetInt16Async(final List <HeaderProperty> headers) throws Exception
	{
		new AsyncTask<Void, Void, Number>()
		{
			@Override
			protected void onPreExecute()
			{
				eventHandler.Wsdl2CodeStartedRequest();
			}

			@Override
			protected Number doInBackground(Void... params)
			{
				return GetInt16(headers);
			}

			@Override
			protected void onPostExecute(Number result)
			{
				eventHandler.Wsdl2CodeEndedRequest();
				if(result != null)
				{
					eventHandler.Wsdl2CodeFinished("GetInt16", result);
				}
			}
		}.execute();
	}

	public int GetInt16()
	{
		return GetInt16(null);
	}
	
	/**
	 * Parses "GetInt16Result" with Integer.parseInt and applies no short range check. "40000" is
	 * returned as 40000 and "-5" as -5. Failures leave the -1 fallback.
	 */
	public int GetInt16(List <HeaderProperty> headers)
	{
		int retVal = -1;
		final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.implicitTypes = true;
		soapEnvelope.dotNet = true;
		
		SoapObject Request = new SoapObject("http://Wsdl2CodeTestService/","GetInt16");
		soapEnvelope.setOutputSoapObject(Request);
		final HttpTransportSE httpTransport = new HttpTransportSE(url,timeOut);
		
		try
		{
			if (headers != null){
				httpTransport.call("http://Wsdl2CodeTestService/GetInt16", soapEnvelope, headers);}
			else
				httpTransport.call("http://Wsdl2CodeTestService/GetInt16", soapEnvelope);
            
			SoapObject response = (SoapObject)soapEnvelope.bodyIn;		

           if (response.hasProperty("GetInt16Result"))
            {
        	   if (response.getProperty("GetInt16Result") != null && response.getProperty("GetInt16Result").getClass().equals(SoapPrimitive.class)){
        	   SoapPrimitive j =(SoapPrimitive) response.getProperty("GetInt16Result");
        	   retVal = Integer.parseInt(j.toString());}}
		}		
		
		catch (Exception e)
		{
			if(eventHandler != null)
			{
				eventHandler.Wsdl2CodeFinishedWithException(e);
			}
			e.printStackTrace();
		}
		return retVal;
	}

	public void GetInt64Async() throws Exception
	{
		if (eventHandler == null) 
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		else
			GetInt64Async(null);
	}

	/**
	 * The long result is boxed to a non-null Long, so Wsdl2CodeFinished fires even for the -1
	 * fallback.
	 */
	public void GetInt64Async(final List <HeaderProperty> headers) throws Exception
	{
		new AsyncTask<Void, Void, Number>()
		{
			@Override
			protected void onPreExecute()
			{
				eventHandler.Wsdl2CodeStartedRequest();
			}

			@Override
			protected Number doInBackground(Void... params)
			{
				return GetInt64(headers);
			}

			@Override
			protected void onPostExecute(Number result)
			{
				eventHandler.Wsdl2CodeEndedRequest();
				if(result != null)
				{
					eventHandler.Wsdl2CodeFinished("GetInt64", result);
				}
			}
		}.execute();
	}

	public long GetInt64()
	{
		return GetInt64(null);
	}
	
	/**
	 * Parses "GetInt64Result" with Long.parseLong, so values beyond the int range work.
	 * "9000000000" returns 9000000000. Missing or bad values leave -1.
	 */
	public long GetInt64(List <HeaderProperty> headers)
	{
		long retVal = -1;
		final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.implicitTypes = true;
		soapEnvelope.dotNet = true;
		
		SoapObject Request = new SoapObject("http://Wsdl2CodeTestService/","GetInt64");
		soapEnvelope.setOutputSoapObject(Request);
		final HttpTransportSE httpTransport = new HttpTransportSE(url,timeOut);
		
		try
		{
			if (headers != null){
				httpTransport.call("http://Wsdl2CodeTestService/GetInt64", soapEnvelope, headers);}
			else
				httpTransport.call("http://Wsdl2CodeTestService/GetInt64", soapEnvelope);
            
			SoapObject response = (SoapObject)soapEnvelope.bodyIn;		

           if (response.hasProperty("GetInt64Result"))
            {
        	   if (response.getProperty("GetInt64Result") != null && response.getProperty("GetInt64Result").getClass().equals(SoapPrimitive.class)){
        	   SoapPrimitive j =(SoapPrimitive) response.getProperty("GetInt64Result");
        	   retVal = Long.parseLong(j.toString());}}
		}		
		
		catch (Exception e)
		{
			if(eventHandler != null)
			{
				eventHandler.Wsdl2CodeFinishedWithException(e);
			}
			e.printStackTrace();
		}
		return retVal;
	}

	public void GetDoubleAsync() throws Exception
	{
		if (eventHandler == null) 
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		else
			GetDoubleAsync(null);
	}

	/**
	 * The double is boxed to a non-null Double for the listener, including the -1 fallback.
	 */
	public void GetDoubleAsync(final List <HeaderProperty> headers) throws Exception
	{
		new AsyncTask<Void, Void, Number>()
		{
			@Override
			protected void onPreExecute()
			{
				eventHandler.Wsdl2CodeStartedRequest();
			}

			@Override
			protected Number doInBackground(Void... params)
			{
				return GetDouble(headers);
			}

			@Override
			protected void onPostExecute(Number result)
			{
				eventHandler.Wsdl2CodeEndedRequest();
				if(result != null)
				{
					eventHandler.Wsdl2CodeFinished("GetDouble", result);
				}
			}
		}.execute();
	}

	public double GetDouble()
	{
		return GetDouble(null);
	}
	
	/**
	 * Parses "GetDoubleResult" with Double.parseDouble. "2.5" returns 2.5, and the strings "NaN"
	 * and "Infinity" are also accepted. A failure keeps -1.
	 */
	public double GetDouble(List <HeaderProperty> headers)
	{
		double retVal = -1;
		final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.implicitTypes = true;
		soapEnvelope.dotNet = true;
		
		SoapObject Request = new SoapObject("http://Wsdl2CodeTestService/","GetDouble");
		soapEnvelope.setOutputSoapObject(Request);
		final HttpTransportSE httpTransport = new HttpTransportSE(url,timeOut);
		
		try
		{
			if (headers != null){
				httpTransport.call("http://Wsdl2CodeTestService/GetDouble", soapEnvelope, headers);}
			else
				httpTransport.call("http://Wsdl2CodeTestService/GetDouble", soapEnvelope);
            
			SoapObject response = (SoapObject)soapEnvelope.bodyIn;		

           if (response.hasProperty("GetDoubleResult"))
            {
        	   if (response.getProperty("GetDoubleResult") != null && response.getProperty("GetDoubleResult").getClass().equals(SoapPrimitive.class)){
        	   SoapPrimitive j =(SoapPrimitive) response.getProperty("GetDoubleResult");
        	   retVal = Double.parseDouble(j.toString());}}
		}		
		
		catch (Exception e)
		{
			if(eventHandler != null)
			{
				eventHandler.Wsdl2CodeFinishedWithException(e);
			}
			e.printStackTrace();
		}
		return retVal;
	}

	public void GetLongAsync() throws Exception
	{
		if (eventHandler == null) 
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		else
			GetLongAsync(null);
	}

	/**
	 * Same boxing rule as the other numeric variants: the result is never null, so
	 * Wsdl2CodeFinished always follows Wsdl2CodeEndedRequest.
	 */
	public void GetLongAsync(final List <HeaderProperty> headers) throws Exception
	{
		new AsyncTask<Void, Void, Number>()
		{
			@Override
			protected void onPreExecute()
			{
				eventHandler.Wsdl2CodeStartedRequest();
			}

			@Override
			protected Number doInBackground(Void... params)
			{
				return GetLong(headers);
			}

			@Override
			protected void onPostExecute(Number result)
			{
				eventHandler.Wsdl2CodeEndedRequest();
				if(result != null)
				{
					eventHandler.Wsdl2CodeFinished("GetLong", result);
				}
			}
		}.execute();
	}

	public long GetLong()
	{
		return GetLong(null);
	}
	
	/**
	 * Uses the "GetLong" operation and the "GetLongResult" property and parses them with
	 * Long.parseLong. A missing, non-primitive or unparsable value leaves -1.
	 */
	public long GetLong(List <HeaderProperty> headers)
	{
		long retVal = -1;
		final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.implicitTypes = true;
		soapEnvelope.dotNet = true;
		
		SoapObject Request = new SoapObject("http://Wsdl2CodeTestService/","GetLong");
		soapEnvelope.setOutputSoapObject(Request);
		final HttpTransportSE httpTransport = new HttpTransportSE(url,timeOut);
		
		try
		{
			if (headers != null){
				httpTransport.call("http://Wsdl2CodeTestService/GetLong", soapEnvelope, headers);}
			else
				httpTransport.call("http://Wsdl2CodeTestService/GetLong", soapEnvelope);
            
			SoapObject response = (SoapObject)soapEnvelope.bodyIn;		

           if (response.hasProperty("GetLongResult"))
            {
        	   if (response.getProperty("GetLongResult") != null && response.getProperty("GetLongResult").getClass().equals(SoapPrimitive.class)){
        	   SoapPrimitive j =(SoapPrimitive) response.getProperty("GetLongResult");
        	   retVal = Long.parseLong(j.toString());}}
		}		
		
		catch (Exception e)
		{
			if(eventHandler != null)
			{
				eventHandler.Wsdl2CodeFinishedWithException(e);
			}
			e.printStackTrace();
		}
		return retVal;
	}

	public void GetPersonAsync() throws Exception
	{
		if (eventHandler == null) 
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		else
			GetPersonAsync(null);
	}

	/**
	 * Task type WSPerson, which is null when GetPerson fails or finds no result element.
	 */
	public void GetPersonAsync(final List <HeaderProperty> headers) throws Exception
	{
		new AsyncTask<Void, Void, WSPerson>()
		{
			@Override
			protected void onPreExecute()
			{
				eventHandler.Wsdl2CodeStartedRequest();
			}

			@Override
			protected WSPerson doInBackground(Void... params)
			{
				return GetPerson(headers);
			}

			@Override
			protected void onPostExecute(WSPerson result)
			{
				eventHandler.Wsdl2CodeEndedRequest();
				if(result != null)
				{
					eventHandler.Wsdl2CodeFinished("GetPerson", result);
				}
			}
		}.execute();
	}

	public WSPerson GetPerson()
	{
		return GetPerson(null);
	}
	
	/**
	 * Rebuilds a WSPerson from the nested "GetPersonResult" structure. The result stays null when
	 * that element is missing or any step inside the try throws.
	 */
	public WSPerson GetPerson(List <HeaderProperty> headers)
	{
		WSPerson retVal = null;
		final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.implicitTypes = true;
		soapEnvelope.dotNet = true;
		
		SoapObject Request = new SoapObject("http://Wsdl2CodeTestService/","GetPerson");
		soapEnvelope.setOutputSoapObject(Request);
		final HttpTransportSE httpTransport = new HttpTransportSE(url,timeOut);
		
		try
		{
			if (headers != null){
				httpTransport.call("http://Wsdl2CodeTestService/GetPerson", soapEnvelope, headers);}
			else
				httpTransport.call("http://Wsdl2CodeTestService/GetPerson", soapEnvelope);
            
			SoapObject response = (SoapObject)soapEnvelope.bodyIn;		

           if (response.hasProperty("GetPersonResult"))
            {
        	   SoapObject j =(SoapObject) response.getProperty("GetPersonResult");
        	   // The cast expects a structure. A primitive reply throws ClassCastException and
        	   // yields null.
        	   retVal = new  WSPerson(j);}
		}		
		
		catch (Exception e)
		{
			if(eventHandler != null)
			{
				eventHandler.Wsdl2CodeFinishedWithException(e);
			}
			e.printStackTrace();
		}
		return retVal;
	}

	public void GetEnumAsync() throws Exception
	{
		if (eventHandler == null) 
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		else
			GetEnumAsync(null);
	}

	/**
	 * The result is an enum reference, so a null from GetEnum skips Wsdl2CodeFinished.
	 */
	public void GetEnumAsync(final List <HeaderProperty> headers) throws Exception
	{
		new AsyncTask<Void, Void, WS_Enums.TestEnum>()
		{
			@Override
			protected void onPreExecute()
			{
				eventHandler.Wsdl2CodeStartedRequest();
			}

			@Override
			protected WS_Enums.TestEnum doInBackground(Void... params)
			{
				return GetEnum(headers);
			}

			@Override
			protected void onPostExecute(WS_Enums.TestEnum result)
			{
				eventHandler.Wsdl2CodeEndedRequest();
				if(result != null)
				{
					eventHandler.Wsdl2CodeFinished("GetEnum", result);
				}
			}
		}.execute();
	}

	public WS_Enums.TestEnum GetEnum()
	{
		return GetEnum(null);
	}
	
	/**
	 * Reads "GetEnumResult" as text and maps it through TestEnum.fromString. The result stays null
	 * when the property is missing, null or not exactly a SoapPrimitive, or when an exception is
	 * caught.
	 */
	public WS_Enums.TestEnum GetEnum(List <HeaderProperty> headers)
	{
		WS_Enums.TestEnum retVal = null;
		final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.implicitTypes = true;
		soapEnvelope.dotNet = true;
		
		SoapObject Request = new SoapObject("http://Wsdl2CodeTestService/","GetEnum");
		soapEnvelope.setOutputSoapObject(Request);
		final HttpTransportSE httpTransport = new HttpTransportSE(url,timeOut);
		
		try
		{
			if (headers != null){
				httpTransport.call("http://Wsdl2CodeTestService/GetEnum", soapEnvelope, headers);}
			else
				httpTransport.call("http://Wsdl2CodeTestService/GetEnum", soapEnvelope);
            
			SoapObject response = (SoapObject)soapEnvelope.bodyIn;		

           if (response.hasProperty("GetEnumResult"))
            {
        	   if (response.getProperty("GetEnumResult") != null && response.getProperty("GetEnumResult").getClass().equals(SoapPrimitive.class)){
        	   SoapPrimitive j =(SoapPrimitive) response.getProperty("GetEnumResult");
        	   // The raw text from the service is passed to fromString unchanged.
        	   retVal = WS_Enums.TestEnum.fromString(j.toString());}}
		}		
		
		catch (Exception e)
		{
			if(eventHandler != null)
			{
				eventHandler.Wsdl2CodeFinishedWithException(e);
			}
			e.printStackTrace();
		}
		return retVal;
	}

	public void GetVoidAsync() throws Exception
	{
		if (eventHandler == null) 
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		else
			GetVoidAsync(null);
	}

	/**
	 * The task's result type is Void, since GetVoid returns nothing.
	 */
	public void GetVoidAsync(final List <HeaderProperty> headers) throws Exception
	{
		new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected void onPreExecute()
			{
				eventHandler.Wsdl2CodeStartedRequest();
			}

			@Override
			protected Void doInBackground(Void... params)
			{
				GetVoid(headers);
				// The task's result is null, so onPostExecute sends only Wsdl2CodeEndedRequest and
				// never Wsdl2CodeFinished for this operation.
				return null;
			}

			@Override
			protected void onPostExecute(Void result)
			{
				eventHandler.Wsdl2CodeEndedRequest();
				if(result != null)
				{
					eventHandler.Wsdl2CodeFinished("GetVoid", result);
				}
			}
		}.execute();
	}

	public void GetVoid()
	{
		GetVoid(null);
	}
	
	/**
	 * Sends the request and ignores any reply body. Failures are visible only through the
	 * listener, when set, and the printed stack trace.
	 */
	public void GetVoid(List <HeaderProperty> headers)
	{
		final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.implicitTypes = true;
		soapEnvelope.dotNet = true;
		
		SoapObject Request = new SoapObject("http://Wsdl2CodeTestService/","GetVoid");
		soapEnvelope.setOutputSoapObject(Request);
		final HttpTransportSE httpTransport = new HttpTransportSE(url,timeOut);
		
		try
		{
			if (headers != null){
				httpTransport.call("http://Wsdl2CodeTestService/GetVoid", soapEnvelope, headers);}
			else
				httpTransport.call("http://Wsdl2CodeTestService/GetVoid", soapEnvelope);
		}		
		
		catch (Exception e)
		{
            if(eventHandler != null)
            {
                eventHandler.Wsdl2CodeFinishedWithException(e);
            }
            e.printStackTrace();
		}
	}

	public void sendEnumAsync(final WS_Enums.TestEnum enum1) throws Exception
	{
		if (eventHandler == null) 
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		else
			sendEnumAsync(enum1, null);
	}

	/**
	 * enum1 is captured by the task and sent from the worker thread. Because sendEnum falls back
	 * to "", Wsdl2CodeFinished fires even on failure.
	 */
	public void sendEnumAsync(final WS_Enums.TestEnum enum1, final List <HeaderProperty> headers) throws Exception
	{
		new AsyncTask<Void, Void, String>()
		{
			@Override
			protected void onPreExecute()
			{
				eventHandler.Wsdl2CodeStartedRequest();
			}

			@Override
			protected String doInBackground(Void... params)
			{
				return sendEnum(enum1, headers);
			}

			@Override
			protected void onPostExecute(String result)
			{
				eventHandler.Wsdl2CodeEndedRequest();
				if(result != null)
				{
					eventHandler.Wsdl2CodeFinished("sendEnum", result);
				}
			}
		}.execute();
	}

	public String sendEnum(WS_Enums.TestEnum enum1)
	{
		return sendEnum(enum1, null);
	}
	
	/**
	 * Sends enum1 as text in the "enum1" property and returns "sendEnumResult" as a string. A
	 * missing, null or non-primitive result, or an exception inside the try, gives "".
	 */
	public String sendEnum(WS_Enums.TestEnum enum1, List <HeaderProperty> headers)
	{
		String retVal = "";
		final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.implicitTypes = true;
		soapEnvelope.dotNet = true;
		
		SoapObject Request = new SoapObject("http://Wsdl2CodeTestService/","sendEnum");
		// enum1.toString() runs before the try block, so a null argument throws
		// NullPointerException to the caller instead of reaching the listener.
		Request.addProperty("enum1", enum1.toString()); 
		soapEnvelope.setOutputSoapObject(Request);
		final HttpTransportSE httpTransport = new HttpTransportSE(url,timeOut);
		
		try
		{
			if (headers != null){
				httpTransport.call("http://Wsdl2CodeTestService/sendEnum", soapEnvelope, headers);}
			else
				httpTransport.call("http://Wsdl2CodeTestService/sendEnum", soapEnvelope);
            
			SoapObject response = (SoapObject)soapEnvelope.bodyIn;		

            if (response.hasProperty("sendEnumResult"))
            {
            	if (response.getProperty("sendEnumResult") != null && response.getProperty("sendEnumResult").getClass().equals(SoapPrimitive.class)){
            		SoapPrimitive j =(SoapPrimitive) response.getProperty("sendEnumResult");
            		retVal = j.toString() ;}
            		else retVal = "";}
            		else retVal = "";
		}		
		
		catch (Exception e)
		{
            if(eventHandler != null)
            {
                eventHandler.Wsdl2CodeFinishedWithException(e);
            }
            e.printStackTrace();
            // The fallback is set again so the exception path returns "".
            retVal = "";
		}
		return retVal;
	}

	public void getEnumAsync(final WS_Enums.TestEnum enum2) throws Exception
	{
		if (eventHandler == null) 
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		else
			getEnumAsync(enum2, null);
	}

	/**
	 * enum2 is captured by the task. A null result from getEnum suppresses Wsdl2CodeFinished.
	 */
	public void getEnumAsync(final WS_Enums.TestEnum enum2, final List <HeaderProperty> headers) throws Exception
	{
		new AsyncTask<Void, Void, WS_Enums.TestEnum>()
		{
			@Override
			protected void onPreExecute()
			{
				eventHandler.Wsdl2CodeStartedRequest();
			}

			@Override
			protected WS_Enums.TestEnum doInBackground(Void... params)
			{
				return getEnum(enum2, headers);
			}

			@Override
			protected void onPostExecute(WS_Enums.TestEnum result)
			{
				eventHandler.Wsdl2CodeEndedRequest();
				if(result != null)
				{
					eventHandler.Wsdl2CodeFinished("getEnum", result);
				}
			}
		}.execute();
	}

	public WS_Enums.TestEnum getEnum(WS_Enums.TestEnum enum2)
	{
		return getEnum(enum2, null);
	}
	
	/**
	 * Sends enum2 as text to the "getEnum" operation, which differs from "GetEnum" only in case,
	 * and maps "getEnumResult" back through fromString. The result stays null on failure.
	 */
	public WS_Enums.TestEnum getEnum(WS_Enums.TestEnum enum2, List <HeaderProperty> headers)
	{
		WS_Enums.TestEnum retVal = null;
		final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.implicitTypes = true;
		soapEnvelope.dotNet = true;
		
		SoapObject Request = new SoapObject("http://Wsdl2CodeTestService/","getEnum");
		// Conversion happens outside the try, so a null enum2 throws NullPointerException straight
		// to the caller.
		Request.addProperty("enum2", enum2.toString()); 
		soapEnvelope.setOutputSoapObject(Request);
		final HttpTransportSE httpTransport = new HttpTransportSE(url,timeOut);
		
		try
		{
			if (headers != null){
				httpTransport.call("http://Wsdl2CodeTestService/getEnum", soapEnvelope, headers);}
			else
				httpTransport.call("http://Wsdl2CodeTestService/getEnum", soapEnvelope);
            
			SoapObject response = (SoapObject)soapEnvelope.bodyIn;		

           if (response.hasProperty("getEnumResult"))
            {
        	   if (response.getProperty("getEnumResult") != null && response.getProperty("getEnumResult").getClass().equals(SoapPrimitive.class)){
        	   SoapPrimitive j =(SoapPrimitive) response.getProperty("getEnumResult");
        	   // The returned text goes through fromString the same way as in GetEnum.
        	   retVal = WS_Enums.TestEnum.fromString(j.toString());}}
		}		
		
		catch (Exception e)
		{
			if(eventHandler != null)
			{
				eventHandler.Wsdl2CodeFinishedWithException(e);
			}
			e.printStackTrace();
		}
		return retVal;
	}
}

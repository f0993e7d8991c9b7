/*
 * A base for network requests. Subclasses supply the URL, method, body and headers and turn a raw
 * NetworkPayload into a NetworkResponse. This class holds the priority, the canceled flag, a
 * RetryPolicy, and the success and error listeners. deliver passes a parsed result to the success
 * listener when one is set.
 */
package com.tappx.ads;

import java.util.Map;
import java.util.TreeMap;

public abstract class NetworkRequest3 {
	
	public enum HttpMethod {
		POST,
		GET,
		PUT,
		DELETE,
		HEAD,
		OPTIONS,
		TRACE,
		PATCH
	}
	
	public enum Priority2 {
		LOW,
		NORMAL,
		HIGH,
		IMMEDIATE
	}
	
	/**
	 * Starts false and changes only through setCanceled.
	 */
	private boolean canceled;
	private NetworkResponse.ErrorListener errorListener;
	/**
	 * Set to NORMAL by the constructor and changed only through setPriority.
	 */
	private Priority2 priority;
	private RetryPolicy responseHandler;
	private NetworkResponse.ResponseListener successListener;

	public abstract byte[] getBody();

	public NetworkResponse.ErrorListener getErrorListener() {
		return this.errorListener;
	}

	public abstract HttpMethod getMethod();

	public Priority2 getPriority() {
		return this.priority;
	}

	public abstract String getUrl();

	public RetryPolicy getResponseHandler() {
		return responseHandler;
	}

	public boolean isCanceled() {
		return canceled;
	}
	
	public NetworkRequest3(NetworkResponse.ResponseListener successListener, NetworkResponse.ErrorListener errorListener) {
		super();
		priority = Priority2.NORMAL;
		this.successListener = successListener;
		this.errorListener = errorListener;
	}

	public abstract Map getHeaders();
	
	public abstract NetworkResponse parseNetworkResponse(NetworkPayload payload);
	
	public void deliver(Object response) {
		
		// The result is passed on as an Object without a type check. When there is no success
		// listener, it is dropped.
		NetworkResponse.ResponseListener listener = successListener;
		
		if (listener != null) {
			listener.onResponse(response);
		}
	}
	
	// Empty header map with case-insensitive keys
	public Map getSortedHeaders() {
		// Each call returns a new map. For example, putting "Content-Type" and then "content-type"
		// leaves one entry holding the second value.
		return new TreeMap(String.CASE_INSENSITIVE_ORDER);
	}
	
	public void setPriority(Priority2 priority) {
		this.priority = priority;
	}

	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}

	public void setResponseHandler(RetryPolicy responseHandler) {
		this.responseHandler = responseHandler;
	}
	
	public void setErrorListener(NetworkResponse.ErrorListener errorListener) {
		this.errorListener = errorListener;
	}
}

/*
 * Loads an ad for a unit and tag by first asking a request cache, and sends a fresh server request
 * through the request manager only when the cache reports a failure with no response. Both paths
 * end in handleResult, which turns a no-fill response into a NO_FILL error and anything else into
 * a success for the registered LoaderListener. Manager errors arrive through ErrorListener and are
 * mapped to AdErrorCode values. One server request handle is kept in pendingRequest: starting a
 * new request cancels the previous one, and any notification clears it.
 */
package com.tappx.ads;

import com.tappx.sdk.android.AdRequest;

public class AdLoader3 implements Loader2 {
	
	public static final class ErrorListener implements ErrorCallback {
		
		private final AdLoader3 owner;

		public ErrorListener(AdLoader3 owner) {
			super();
			this.owner = owner;
		}
		
		@Override
		public final void onError(Object error) {
			// The manager passes the error as an Object, so it is cast to
			// RequestManager2.ErrorType here; any other type throws ClassCastException.
			owner.handleError((RequestManager2.ErrorType) error);
		}
	}
	
	/**
	 * Serves as the cache callback in load and as the server callback in requestAd. It keeps the
	 * original request parameters so that a cache miss can be retried against the server with the
	 * same values.
	 */
	public static final class LoadListener implements SuccessListener, FailureListener {
		
		private final String adUnit;
		private final AdFormat2 adSpec;
		private final AdRequest request;
		private final AdLoader3 owner;
		private final String tag;

		public LoadListener(final AdLoader3 owner, final String adUnit, final String tag, final AdFormat2 adSpec, AdRequest request) {
			super();
			this.owner = owner;
			this.adUnit = adUnit;
			this.tag = tag;
			this.adSpec = adSpec;
			this.request = request;
		}
		
		@Override
		public void onFailure(AdResponse response) {
			
			// A null response counts as a cache miss and starts a server request with the same
			// parameters. A non-null response on failure is still handed on as a result.
			if (response == null) {
				owner.requestAd(adUnit, tag, adSpec, request);
			} else {
				owner.handleResult(response);
			}
		}
		
		@Override
		public void onSuccess(Object result) {
			
			AdResponse response = (AdResponse) result;
			
			// Only responses that carry data are stored in the cache. A success without data is
			// reported but not cached.
			if (response.getData() != null) {
				owner.cache.put(adUnit, tag, adSpec, request, response.getData());
			}
			
			owner.handleResult(response);
		}
	}
	
	private final RequestManager2 adManager;
	private final RequestCache cache;
	private final Scheduler3 dispatcher;
	private LoaderListener listener;
	/**
	 * Handle of the outstanding server request, or null when there is none, so
	 * cancelPendingRequest can be called any number of times.
	 */
	private RequestManager2.RequestHandle pendingRequest;
	private final RequestBuilder requestBuilder;

	public AdLoader3(RequestManager2 adManager, RequestCache cache, RequestBuilder requestBuilder, Scheduler3 dispatcher) {
		super();
		this.adManager = adManager;
		this.cache = cache;
		this.requestBuilder = requestBuilder;
		this.dispatcher = dispatcher;
	}
	
	private void handleResult(AdResponse adResponse) {
		
		if (adResponse.isNoFill()) {
			notifyError(AdErrorCode.NO_FILL);
		} else {
			notifySuccess(adResponse);
		}
	}
	
	@Override
	public void setListener(LoaderListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void load(String adUnit, String tag, AdFormat2 adFormat, AdRequest request) {
		
		LoadListener listener = new LoadListener(this, adUnit, tag, adFormat, request);
		// load never contacts the server itself; the cache's answer to the LoadListener decides
		// whether a server request follows.
		cache.fetch(adUnit, tag, adFormat, request, listener);
	}

	public void cancelPendingRequest() {
		
		if (pendingRequest != null) {
			adManager.cancel(pendingRequest);
			pendingRequest = null;
		}
	}
	
	private void handleError(RequestManager2.ErrorType errorType) {
		dispatchError(errorType);
	}

	private void requestAd(String adUnit, String tag, AdFormat2 adFormat, AdRequest request) {
		
		// Cancelling first ensures that overwriting pendingRequest never drops the handle of a
		// request that is still outstanding.
		cancelPendingRequest();
		
		AdServerRequest serverRequest = this.requestBuilder.build(adUnit, adFormat, tag, request);
		LoadListener listener = new LoadListener(this, adUnit, tag, adFormat, request);
		
		ErrorListener errorListener = new ErrorListener(this);
		
		pendingRequest = this.adManager.send(serverRequest, listener, errorListener);
		dispatcher.start();
	}
	
	private void dispatchError(RequestManager2.ErrorType error) {
		
		// Each manager error type maps to the AdErrorCode of the same name, and any other value
		// becomes UNSPECIFIED.
		switch (error) {
		case DEVELOPER_ERROR:
			notifyError(AdErrorCode.DEVELOPER_ERROR);
			break;
		case SERVER_ERROR:
			notifyError(AdErrorCode.SERVER_ERROR);
			break;
		case NO_FILL:
			notifyError(AdErrorCode.NO_FILL);
			break;
		case NETWORK_ERROR:
			notifyError(AdErrorCode.NETWORK_ERROR);
			break;
		default:
			notifyError(AdErrorCode.UNSPECIFIED);
			break;
		}
	}
	
	public void notifyError(AdErrorCode errorCode) {
		
		// The handle is cleared before the listener check, so a finished request is forgotten even
		// when no listener is set, and a later cancel does not target it.
		pendingRequest = null;
		
		if (listener == null) {
			return;
		}
		
		listener.onError(errorCode);
	}
	
	public void notifySuccess(AdResponse response) {
		
		pendingRequest = null;
		
		if (listener == null) {
			return;
		}
		
		listener.onSuccess(response);
	}
	
	@Override
	public void destroy() {
		// destroy only cancels the outstanding request; the listener stays set.
		cancelPendingRequest();
	}
}

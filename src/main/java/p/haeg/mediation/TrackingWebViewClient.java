/*
 * Wraps an optional WebViewClient delegate so that most callbacks run the framework's base
 * WebViewClient first and then the delegate, while selected callbacks also report a URL, URI or
 * host to a ResultListener before forwarding. Callbacks that receive a WebResourceRequest report
 * through onUri, and those that receive a plain string URL report through onError. Where a method
 * returns a value, the delegate's answer wins whenever a delegate is set, and the base result is
 * used only otherwise. A render-process crash goes to the listener as an AdObject whose callback
 * later runs the delegate and detaches both clients from the view.
 */
package p.haeg.mediation;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class TrackingWebViewClient extends WebViewClient {

	/**
	 * Wrapped client, which may be null; then only base-class behaviour runs. It is public and
	 * reset by clearReferences, so every use checks it for null first.
	 */
	public WebViewClient delegate;
	/**
	 * Receives reported URLs and the crash callback. The single-argument constructor leaves it
	 * null, and every call site checks for null, so reporting is then simply skipped.
	 */
	public ResultListener listener;
	public TrackingWebViewClient(@Nullable WebViewClient delegate, @NonNull ResultListener listener) {
		this.delegate = delegate;
		this.listener = listener;
	}
	public TrackingWebViewClient(@Nullable WebViewClient delegate) {
		this.delegate = delegate;
	}

	/**
	 * Reports success to the listener, then removes both the WebViewClient and the WebChromeClient
	 * from the view, so neither this wrapper nor the delegate gets further callbacks from it. The
	 * detach still happens when the listener is null.
	 */
	private void detachClients(WebView rendererImpl) {
		if (listener != null) {
			listener.onSuccess();
		}
		if (rendererImpl != null) {
			rendererImpl.setWebViewClient(null);
			rendererImpl.setWebChromeClient(null);
		}
	}

	// Lets the delegate handle the crash, then detaches the clients from the view shortly after.
	private Boolean handleRenderProcessGone(boolean aBoolean, WebView webView, RenderProcessGoneDetail detail) {
		// Starts from the base result computed in onRenderProcessGone, and the delegate's answer
		// replaces it only when a delegate is set. This value goes back to whoever runs the
		// AdObject callback, not to the framework, which already got the base result.
		boolean result = aBoolean;
		if (delegate != null) {
			result = delegate.onRenderProcessGone(webView, detail);
		}
		// Detaching is scheduled through AppUtils with a delay of 10 instead of running inline.
		// detachClients reads the listener field when it runs, so if clearReferences ran in
		// between, onSuccess is skipped but the view is still detached.
		AppUtils.runDelayed(() -> {
			detachClients(webView);
		}, 10L);
		return result;
	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend, Message resend) {
		// Pass-through order used by the callbacks that report nothing: base class first, then the
		// delegate if present.
		super.onFormResubmission(view, dontResend, resend);
		if (delegate != null) {
			delegate.onFormResubmission(view, dontResend, resend);
		}
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		super.doUpdateVisitedHistory(view, url, isReload);
		if (delegate != null) {
			delegate.doUpdateVisitedHistory(view, url, isReload);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (delegate != null) {
			delegate.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.M)
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		// The URL is reported before the base class and the delegate run, so the listener gets it
		// even if the delegate throws.
		if (request != null && listener != null) {
			Uri url = request.getUrl();
			listener.onUri(url);
		}
		super.onReceivedError(view, request, error);
		if (delegate != null) {
			delegate.onReceivedError(view, request, error);
		}
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		// One report per loaded resource, sent through onError with the raw string URL; the page
		// lifecycle callbacks below follow the same pattern.
		if (listener != null) {
			listener.onError(url);
		}
		super.onLoadResource(view, url);
		if (delegate != null) {
			delegate.onLoadResource(view, url);
		}
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.M)
	public void onPageCommitVisible(WebView view, String url) {
		if (listener != null) {
			listener.onError(url);
		}
		super.onPageCommitVisible(view, url);
		if (delegate != null) {
			delegate.onPageCommitVisible(view, url);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (listener != null) {
			listener.onError(url);
		}
		super.onPageFinished(view, url);
		if (delegate != null) {
			delegate.onPageFinished(view, url);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (listener != null) {
			listener.onError(url);
		}
		super.onPageStarted(view, url, favicon);
		if (delegate != null) {
			delegate.onPageStarted(view, url, favicon);
		}
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
		// Only the host of the certificate request is reported, not a full URL.
		if (request != null && listener != null) {
			listener.onError(request.getHost());
		}
		super.onReceivedClientCertRequest(view, request);
		if (delegate != null) {
			delegate.onReceivedClientCertRequest(view, request);
		}
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
		if (delegate != null) {
			delegate.onReceivedHttpAuthRequest(view, handler, host, realm);
		}
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.M)
	public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
		// HTTP error responses are reported by request URI in the same way as load errors.
		if (request != null && listener != null) {
			Uri url = request.getUrl();
			listener.onUri(url);
		}
		super.onReceivedHttpError(view, request, errorResponse);
		if (delegate != null) {
			delegate.onReceivedHttpError(view, request, errorResponse);
		}
	}

	@Override
	public void onReceivedLoginRequest(WebView view, String realm, @Nullable String account, String args) {
		super.onReceivedLoginRequest(view, realm, account, args);
		if (delegate != null) {
			delegate.onReceivedLoginRequest(view, realm, account, args);
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		super.onReceivedSslError(view, handler, error);
		if (delegate != null) {
			delegate.onReceivedSslError(view, handler, error);
		}
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.O)
	public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
		// The base result is returned to the framework at once. The delegate is not called here;
		// it runs only when the listener's AdObject callback is invoked. With no listener, the
		// delegate never sees the crash and the clients stay attached.
		boolean aBoolean = super.onRenderProcessGone(view, detail);
		if (listener != null) {
			listener.onAdObject(new AdObject(() -> handleRenderProcessGone(aBoolean, view, detail)));
		}
		return aBoolean;
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.O_MR1)
	public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
		super.onSafeBrowsingHit(view, request, threatType, callback);
		if (delegate != null) {
			delegate.onSafeBrowsingHit(view, request, threatType, callback);
		}
	}

	@Override
	public void onScaleChanged(WebView view, float oldScale, float newScale) {
		super.onScaleChanged(view, oldScale, newScale);
		if (delegate != null) {
			delegate.onScaleChanged(view, oldScale, newScale);
		}
	}

	@Override
	public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
		super.onTooManyRedirects(view, cancelMsg, continueMsg);
		if (delegate != null) {
			delegate.onTooManyRedirects(view, cancelMsg, continueMsg);
		}
	}

	@Override
	public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
		super.onUnhandledKeyEvent(view, event);
		if (delegate != null) {
			delegate.onUnhandledKeyEvent(view, event);
		}
	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		boolean aBoolean = super.shouldOverrideKeyEvent(view, event);
		// With a delegate, its answer is returned and the base result computed just above is
		// discarded.
		if (delegate != null) {
			return delegate.shouldOverrideKeyEvent(view, event);
		}
		return aBoolean;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (listener != null) {
			listener.onError(url);
		}
		// The base method still runs first, even though its answer is discarded whenever a
		// delegate exists.
		boolean aBoolean = super.shouldOverrideUrlLoading(view, url);
		if (delegate != null) {
			return delegate.shouldOverrideUrlLoading(view, url);
		}
		return aBoolean;
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.N)
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		if (request != null && listener != null) {
			Uri url = request.getUrl();
			listener.onUri(url);
		}
		boolean aBoolean = super.shouldOverrideUrlLoading(view, request);
		if (delegate != null) {
			return delegate.shouldOverrideUrlLoading(view, request);
		}
		return aBoolean;
	}

	@Nullable
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		if (listener != null) {
			listener.onError(url);
		}
		// The same rule applies to interception: when a delegate is set, its response replaces the
		// base one, even if that response is null.
		WebResourceResponse webResourceResponse = super.shouldInterceptRequest(view, url);
		if (delegate != null) {
			return delegate.shouldInterceptRequest(view, url);
		}
		return webResourceResponse;
	}

	@Nullable
	@Override
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		if (request != null && listener != null) {
			Uri url = request.getUrl();
			listener.onUri(url);
		}
		WebResourceResponse webResourceResponse = super.shouldInterceptRequest(view, request);
		if (delegate != null) {
			return delegate.shouldInterceptRequest(view, request);
		}
		return webResourceResponse;
	}

	public WebViewClient getDelegate() {
		return delegate;
	}
	/**
	 * Drops both references. After this, every override only forwards to the base class and
	 * reports nothing, and a detach that is already scheduled skips onSuccess.
	 */
	public void clearReferences() {
		delegate = null;
		listener = null;
	}
}

/*
 * Implements RequestManager2 by building loadable requests from injected factories, wrapping the
 * caller's callbacks in adapter listeners, and enqueueing each request on a SettingsStore. It
 * returns an AdResult2 handle that cancelAd later uses to cancel the request in the queue.
 * Targeted ad loads first resolve an address for the session id. On success they store the
 * response headers back under the same session id through RequestFactory. For ad loads, the error
 * adapters map ApiException2 to an ErrorType; response and timed loads report null instead.
 */
package com.tappx.ads;

public class VastAdLoader2 implements RequestManager2 {

    private final SettingsStore queue;
    private final LoaderFactory loaderFactory;
    private final ResponseLoaderFactory responseLoaderFactory;
    private final ErrorHandler errorHandler;
    private final VoidLoaderFactory voidLoaderFactory;
    private final LoaderOptions options;
    private final RequestFactory requestFactory;

    public static RequestFactory getRequestFactory(VastAdLoader2 loader) {
        return loader.requestFactory;
    }

    @Override
    public RequestHandle loadAd(TargetingInfo targetingInfo, SuccessListener<AdPayload> successListener, ErrorCallback errorCallback) {
        String sessionId;
        sessionId = targetingInfo.getSessionId();
        // When no address is known for the session, the targeting info keeps whatever address it
        // already had.
        String address = requestFactory.resolveAddress(sessionId);
        if (address != null) {
            targetingInfo.setAddress(address);
        }

        // The success adapter captures the same targeting info, so headers are stored under the
        // session id used to resolve the address.
        AdProviderRegistry loadable = loaderFactory.create(
                targetingInfo,
                new LoadSuccessListener(this,targetingInfo,successListener),
                new LoadErrorListener(this,errorCallback)
        );

        Logger2.debug("upDm/dcl7UFgv/WqQEFY8gxmh3157yb0PYmjrJydiuLWTs98xZyVkrKHoj9tmnz38qJvrbo3OSEcqRch9gbHFw");
        // The returned handle wraps this same loadable, which is what cancelAd passes back to the
        // queue.
        queue.enqueue(loadable);
        return new AdResult2(loadable);
    }

    @Override
    public RequestHandle loadAd(AdRequestInfo requestInfo, SuccessListener<AdResponse> successListener, ErrorCallback<ErrorType> errorCallback) {
        throw null;
    }

    @Override
    public RequestHandle loadResponse(SuccessListener<AdPayload> successListener, ErrorCallback<ErrorType> errorCallback) {
        // Response loads have no targeting step and do not store headers.
        ResponseLoader loadable = responseLoaderFactory.create(
                new ResponseSuccessListener(successListener),
                new ResponseErrorListener(errorCallback)
        );

        queue.enqueue(loadable);
        return new AdResult2(loadable);
    }

    @Override
    public RequestHandle loadTimed(long delayTimeInMilliSec, TimeoutPolicy policy, SuccessListener<Void> successListener, ErrorCallback<ErrorType> errorCallback) {
        // The delay and timeout policy are passed through unchanged to the VoidLoader.
        VoidLoader loadable = voidLoaderFactory.create(
                new VoidSuccessListener(successListener),
                new VoidErrorListener(errorCallback),
                delayTimeInMilliSec,
                policy
        );

        queue.enqueue(loadable);
        return new AdResult2(loadable);
    }

    @Override
    public void cancelAd(RequestHandle result) {
        // Handles not created by this class are ignored silently, with no error.
        if (!(result instanceof AdResult2)) {
            return;
        }

        AdResult2 loadResult = (AdResult2) result;
        queue.cancel(loadResult.getLoadable());
    }

    public ErrorType mapError(ApiException2 error) {
        // SERVER_ERROR and PARSE_ERROR both become SERVER_ERROR and NO_FILL stays NO_FILL; any
        // other error type is reported as NETWORK_ERROR.
        switch (error.getErrorType()) {
            case SERVER_ERROR:
            case PARSE_ERROR:
                return ErrorType.SERVER_ERROR;
            case NO_FILL:
                return ErrorType.NO_FILL;
            default:
                return ErrorType.NETWORK_ERROR;
        }
    }

    public VastAdLoader2(SettingsStore queue, LoaderFactory adLoaderFactory, ErrorHandler errorHandler, ResponseLoaderFactory responseLoaderFactory, VoidLoaderFactory voidLoaderFactory, LoaderOptions options, RequestFactory requestFactory) {
        this.queue = queue;
        this.loaderFactory = adLoaderFactory;
        this.responseLoaderFactory = responseLoaderFactory;
        this.errorHandler = errorHandler;
        this.voidLoaderFactory = voidLoaderFactory;
        this.options = options;
        this.requestFactory = requestFactory;
    }

    public static final class LoadSuccessListener implements NetworkResponse.ResponseListener<AdResponse> {
        public final VastAdLoader2 owner;
        public final TargetingInfo targetingInfo;
        public final SuccessListener successListener;

        public LoadSuccessListener(VastAdLoader2 owner, TargetingInfo targetingInfo, SuccessListener successListener) {
            this.owner = owner;
            this.targetingInfo = targetingInfo;
            this.successListener = successListener;
        }

        @Override
        public final void onResponse(AdResponse adResponse) {
            // Headers are stored before the caller is notified, so the caller's callback already
            // sees the updated state for this session.
            VastAdLoader2.getRequestFactory(owner).storeHeaders(
                    targetingInfo.getSessionId(),
                    adResponse.getHeaders()
            );

            // getItems is dereferenced for the log, so a response without an item list would throw
            // before the caller is notified.
            Logger2.debug("0SvrL3Mu6kpegPQCJvH2Z3Pn/6HNDFPvXWhwtIQHwo9OKbwcnbuQeVUXYNnm0mlw", adResponse.getItems().size());
            successListener.onSuccess(adResponse);
        }
    }

    public static final class LoadErrorListener implements NetworkResponse.ErrorListener {
        public final VastAdLoader2 owner;
        public final ErrorCallback callback;

        public LoadErrorListener(VastAdLoader2 owner, ErrorCallback callback) {
            this.owner = owner;
            this.callback = callback;
        }

        @Override
        public final void onErrorResponse(ApiException2 error) {
            Logger2.debug("UJIn9VFKpDDGLj92vFtsDu89edbIfDnf+1BS1Op+N3ibnXDClU6Qn4m9zcPUJndT", String.valueOf(error.getErrorType()), error.statusCode);
            // The error passes through the owner's mapError so that load errors reach the caller
            // as one of the three ErrorType values.
            ErrorType type = owner.mapError(error);
            callback.onError(type);
        }
    }

    public static final class ResponseSuccessListener implements NetworkResponse.ResponseListener<AdPayload> {
        public final SuccessListener listener;

        public ResponseSuccessListener(SuccessListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onResponse(AdPayload adItem) {
            listener.onSuccess(adItem);
        }
    }

    public static final class ResponseErrorListener implements NetworkResponse.ErrorListener {
        public final ErrorCallback callback;

        public ResponseErrorListener(ErrorCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void onErrorResponse(ApiException2 error) {
            // The ApiException2 detail is dropped, and the caller receives a null error type.
            callback.onError(null);
        }
    }

    public static final class VoidSuccessListener implements NetworkResponse.ResponseListener<Void> {
        public final SuccessListener successListener;

        public VoidSuccessListener(SuccessListener successListener) {
            this.successListener = successListener;
        }

        @Override
        public final void onResponse(Void response) {
            successListener.onSuccess(response);
        }
    }

    public static final class VoidErrorListener implements NetworkResponse.ErrorListener {
        public final ErrorCallback callback;

        public VoidErrorListener(ErrorCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void onErrorResponse(ApiException2 error) {
            // As with response loads, the timed-load error reaches the caller as null.
            callback.onError(null);
        }
    }

    /**
     * The constructor is private, so only this class creates these handles, which is what lets
     * cancelAd's instanceof check recognise its own requests.
     */
    public static final class AdResult2 extends RequestHandle {
        private final NetworkRequest3 loadable;


        private AdResult2(NetworkRequest3 loadable) {
            this.loadable = loadable;
        }

        public NetworkRequest3 getLoadable() {
            return loadable;
        }
    }
}

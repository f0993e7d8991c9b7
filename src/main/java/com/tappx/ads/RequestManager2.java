package com.tappx.ads;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * The SDK's calls to its ad server: ad requests, the consent prompt's content and the sync of the
 * consent answer, sent through the SDK's request queue. The server's address is the setting
 * {@value #SERVER_URL_SETTING} (a system property); the SDK's own endpoint stays encoded and is not
 * read here. An answer without an ad (204 or an empty body) is a no-fill response.
 */
public final class RequestManager2 {

    public static final String SERVER_URL_SETTING = "tappx.server.url";

    public enum ErrorType {
        NO_FILL,
        NETWORK_ERROR,
        SERVER_ERROR,
        DEVELOPER_ERROR,
        UNSPECIFIED
    }

    /**
     * A request on its way; {@link #cancel} takes it back.
     */
    public static final class RequestHandle {
        final NetworkRequest3 request;

        RequestHandle(NetworkRequest3 request) {
            this.request = request;
        }
    }

    private final SettingsStore transport;

    public RequestManager2(SettingsStore transport) {
        this.transport = transport;
    }

    private static String serverUrl(String path) {
        String base = System.getProperty(SERVER_URL_SETTING, "");
        if (!base.isEmpty() && !base.endsWith("/")) {
            base += "/";
        }
        return base + path;
    }

    /**
     * Asks the ad server for an ad. The listener gets an {@link AdResponse} (a no-fill one when the
     * server has no ad), the error callback an {@link ErrorType}. Without a request (null) it asks
     * the server's ad address with an empty body.
     */
    public RequestHandle send(AdServerRequest request, SuccessListener listener, ErrorCallback errorListener) {
        JSONObject body = new JSONObject();
        if (request == null) {
            ServerCall call = new ServerCall(serverUrl("ad"), body, ServerCall.AD, listener, errorListener);
            transport.send(call);
            return new RequestHandle(call);
        }
        try {
            body.put("adunit", request.adUnit);
            body.put("format", request.format == null ? null : request.format.name());
            body.put("tag", request.tag);
            TargetingInfo targeting = request.targeting;
            if (targeting != null) {
                body.put("app", targeting.getAppName());
                body.put("language", targeting.getLanguage());
                body.put("country", targeting.getCountry());
                body.put("consent", targeting.isConsent());
                body.put("mode", targeting.getMode().name());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String url = request.endpoint != null ? request.endpoint : serverUrl("ad");
        ServerCall call = new ServerCall(url, body, ServerCall.AD, listener, errorListener);
        transport.send(call);
        return new RequestHandle(call);
    }

    public void cancel(RequestHandle handle) {
        transport.cancelRequest(handle.request);
    }

    /**
     * Fetches the consent prompt's content for the task; the task reads the answer.
     */
    public void request(ConsentService.RequestTask task, ErrorCallback errorListener) {
        JSONObject body = new JSONObject(task.service.data.build());
        transport.send(new ServerCall(serverUrl("privacy/consent"), body, ServerCall.CONSENT, task, errorListener));
    }

    /**
     * Sends the stored consent answer and its age in seconds to the server.
     */
    public void submitConsent(long ageSeconds, ConsentAnswer answer, SuccessListener listener, ErrorCallback errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("answer", answer.name());
            body.put("age", ageSeconds);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        transport.send(new ServerCall(serverUrl("privacy/sync"), body, ServerCall.SYNC, listener, errorListener));
    }

    static ErrorType toErrorType(ApiException2 error) {
        switch (error.getErrorType()) {
            case NO_FILL:
                return ErrorType.NO_FILL;
            case NETWORK_ERROR:
                return ErrorType.NETWORK_ERROR;
            case SERVER_ERROR:
            case PARSE_ERROR:
                return ErrorType.SERVER_ERROR;
            default:
                return ErrorType.UNSPECIFIED;
        }
    }

    /**
     * One POST of a JSON body to the ad server.
     */
    static final class ServerCall extends NetworkRequest3 {

        static final int AD = 0;
        static final int CONSENT = 1;
        static final int SYNC = 2;

        private final String url;
        private final byte[] body;
        private final int kind;

        ServerCall(String url, JSONObject body, int kind, final SuccessListener listener, final ErrorCallback errorListener) {
            super(listener::onSuccess, error -> errorListener.onError(toErrorType(error)));
            this.url = url;
            this.body = body.toString().getBytes(StandardCharsets.UTF_8);
            this.kind = kind;
        }

        @Override
        public byte[] getBody() {
            return body;
        }

        @Override
        public HttpMethod getMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public Map getHeaders() {
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            headers.put("Content-Type", "application/json; charset=utf-8");
            return headers;
        }

        /**
         * An empty answer is no ad, no consent prompt, or a sync that needs no reply. An ad
         * answer with a body is not read: no ad markup of the server is known here.
         */
        @Override
        public NetworkResponse parseNetworkResponse(NetworkPayload payload) {
            boolean empty = payload.statusCode == 204 || payload.data == null || payload.data.length == 0;
            switch (kind) {
                case AD:
                    if (empty) {
                        return NetworkResponse.success(new AdResponse(null));
                    }
                    return NetworkResponse.error(new ApiException2(ApiException2.ErrorType.PARSE_ERROR, payload.headers, payload.statusCode));
                case CONSENT:
                    if (empty) {
                        return NetworkResponse.success((Object) null);
                    }
                    try {
                        return NetworkResponse.success(new JSONObject(new String(payload.data, StandardCharsets.UTF_8)));
                    } catch (JSONException e) {
                        return NetworkResponse.error(new ApiException2(ApiException2.ErrorType.PARSE_ERROR, payload.headers, payload.statusCode));
                    }
                default:
                    return NetworkResponse.success((Object) null);
            }
        }
    }
}

/*
 * Describes one HTTP request: the method, the URL, an optional JSON body, the headers and a typed
 * callback for the response. Construction always sets the headers to a single form-urlencoded
 * content type and turns caching on. addHeaders then merges extra headers on top and sets the
 * caching flag. The body can be read as raw JSON text or as a query string built by JsonUtils.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequest2<T> {

    public final HttpMethod target;
    public final String url;
    public Map<String, String> headers;
    public JSONObject body;
    public HttpCallback<T> responseHandler;
    public boolean shouldCache = true;

    public AdRequest2(@NonNull HttpMethod target, @NonNull String url, @NonNull HttpCallback<T> responseHandler) {
        this(target, url, null, responseHandler);
    }

    public AdRequest2(@NonNull HttpMethod target, @NonNull String url, @Nullable JSONObject body, @NonNull HttpCallback<T> responseHandler) {
        this.target = target;
        this.url = url;
        this.body = body;
        this.responseHandler = responseHandler;
        initHeaders();
    }

    /**
     * Replaces the whole header map and sets caching back to true, so calling it after addHeaders
     * discards every merged header.
     */
    public final void initHeaders() {
        headers = new HashMap<>();
        headers.put("Content-type", "application/x-www-form-urlencoded");
        shouldCache = true;
    }

    /**
     * A key that is already present is overwritten; for example, passing Content-type replaces the
     * default form-urlencoded value. The caching flag is set even when the map is empty.
     */
    public void addHeaders(@NonNull Map<String, String> headers, boolean shouldCache) {
        this.headers.putAll(headers);
        this.shouldCache = shouldCache;
    }

    public @Nullable Map<String, String> getHeaders() {
        return headers;
    }

    public @NonNull HttpMethod getTarget() {
        return target;
    }

    public @NonNull String getUrl() {
        return target.toString();
    }

    public @NonNull String getUrlString() {
        return url;
    }

    public boolean shouldCacheResponse() {
        return shouldCache;
    }

    /**
     * Gives null, not the text "null", when no body was supplied.
     */
    public @Nullable String getBodyJson() {
        return (body != null) ? body.toString() : null;
    }

    /**
     * Converts the same body that getBodyJson returns into a query string, so the two getters
     * differ only in format.
     */
    public @Nullable String getBodyString() throws UnsupportedEncodingException, JSONException {
        return JsonUtils.buildQueryString(body);
    }

    public void clearResponseHandler() {
        responseHandler = null;
    }

    public @NonNull HttpCallback<T> getResponseHandler() {
        return responseHandler;
    }

    @Override
    public int hashCode() {
        // Includes the mutable headers and body, so changing either one after the request is
        // stored in a hash-based collection changes its hash. shouldCache is left out of both this
        // and equals.
        return Objects.hash(target, url, headers, body, responseHandler);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        AdRequest2<?> that = (AdRequest2<?>) obj;
        return target == that.target && Objects.equals(url, that.url) && Objects.equals(headers, that.headers) && Objects.equals(body, that.body) && Objects.equals(responseHandler, that.responseHandler);
    }

}

package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * A task that handles an HTTP request using HttpsURLConnection.
 *
 * @param <T> The type of the expected response data.
 */
public class HttpRequestCallable<T> implements BackgroundTask<JsonResponse<T>> {

    // Maximum request size allowed (from config, with a default fallback)
    public static final int requestSizeLimit = AppConfigHolder.getConfig().getInt("req_limit", 512 * 1024);

    @NonNull
    public final AdRequest2<T> request; // Contains the request data and metadata

    @Nullable
    public final Class<T> responseType; // The type of class to deserialize the response into

    /**
     * Trust managers that trust all certificates. Not recommended for production use.
     */
    public TrustManager[] trustManagers = new TrustManager[]{
            new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return null;
                }
            }
    };

    /**
     * Executes the HTTP request and parses the response.
     */
    @Nullable
    public final JsonResponse<T> execute(String body) {
        // HttpURLConnection, so the configuration service may also be a plain-HTTP one on this
        // machine (its address is a setting).
        HttpURLConnection con = null;
        JsonResponse<T> response = null;
        try {
            // Missing request data goes through the generic catch below, so the caller gets null.
            if (request == null || request.getUrlString() == null || request.getTarget() == null) {
                throw new Exception();
            }
            // Open a connection to the request URL
            con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(request.getUrlString()).openConnection());
            con.setConnectTimeout(30 * 1000); // Connection timeout: 30 seconds
            con.setReadTimeout(30 * 1000); // Read timeout: 30 seconds
            con.setDoInput(true); // Set to true for reading the response
            con.setUseCaches(false); // Disable caching
            // The value of getUrl is used as the HTTP method.
            con.setRequestMethod(request.getUrl()); // Set request method

            // Set custom headers from the AdRequest
            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    con.setRequestProperty(header.getKey(), header.getValue());
                }
            }

            // Write the body if one was given
            if (body != null) {
                // Chunked mode sends the body without a Content-Length header. Set only when a
                // body is sent: the JDK's connection (the host here) refuses a streamed GET.
                con.setChunkedStreamingMode(0); // Chunked streaming with the default chunk length
                con.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(
                        con.getOutputStream());
                // When shouldCacheResponse is true, getBodyString is sent instead of the
                // size-checked body.
                wr.write(request.shouldCacheResponse() ? request.getBodyString().getBytes() : body.getBytes());
                wr.flush();
            }

            con.connect(); // Establish the connection

            final int statusCode = con.getResponseCode(); // Get the HTTP response status code
            // Only status 200 reads the input stream; every other status, including other 2xx
            // codes, reads the error stream.
            String data = statusCode == 200 ? readStream(con.getInputStream()) : readStream(con.getErrorStream());

            // response stays null when any exception or OutOfMemoryError occurs before this point.
            response = new JsonResponse<T>(statusCode, data, responseType, request.getResponseHandler());
            if(response.hasType()) {
                // Parsing eagerly here keeps any parse exception inside this method's catch.
                response.getParsed();
            }
        } catch (Exception e) {
            CrashReporter2.INSTANCE.report(e, "saved_exception", ErrorType.SDK_EXCEPTION, "exception", null);
        } catch (OutOfMemoryError e) {
            ErrorLogger.log(e);
        } finally {
            if (con != null) {
                // Runs on every path, including failures, so the connection is always released.
                con.disconnect();
            }
        }
        return response;
    }

    /**
     * Reads an InputStream into a String.
     *
     * @param in The InputStream to read from.
     * @return The content of the stream as a String.
     */
    public final String readStream(InputStream in) {
        StringBuffer response = new StringBuffer();
        String inputLine;
        BufferedReader in2 = null;
        try {
            in2 = new BufferedReader(new InputStreamReader(in));
            while ((inputLine = in2.readLine()) != null) {
                // readLine drops line breaks, so multi-line bodies are joined with no separator.
                response.append(inputLine);
            }
        } catch (IOException e) {
            ErrorLogger.log(e);
        } finally {
            if (in2 != null) {
                try {
                    in2.close();
                } catch (IOException e) {
                    ErrorLogger.log(e);
                }
            }
        }
        return response.toString();
    }

    @Override
    public JsonResponse<T> call() throws Exception {
        // Check if the request body exceeds the allowed limit
        String body = request.getBodyJson();
        // Compares character count, not encoded bytes; a body exactly at the limit is rejected
        // too.
        if (body != null && body.length() >= requestSizeLimit) {
            // Return response with status code 413 (Payload Too Large)
            return new JsonResponse<T>(413, null, null, request.getResponseHandler());
        }
        return execute(body);
    }

    /**
     * Constructs an HttpRequestCallable with a request and response type.
     *
     * @param request      The AdRequest to be executed.
     * @param responseType The expected type of the response.
     */
    public HttpRequestCallable(@NonNull AdRequest2<T> request,
                        @Nullable Class<T> responseType) {
        this.request = request;
        this.responseType = responseType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HttpRequestCallable<?> that = (HttpRequestCallable<?>) o;
        return request.equals(that.request) &&
                Objects.equals(responseType, that.responseType);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal tasks hash alike.
        return Objects.hash(request, responseType);
    }

    @Override
    public void releaseResources() {

    }
}

/*
 * Fetches now-playing metadata for one radio from a remote HTTP API, signing each request with an
 * HMAC-SHA256 key. init stores the key and builds a cached OkHttp client and a Retrofit service in
 * static fields, and getMetadataForRadio returns null until that has run. The service puts the app
 * codename in the query and the device or patron token in a temporary header. The network
 * interceptor turns those into a signed Authorization header and drops the token header. Callers
 * block on the result for up to thirty seconds.
 */
package com.garlano.mytuner.dataprovider.api;

import android.content.Context;
import android.util.Base64;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.guava.GuavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public class MetadataAPI {

    /**
     * The interceptor reads both names back, so the service annotations and the interceptor must
     * use the same strings or the signature is built from null values.
     */
    private static final String RETROFIT_HEADER_DEVICE_TOKEN = "X-DeviceToken";
    private static final String RETROFIT_QUERY_APP_CODENAME = "app_codename";

    /**
     * Set by init and read on every signing call, so init must run before any request is made.
     */
    private static byte[] METADATA_HMAC_KEY;
    private static MyTunerMetadataApiService sMyTunerMetadataApiService;
    private static OkHttpClient sHttpClient;

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes of on-disk response cache, kept in the "http" folder of
     * the app cache directory.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024; // 10 MB
    private static final int NETWORK_TIMEOUT_SECONDS = 30;

    private static final String USER_AGENT = "myTuner - Android";
    /**
     * A setting: the system property below points the client at another server (such as the
     * stand-in backend on this machine).
     */
    public static final String METADATA_API_BASE_URL_PROPERTY = "mytuner.metadata_api.base_url";
    private static final String METADATA_API_BASE_URL = "https://metadata-api.radio.example/api/";

    /**
     * Signs "codename:token:pathAndQuery" and returns "HMAC codename:token:signature". The 32-byte
     * digest is base64 encoded URL-safe, unpadded and on one line, which gives 43 characters. A
     * null token is joined as the text "null".
     */
    private static String calculateHmacHeader(String appCodename, String metadataOrPatronToken, String pathAndQuery) throws NoSuchAlgorithmException, InvalidKeyException {
        String valueToDigest = appCodename + ":" + metadataOrPatronToken + ":" + pathAndQuery;

        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(METADATA_HMAC_KEY, mac.getAlgorithm()));
        byte[] hmac = mac.doFinal(valueToDigest.getBytes(StandardCharsets.UTF_8));
        byte[] base64 = Base64.encode(hmac, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
        String hmacBase64 = new String(base64, StandardCharsets.UTF_8);
        return "HMAC " + appCodename + ":" + metadataOrPatronToken + ":" + hmacBase64;
    }

    /**
     * Returns null if init has not run, the body is null, the error code is nonzero, or the list
     * is null or empty. It also returns null if the call fails or takes longer than 30 seconds.
     * Only one radio id is sent, so the first list entry belongs to radioId.
     */
    public static APIResponse.RadioMetadata getMetadataForRadio(String appCodename, long radioId, long timeMs, String metadataOrPatronToken) {
        if (sMyTunerMetadataApiService == null || sHttpClient == null) {
            return null;
        }

        try {
            // Blocks the calling thread, and an HTTP error or a signing failure surfaces here as
            // an ExecutionException.
            APIResponse.Metadata metadata = sMyTunerMetadataApiService.getMetadataForRadio(appCodename, String.valueOf(radioId), timeMs, metadataOrPatronToken).get(NETWORK_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (metadata == null) {
                return null;
            }
            List<APIResponse.RadioMetadata> streamsMetadata = metadata.getRadiosMetadata();
            if (metadata.getErrorCode() == 0 && streamsMetadata != null && !streamsMetadata.isEmpty()) {
                return streamsMetadata.get(0);
            }
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            // Only timeouts are logged; interruption and execution failures end in null, and an
            // interruption leaves the thread's interrupt flag set.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            if (e instanceof TimeoutException) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Each call replaces the key, client and service. The base URL comes from the system property
     * when set, else the built-in address, and Retrofit requires it to end in "/" so the relative
     * path resolves under it.
     */
    public static void init(Context context, String hmckKey) {
        METADATA_HMAC_KEY = hmckKey.getBytes(StandardCharsets.UTF_8);
        // A network interceptor runs only for requests that reach the network, so responses served
        // from the cache are not signed again.
        sHttpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(new AuthInterceptorMetadata())
                .cache(new Cache(new File(context.getCacheDir(), "http"), CACHE_SIZE))
                .build();

        sMyTunerMetadataApiService = new Retrofit.Builder()
                .baseUrl(System.getProperty(METADATA_API_BASE_URL_PROPERTY, METADATA_API_BASE_URL))
                .client(sHttpClient)
                .addCallAdapterFactory(GuavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MyTunerMetadataApiService.class);
    }

    public interface MyTunerMetadataApiService {

        @GET("v1/metadata-api/apps/metadata")
        ListenableFuture<APIResponse.Metadata> getMetadataForRadio(@Query(RETROFIT_QUERY_APP_CODENAME) String codename, @Query("radio_ids") String idsString, @Query("time") long timeMs, @Header(RETROFIT_HEADER_DEVICE_TOKEN) String metadataOrPatronToken);

    }

    public static class AuthInterceptorMetadata implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();

            String appCodename = original.url().queryParameter(RETROFIT_QUERY_APP_CODENAME);
            // getFile gives the encoded path plus "?query", e.g. a path ending in
            // ".../apps/metadata?app_codename=x&radio_ids=5&time=0", so the signature covers every
            // query parameter.
            String pathAndQuery = original.url().url().getFile();
            String token = original.header(RETROFIT_HEADER_DEVICE_TOKEN);

            try {
                String hmacHeader = MetadataAPI.calculateHmacHeader(appCodename, token, pathAndQuery);
                // The token is sent only inside the Authorization value, and the X-DeviceToken
                // header is removed before sending.
                Request request = original.newBuilder()
                        .removeHeader(RETROFIT_HEADER_DEVICE_TOKEN)
                        .header("User-Agent", USER_AGENT)
                        .header("Authorization", hmacHeader)
                        .header("Accept-Encoding", "gzip")
                        .build();
                return chain.proceed(request);
            } catch (NoSuchAlgorithmException | InvalidKeyException e) {
                // This reaches getMetadataForRadio as an ExecutionException, which ends in a null
                // result.
                throw new IOException("Could not calculate HMAC for request: " + pathAndQuery);
            }
        }
    }
}

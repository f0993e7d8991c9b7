/*
 * Downloads a URL's body as text and returns the result as an Android Bundle with the keys HTML,
 * ERROR and HTTP_CODE. fetch calls openResponse, which opens a connection instrumented by Firebase
 * Performance, reads all lines into one string and pairs it with the status code in an
 * HttpResponse2. fetch keeps the body only for status 200. It turns a thrown exception into an
 * ERROR entry instead of rethrowing it.
 */
package com.tappx.ads;

import android.os.Bundle;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public abstract class ResponseParser {
    private static HttpResponse2 openResponse(String url) throws IOException {
        URL parsedUrl = new URL(url);
    // Firebase Performance wraps the connection so that the library records the request; the casts
    // below require an http or https URL.
    URLConnection connection =  (URLConnection) (FirebasePerfUrlConnection.instrument(parsedUrl.openConnection()));

        ((HttpURLConnection) connection).setDoInput(true);
        ((HttpURLConnection) connection).setDoOutput(false);
        ((HttpURLConnection) connection).setAllowUserInteraction(false);
        ((HttpURLConnection) connection).setUseCaches(true);
        ((HttpURLConnection) connection).connect();

        InputStreamReader isr = null;
        BufferedReader in = null;
        int httpResult;
        String inputLine;
        String html = "";
        try {
            // No charset is given to the reader, so the body is decoded with the platform default
            // charset.
            isr = new InputStreamReader((InputStream) connection.getContent());
            in = new BufferedReader(isr);

            httpResult = ((HttpURLConnection) connection).getResponseCode();
            while ((inputLine = in.readLine()) != null) {
                // readLine drops line terminators and nothing is added back, so "a\nb" is stored
                // as "ab".
                html += inputLine;
            }
        } finally {
            // Close and disconnect errors are only printed, so they never replace the returned
            // response or an exception already in flight.
            try {
                if (in != null) in.close();
                if (isr != null) isr.close();
                ((HttpURLConnection) connection).disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return new HttpResponse2(html, httpResult);
    }

    public static Bundle fetch(String url) {
        String html = "";
        String error = "";
        String httpCode = "";
        try {
            HttpResponse2 response = openResponse(url);
            // The code is recorded before the status check, so non-200 results still report it; it
            // stays empty if openResponse throws.
            httpCode = String.valueOf(HttpResponse2.getCode(response));
            if (HttpResponse2.getCode(response) == HttpURLConnection.HTTP_OK) {
                html = HttpResponse2.getBody(response);
            } else {
                html = "";
                error = "HttpCode=" + HttpResponse2.getCode(response);
            }
        } catch (Exception e) {
            // If the message is null, string concatenation yields "null\n".
            error = e.getMessage() + "\n";
        }

        Bundle bundle = new Bundle();
        bundle.putString("HTML", (html != null) ? html : "");
        bundle.putString("ERROR", error);
        bundle.putString("HTTP_CODE", httpCode);
        return bundle;
    }

    /**
     * Immutable body and status pair; the getters are static and take the instance as an argument.
     */
    public static final class HttpResponse2 {
        private final String body;
        private final int code;

        public HttpResponse2(String body, int code) {
            this.body = body;
            this.code = code;
        }

        public static int getCode(HttpResponse2 response) {
            return response.code;
        }
        public static String getBody(HttpResponse2 response) {
            return response.body;
        }
    }
}

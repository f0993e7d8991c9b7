package com.tappx.ads;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpConnections {
    private static final int TIMEOUT_MS = 10000;

    private HttpConnections() {
    }

    public static HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }
}

/*
 * A serializable value holding a URL, an optional body and a method for an HTTP call. The
 * one-argument constructor makes a GET with a null body.
 */
package com.tappx.ads;

import java.io.Serializable;

public class HttpRequest implements Serializable {
    private final String url;
    private final String body;
    private final HttpRequest.RequestMethod method;

    public HttpRequest(String url, String body, HttpRequest.RequestMethod method) {
        this.url = url;
        this.body = body;
        this.method = method;
    }

    public HttpRequest(String url) {
        this(url, (String)null, HttpRequest.RequestMethod.GET);
    }

    public String getBody() {
        return this.body;
    }

    public HttpRequest.RequestMethod getMethod() {
        return this.method;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Only POST and GET exist here, a narrower set than NetworkRequest3.HttpMethod.
     */
    public static enum RequestMethod {
        POST,
        GET;
    }
}

/*
 * An immutable, serializable description of a request (name, URL, method and body), built through
 * Builder, which parses the URL string only at build time.
 */
package com.tappx.ads;

import java.io.Serializable;
import java.net.URL;

public class ResourceRequest implements Serializable {
  private final String name;
  private final URL url;
  private final String method;
  private final String body;

  public ResourceRequest(String name, URL url, String method, String body) {
    this.name = name;
    this.url = url;
    this.method = method;
    this.body = body;
  }

  public URL getUrl() {
    return this.url;
  }

  public String getName() {
    return this.name;
  }

  public String getMethod() {
    return this.method;
  }

  public static class Builder {
    private String name;
    private String method;
    private String body;
    private String url;

    public Builder(String url) {
      this.url = url;
    }

    /**
     * Returns null rather than throwing when the URL string cannot be parsed, including a null
     * string, so callers must check the result.
     */
    public ResourceRequest build() {
      try {
        return new ResourceRequest(this.name, new URL(this.url), this.method, this.body);
      } catch (Exception e) {
        return null;
      }
    }

    /**
     * Each setter returns the builder for chaining, and unset fields stay null.
     */
    public Builder setName(String name) {
      this.name = name;
      return this;
    }

    public Builder setMethod(String method) {
      this.method = method;
      return this;
    }

    public Builder setBody(String body) {
      this.body = body;
      return this;
    }
  }
}

package com.tappx.ads;

/**
 * The ad server's answer to one ad request. An answer without ad data is a no-fill.
 */
public class AdResponse {

    private final Object data;

    public AdResponse(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public boolean isNoFill() {
        return data == null;
    }
}

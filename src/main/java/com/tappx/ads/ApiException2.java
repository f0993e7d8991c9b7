/*
 * Checked exception that carries an error category and, when a response was received, its headers
 * and status code.
 */
package com.tappx.ads;

import java.util.Map;

public class ApiException2 extends Exception {
    public enum ErrorType {
        SERVER_ERROR,
        NETWORK_ERROR,
        PARSE_ERROR,
        NO_FILL,
        TRACK_ERROR
    }

    public final ErrorType errorType;
    public final Map headers;
    public final int statusCode;

    public ApiException2(ErrorType type) {
        // Without a response, headers are null and the status code is -1.
        this(type, null, -1);
    }

    public ApiException2(ErrorType type, Map headers, int statusCode) {
        super();
        this.headers = headers;
        this.statusCode = statusCode;
        errorType = type;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}

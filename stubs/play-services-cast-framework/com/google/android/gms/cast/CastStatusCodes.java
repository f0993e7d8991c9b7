// Stand-in for Google Cast (com.google.android.gms:play-services-cast-framework): no cast device is ever found, so no session starts.
package com.google.android.gms.cast;

public final class CastStatusCodes {
    public static final int SUCCESS = 0;
    public static final int NETWORK_ERROR = 7;
    public static final int INTERRUPTED = 14;
    public static final int TIMEOUT = 15;
    public static final int CANCELED = 2002;
    public static final int INVALID_REQUEST = 2001;
    public static final int FAILED = 2100;

    private CastStatusCodes() {}

    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case SUCCESS: return "SUCCESS";
            case NETWORK_ERROR: return "NETWORK_ERROR";
            case INTERRUPTED: return "INTERRUPTED";
            case TIMEOUT: return "TIMEOUT";
            case CANCELED: return "CANCELED";
            case INVALID_REQUEST: return "INVALID_REQUEST";
            case FAILED: return "FAILED";
            default: return "unknown status code: " + statusCode;
        }
    }
}

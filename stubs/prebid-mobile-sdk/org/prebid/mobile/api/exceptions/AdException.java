// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk): only the members the ad-quality code calls; it runs no auction and loads no ad.
package org.prebid.mobile.api.exceptions;

public class AdException extends Exception {
    public AdException(String type, String message) {
        super(type + ": " + message);
    }
}

// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk): its network task, which here never runs, so it has no result.
package org.prebid.mobile.rendering.networking;

public class BaseNetworkTask {
    public GetUrlResult get() {
        return null;
    }

    public static class GetUrlResult {
        public String responseString;
    }
}

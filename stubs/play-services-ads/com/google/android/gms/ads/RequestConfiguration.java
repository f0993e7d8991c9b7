// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): loads no ad.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestConfiguration {
    private final List<String> testDeviceIds;

    private RequestConfiguration(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    public List<String> getTestDeviceIds() { return testDeviceIds; }

    public Builder toBuilder() {
        return new Builder().setTestDeviceIds(testDeviceIds);
    }

    public static class Builder {
        private List<String> testDeviceIds = Collections.emptyList();

        public Builder setTestDeviceIds(List<String> ids) {
            testDeviceIds = ids == null ? Collections.<String>emptyList() : new ArrayList<>(ids);
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(testDeviceIds);
        }
    }
}

// Stand-in for the Vungle (Liftoff Monetize) SDK (com.vungle:vungle-ads): only the members the ad-quality code calls; it loads no ad.
package com.vungle.ads.internal.model;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AdPayload {
    private final AdUnit adUnit;

    public AdPayload(AdUnit adUnit) {
        this.adUnit = adUnit;
    }

    public AdUnit adUnit() {
        return adUnit;
    }

    public Map<String, String> getMRAIDArgsInMap() {
        return Collections.emptyMap();
    }

    public static class AdUnit {
        private final String id;
        private final String callToActionUrl;
        private final TemplateSettings templateSettings;

        public AdUnit(String id, String callToActionUrl, TemplateSettings templateSettings) {
            this.id = id;
            this.callToActionUrl = callToActionUrl;
            this.templateSettings = templateSettings;
        }

        public String getId() {
            return id;
        }

        public String getCallToActionUrl() {
            return callToActionUrl;
        }

        public TemplateSettings getTemplateSettings() {
            return templateSettings;
        }

        public Map<String, List<String>> getTpat() {
            return Collections.emptyMap();
        }
    }

    public static class TemplateSettings {
        private final Map<String, String> normalReplacements;
        private final Map<String, CacheableReplacement> cacheableReplacements;

        public TemplateSettings(Map<String, String> normalReplacements,
                                Map<String, CacheableReplacement> cacheableReplacements) {
            this.normalReplacements = normalReplacements;
            this.cacheableReplacements = cacheableReplacements;
        }

        public Map<String, String> getNormalReplacements() {
            return normalReplacements;
        }

        public Map<String, CacheableReplacement> getCacheableReplacements() {
            return cacheableReplacements;
        }
    }

    public static class CacheableReplacement {
        private final String url;

        public CacheableReplacement(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}

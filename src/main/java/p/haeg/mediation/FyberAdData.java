/*
 * Finds, inside the Fyber SDK's spot manager, the ad spot that is ready for this ad unit, then
 * reads its response map or raw XML for creative id, ad id, creative type and video flag, and
 * finally pulls the VAST video URL or MRAID markup. Lookups go through reflection helpers whose
 * keys and search depths come from AdNetworkConfig and FyberReflectionIds. Results live in mutable
 * fields: extractData fills them once, returning early while spot is set, and clearState empties
 * them for the next ad.
 */
package p.haeg.mediation;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.ui.IAmraidWebViewController;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Map;

public class FyberAdData implements AdDataHolder<Object> {

    public final AdNetworkConfig adNetworkConfig;
    public final FyberReflectionIds reflectionIds;
    public final AdSdk adSdk;
    public final AdFormat adFormat;
    public final String adUnitId;
    public InneractiveAdSpot spot;
    public Map<String, String> responseMap;
    public String creativeId;
    public String adId;
    public String mraidMarkup;
    public String videoUrl;
    public boolean isVideo;
    public boolean isXmlResponse = false;
    /**
     * Set to MRAID by extractData before parsing; clearState leaves it unchanged.
     */
    public FyberAdData.CreativeType adType;

    public FyberAdData(AdNetworkConfig adNetworkConfig, AdSdk mediation, AdFormat adFormat, String adUnitId, FyberReflectionIds reflectionIds) {
        this.adNetworkConfig = adNetworkConfig;
        this.adSdk = mediation;
        this.adFormat = adFormat;
        this.adUnitId = adUnitId;
        this.reflectionIds = reflectionIds;
    }

    @Nullable
    public InneractiveAdSpot getSpot() {
        return spot;
    }

    @Nullable
    public String getCreativeId() {
        return creativeId;
    }

    @Nullable
    public String getAdId() {
        return adId;
    }

    @Nullable
    public String getMraidMarkup() {
        return mraidMarkup;
    }

    @Nullable
    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * True only when the ad was flagged as video and the parsed creative type is VIDEO; an XML
     * video response sets both.
     */
    public boolean isVideo() {
        return isVideo && adType == CreativeType.VIDEO;
    }

    @Nullable
    @Override
    public Object getData() {
        return responseMap;
    }

    public void clearState() {
        spot = null;
        responseMap = null;
        creativeId = null;
        adId = null;
        mraidMarkup = null;
        videoUrl = null;
        isVideo = false;
        isXmlResponse = false;
    }

    @Override
    public void release() {
    }

    @Override
    public void extractData(@NonNull WeakReference<Object> adRef) {
        // One spot per instance: a found spot blocks further extraction until clearState.
        if (spot != null) return;

        // Each Fyber class is checked by name first, so a host app without the SDK returns here
        // instead of failing on the absent types.
        if (!AppUtils.classExists("com.fyber.inneractive.sdk.external.InneractiveAdSpotManager") ||
                !AppUtils.classExists("com.fyber.inneractive.sdk.external.InneractiveAdSpot") ||
                !AppUtils.classExists("com.fyber.inneractive.sdk.external.ImpressionData") ||
                !AppUtils.classExists("com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController")) {
            return;
        }

        Map<String, InneractiveAdSpot> spotMap = ReflectionHelper.findInstance(reflectionIds.getInneractiveAdSpotManager(), Map.class, InneractiveAdSpotManager.get(), 50);
        if (spotMap == null) {
            return;
        }

        // Defaults before parsing: not video, not XML, MRAID; parseResponse may override all
        // three.
        isVideo = false;
        isXmlResponse = false;
        adType = CreativeType.MRAID;

        // Use the first spot that is ready to show
        for (Map.Entry<String, InneractiveAdSpot> entry : spotMap.entrySet()) {
            // Which spot comes first depends on the map's iteration order. parseResponse must run
            // before extractCreatives, which reads the isVideo, adType and isXmlResponse it sets.
            if (entry.getValue() != null && isSpotAvailable(entry.getValue())) {
                spot = entry.getValue();
                parseResponse(spot);
                extractCreatives(spot);
                break;
            }
        }
    }

    /**
     * For interstitial and rewarded, a spot counts only if a fullscreen unit controller is found
     * inside it, reports available, and contains this adUnitId; other formats use isSpotReady.
     */
    public final boolean isSpotAvailable(@NonNull InneractiveAdSpot spot) {
        if (adFormat == AdFormat.INTERSTITIAL || adFormat == AdFormat.REWARDED) {
            InneractiveFullscreenUnitController unitController = ReflectionHelper.findInstance
                    (reflectionIds.getInneractiveFullscreenUnitController(), InneractiveFullscreenUnitController.class, spot, adNetworkConfig.getFullScreenConfig().getActualMd(adSdk, adFormat));

            return unitController != null && unitController.isAvailable()
                    && AdDataProvider.findValue(reflectionIds.getFullscreenUnitControllerString(), unitController, adUnitId, adNetworkConfig.getUnitIdConfig().getActualMd(adSdk, adFormat)) != null;
        } else {
            return isSpotReady(spot);
        }
    }

    /**
     * The markup is sought in getAdContent() first; the spot itself is searched only if that
     * throws. A search returning null without throwing gets no retry, so that spot is not ready
     * even when isReady() is true.
     */
    public final boolean isSpotReady(@NonNull InneractiveAdSpot spot) {
        DataResult<String> parsedAd = null;
        try {
            parsedAd = parseAdMarkup(spot.getAdContent());
        } catch (Throwable t) {
            ErrorLogger.log(t);
            try {
                parsedAd = parseAdMarkup(spot);
            } catch (Throwable tr) {
            }
        }
        return spot.isReady() && parsedAd != null;
    }

    /**
     * Searches the object for a string matching adUnitId up to the configured depth for this SDK
     * and format.
     */
    public final DataResult<String> parseAdMarkup(Object adContent) {
        return AdDataProvider.findString(adContent, adUnitId, adNetworkConfig.getUnitIdConfig().getActualMd(adSdk, adFormat));
    }

    /**
     * XML responses are skipped because parseResponse already stored their markup or URL. For
     * video the plain VAST tag is tried before the escaped one; for MRAID the search starts from
     * the IAmraidWebViewController found one level inside adContent when that class exists.
     */
    public final void extractCreatives(Object adContent) {
        if (isXmlResponse) return;

        DataResult<String> adMarkup = null;
        if (isVideo && adType == CreativeType.VIDEO) {
            adMarkup = AdDataProvider.findStringByKey(reflectionIds.getVastTag(), adContent, adNetworkConfig.getTagVastConfig().getKey(), false,
                    adNetworkConfig.getTagVastConfig().getMl(), adNetworkConfig.getTagVastConfig().getActualMd(adSdk, adFormat));
            if (adMarkup != null) {
                videoUrl = adMarkup.getValue();
            } else {
                adMarkup = AdDataProvider.findStringByKey(reflectionIds.getVastEscapedTag(), adContent, adNetworkConfig.getTagVastEsConfig().getKey(), false,
                        adNetworkConfig.getTagVastEsConfig().getMl(), adNetworkConfig.getTagVastEsConfig().getActualMd(adSdk, adFormat));
            }
            if (adMarkup != null) {
                videoUrl = adMarkup.getValue();
            }
        } else {
            Object adViewMRAID = adContent;
            if (AppUtils.classExists("com.fyber.inneractive.sdk.ui.IAmraidWebViewController")) {
                adViewMRAID = ReflectionHelper.INSTANCE.findSimple(IAmraidWebViewController.class, adContent, 1);
            }
            RefStringConfigAdNetworksDetails tagHtmlViewConfig = adNetworkConfig.getTagHtmlViewConfig();
            adMarkup = AdDataProvider.findStringByKey(reflectionIds.getHtmlViewTag(), adViewMRAID, tagHtmlViewConfig.getKey(), false,
                    tagHtmlViewConfig.getMl(), tagHtmlViewConfig.getMd());
            if (adMarkup != null) {
                mraidMarkup = adMarkup.getValue();
            }
        }
    }

    /**
     * Finds the container holding the creative-id key; when it is a Map, each field is looked up
     * by its configured key, then by that key lowercased with Locale.US so device locale cannot
     * alter the letters. A non-Map container sets nothing here.
     */
    public final void parseResponse(Object adContent) {
        DataResult<Object> responseMapResult = AdDataProvider.findValue(reflectionIds.getCid(), adContent, adNetworkConfig.getCidConfig().getKey(), adNetworkConfig.getMapHConfig().getMd());
        if (responseMapResult != null) {
            if (responseMapResult.getContainer() instanceof Map) {
                responseMap = (Map<String, String>) responseMapResult.getContainer();
                creativeId = responseMap.get(adNetworkConfig.getCidConfig().getKey());
                if (creativeId == null) {
                    creativeId = responseMap.get(adNetworkConfig.getCidConfig().getKey().toLowerCase(Locale.US));
                    // Keeps the text from the tag onward, tag included: "x<crid>42</crid>" becomes
                    // "<crid>42</crid>". Only the lowercase-key fallback is trimmed.
                    if (creativeId != null && creativeId.contains("<crid>")) {
                        creativeId = creativeId.substring(creativeId.indexOf("<crid>"));
                    }
                }
                adId = responseMap.get(adNetworkConfig.getResIdConfig().getKey());
                if (adId == null) {
                    adId = responseMap.get(adNetworkConfig.getResIdConfig().getKey().toLowerCase(Locale.US));
                }
                String adTypeString = responseMap.get(adNetworkConfig.getAdTypeConfig().getKey());
                if (adTypeString == null) {
                    adTypeString = responseMap.get(adNetworkConfig.getAdTypeConfig().getKey().toLowerCase(Locale.US));
                }
                if (adTypeString != null) {
                    // "8" gives VIDEO, "4" MRAID, "7" UNKNOWN; a non-number is logged and adType
                    // keeps its MRAID default.
                    try {
                        adType = CreativeType.fromCode(Integer.parseInt(adTypeString));
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }
                // A unit type counts as video if it contains "video" in any case, so
                // "Rewarded_Video" qualifies.
                if (!isVideo) {
                    String unitType = responseMap.get(adNetworkConfig.getUnitTypeConfig().getKey());
                    if (unitType == null) {
                        unitType = responseMap.get(adNetworkConfig.getUnitTypeConfig().getKey().toLowerCase(Locale.US));
                    }
                    isVideo = !TextUtils.isEmpty(unitType) && unitType.toLowerCase(Locale.US).contains("video");
                }
            }
        } else {
            // Raw XML response: either an MRAID page or a video ad
            DataResult<String> xmlResult = AdDataProvider.findString(adContent, "tns:Response", 2);
            if (xmlResult != null && xmlResult.getValue() != null) {
                String responseXml = xmlResult.getValue();
                isXmlResponse = true;
                // XML referencing mraid.js is cleaned and kept as MRAID markup; any other XML is
                // stored whole as videoUrl and marked VIDEO.
                if (responseXml.indexOf("mraid.js") > -1) {
                    mraidMarkup = MraidScriptCleaner.cleanXml(responseXml);
                } else {
                    videoUrl = xmlResult.getValue();
                    isVideo = true;
                    adType = FyberAdData.CreativeType.VIDEO;
                }
            }
        }

        // Whether the map lacked the key or no map was found, falls back to an ImpressionData
        // found up to two levels inside the content.
        if (TextUtils.isEmpty(creativeId)) {
            ImpressionData impressionData = ReflectionHelper.INSTANCE.findSimple(ImpressionData.class, adContent, 2);
            if (impressionData != null) {
                creativeId = impressionData.getCreativeId();
            }
        }

    }

    public enum CreativeType {
        MRAID(4),
        VIDEO(8),
        UNKNOWN(0);
        public final int code;

        CreativeType(int code) {
            this.code = code;
        }

        /**
         * Linear scan; any unmatched value, 0 included, yields UNKNOWN.
         */
        public static FyberAdData.CreativeType fromCode(int code) {
            for (FyberAdData.CreativeType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }
}

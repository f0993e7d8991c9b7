/*
 * Pulls creative data out of a cached Chartboost ad by reflection and classifies it as MRAID, VAST
 * or JSON. extractData reads a map keyed by placeholder strings; inline markup is decoded and
 * checked for a VAST start. An ad without markup gets a landing page through a configured regex
 * and has its fields packed into a JSON object. getData returns that JSON or the markup, depending
 * on the type. Extraction runs once per creative, and clearData resets every field so the next
 * call extracts again.
 */
package p.haeg.mediation;

import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.chartboost.sdk.ads.Ad;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkAdapter extends AdDataProcessor<Object> {

    /**
     * Supplies the reflection key, method data and landing-page regex used by fetchData and
     * extractLink.
     */
    public final ChartboostAdDetails config;

    public NetworkAdapter(ChartboostAdDetails alternativeConfig) {
        config = alternativeConfig;
    }

    public String markup;

    public String creativeId;

    public String impressionId;
    public String videoLink;
    public String landingPage;

    public String description;
    public String appName;

    public JSONObject jsonData;

    /**
     * Stays MRAID when the markup is a URL or decodes to text that does not start with an XML or
     * VAST tag.
     */
    public AdDataType adType = AdDataType.MRAID;

    @Override
    public void extractData(@NonNull WeakReference<Object> weakRefCachedAd) {
        if (weakRefCachedAd.get() == null) return;
        // A creative id from an earlier run means data is already extracted; clearData re-enables
        // extraction.
        if (creativeId != null && !creativeId.isEmpty()) return;
        try {
            if (weakRefCachedAd.get() == null) return;

            // The weak reference can be cleared between get calls, so the result is checked again.
            final Ad cachedAd = (Ad) weakRefCachedAd.get();
            if (cachedAd == null) return;

            DataResult<String> dataResult = fetchData(ReflectionId.CHARTBOOST_FULL_SCREEN_DATA, cachedAd);
            if (dataResult == null) return;

            // Unchecked cast; a payload of another type throws ClassCastException, which the catch
            // below logs.
            Map<String, String> data = (Map<String, String>) dataResult.getPayload();
            if (data == null || data.isEmpty()) return;

            if (data.containsKey("{% adm %}")) {
                String adMarkup = data.get("{% adm %}");
                // An empty markup value returns before the id fields below are read.
                if (adMarkup == null || adMarkup.isEmpty()) return;
                // Inline markup (not a URL) is decoded and checked for VAST
                if (!URLUtil.isValidUrl(adMarkup)) {
                    String encoding = data.get("{% encoding %}");
                    markup = ChartboostHelper.INSTANCE.decodeContent(encoding, adMarkup);
                    // Example: decoded markup starting "<VAST" sets VAST, while markup starting
                    // "<html" stays MRAID.
                    if (!TextUtils.isEmpty(markup) && (markup.startsWith("<?xml") || markup.startsWith("<VAST") || markup.startsWith("<vast"))) {
                        adType = AdDataType.VAST;
                    }
                }
            } else {
                adType = AdDataType.JSON;
                extractLink(dataResult, cachedAd);
            }

            // Read after the branch for every type, so buildJson below can include them.
            impressionId = data.get("{% impression_id %}");
            creativeId = data.get("{% crid %}");
            appName = data.get("{% app_name %}");
            videoLink = data.get("{% video_link %}");
            description = data.get("{% description %}");

            if (adType == AdDataType.JSON) {
                buildJson();
            }

        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }
    }

    public final DataResult<String> fetchData(ReflectionId viewType, Object mainView) {
        RefStringConfigAdNetworksDetails fetchDetails = config.getFetchDetails();
        return AdDataProvider.fetch(viewType, mainView, fetchDetails.getKey(), fetchDetails.getMd());
    }

    public final void extractLink(@NonNull DataResult<String> dataResult, @NonNull Object mainView) {
        try {
            RefStringConfigAdNetworksDetails linkDetails = config.getLinkDetails();
            if (dataResult.getErrors() == null || dataResult.getErrors().isEmpty()) {
                // When the first result has no errors, the data is fetched again under
                // UNCACHEABLE; a result with errors is used as it is.
                dataResult = fetchData(ReflectionId.UNCACHEABLE, mainView);
                if (dataResult == null) return;
            }
            Object mediaUrlObject = dataResult.extract(mainView, linkDetails.getMd());
            if (mediaUrlObject != null) {
                String urlString = mediaUrlObject.toString();
                if (urlString.isEmpty()) return;

                // The regex comes from config; an invalid pattern throws and is logged by the
                // catch.
                Pattern pattern = Pattern.compile(linkDetails.getReg());
                Matcher match = pattern.matcher(urlString);
                if (match.find()) {
                    landingPage = match.group();
                    // Drops the match's last character and any "link=" text, so a match
                    // "link=abc&" becomes "abc"; an empty match makes substring throw, which is
                    // caught.
                    landingPage = landingPage.substring(0, landingPage.length() - 1).replace("link=", "");
                }
            }
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }
    }

    @NonNull
    @Override
    public AdMediaType getMediaType() {
        // VIDEO only when a video link was extracted.
        return TextUtils.isEmpty(videoLink) ? AdMediaType.UNKNOWN : AdMediaType.VIDEO;
    }

    @NonNull
    @Override
    public String getCreativeId() {
        return TextUtils.isEmpty(creativeId) ? "" : creativeId;
    }

    @Override
    public String getMarkup() {
        return markup;
    }

    public String getMarkupAlias() {
        return markup;
    }

    @Override
    public void clearData() {
        jsonData = null;
        markup = null;
        creativeId = null;
        impressionId = null;
        videoLink = null;
        description = null;
        appName = null;
        landingPage = null;
        adType = AdDataType.MRAID;
    }

    @Override
    public void release() {

    }

    @Override
    public Object getData() {
        // For MRAID and VAST this is the markup, which stays null when the ad markup was a URL.
        return adType == AdDataType.JSON ? jsonData : markup;
    }

    public final void buildJson() {
        jsonData = new JSONObject();

        try {
            // org.json's put with a null value removes the key, so fields that were not found are
            // left out of the object.
            jsonData.put("landingPage", landingPage);
            jsonData.put("video_link", videoLink);
            jsonData.put("creativeId", creativeId);
            jsonData.put("impressionId", impressionId);
            jsonData.put("description", description);
            jsonData.put("appName", appName);
        } catch (JSONException exception) {
            ErrorLogger.log(exception);
        }
    }

    public String getImpressionId() {
        return impressionId;
    }

    public boolean isJsonType() {
        return adType == AdDataType.JSON;
    }

    public boolean isVastType() {
        return adType == AdDataType.VAST;
    }
}

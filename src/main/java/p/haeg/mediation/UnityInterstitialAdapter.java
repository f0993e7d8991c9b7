/*
 * Extracts a creative id for an interstitial from the AdSdk.UNITY network, reading config depths
 * for the resolved SDK. extractData collects URLs from the ad in the background and fetches cid
 * data from them. It keeps the raw result in loadedData and parses an id from it with the config's
 * regular expression. fetchTag separately fetches a tag from a listener and caches it with the
 * config's pattern removed. The config is read from AdSdkRegistry on construction and on
 * onRefresh.
 */
package p.haeg.mediation;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnityInterstitialAdapter implements AdDataHolder<Object> {

    public String tag = null;
    public InterstitialConfig5 controller;
    @Nullable
    public String loadedData = null;
    public String parsedId;
    public final AdSdk adSdk;

    public UnityInterstitialAdapter(AdSdk resolvedSdk) {
        this.adSdk = resolvedSdk;
        initController();
    }
    public final void initController() {
        controller = (InterstitialConfig5) AdSdkRegistry.getInstance().getAdapter(AdSdk.UNITY, AdFormat.INTERSTITIAL);
    }

    @Override
    public Object getData() {
        return loadedData;
    }

    /**
     * Clears loadedData and parsedId so the next extractData fetches again and a new id can be
     * parsed; tag is not cleared.
     */
    public void clearData() {
        loadedData = null;
        parsedId = null;
    }

    @Override
    public void extractData(@NonNull WeakReference<Object> weakAd) {
        // Skipped while data is already held; the fetch result arrives later through requestCids.
        if (loadedData == null) {
            ActivityDisplayHelper.collectUrlsAsync(weakAd.get(), controller.getUrlConfig().getActualMd(adSdk, AdFormat.INTERSTITIAL),
                    o -> requestCids((Set<String>) o));
        }
    }

    public void onRefresh() {
        initController();
    }

    private void requestCids(Set<String> urlPaths) {
        onTagLoaded(AdDataProvider.fetch(
                ReflectionId.UNITY_INTERSTITIAL_CID,
                urlPaths,
                controller.getCidConfig().getKey(),
                false,
                controller.getCidConfig().getMl(),
                controller.getCidConfig().getActualMd(adSdk, AdFormat.INTERSTITIAL)
        ));
    }

    private void onTagLoaded(@Nullable DataResult<String> result) {
        loadedData = result != null ? result.getValue() : null;
        // Once an id has been parsed it is kept; later fetches replace loadedData but not parsedId
        // until clearData.
        if (parsedId == null) {
            parsedId = parseId(loadedData);
        }
    }
    @Nullable
    public final String parseId(@Nullable String tag) {
        if (tag == null) {
            return null;
        }
        // The pattern is compiled on every call from the current config.
        String expression = controller.getCidConfig().getReg();
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(tag);

        if (matcher.find() && matcher.group(0) != null) {
            String result = matcher.group(0);
            // the id is the value after "=" in the matched text
            String[] parts = result.split("=");
            // For a match such as "id=42" this gives "42"; with more than one "=", as in "a=b=c",
            // only "b" is returned.
            result = parts[1];
            return result;
        }
        return null;
    }

    /**
     * Returns the cached tag when it is non-empty; otherwise fetches it from the listener and
     * removes the first match of the config's pattern before caching it. A null fetch returns null
     * and leaves the cache empty, so the next call fetches again.
     */
    public String fetchTag(Object iListener) {
        if (!TextUtils.isEmpty(tag)) {
            return tag;
        }
        DataResult<String> tagResult = AdDataProvider.fetch(
                ReflectionId.UNITY_INTERSTITIAL_TAG,
                iListener,
                controller.getTagConfig().getKey(),
                false,
                controller.getTagConfig().getMl(),
                controller.getTagConfig().getActualMd(adSdk,AdFormat.INTERSTITIAL)
        );
        if (tagResult == null) {
            return null;
        }
        this.tag = tagResult.getValue().replaceFirst(controller.getTagConfig().getReg(), "");
        return this.tag;

    }

    public String getParsedId() {
        return parsedId;
    }
}

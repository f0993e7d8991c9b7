/*
 * Reads a Unity banner's ad response through AdDataProvider and caches it with a placement id
 * parsed from it. The response and id are fetched once and reused until clear resets them. A tag
 * is fetched and cached separately. All lookup keys, limits and patterns come from a
 * UnityAdConfig, supplied by the constructor or reloaded from AdSdkRegistry by prepare.
 */
package p.haeg.mediation;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnityBannerLoader implements AdContent<Object> {
    public String adResponse = null;
    public String parsedId = null;
    public String tagValue = null;
    public UnityAdConfig config;
    public final AdSdk sdk;

    @Override
    public void extractData(@NonNull WeakReference<Object> bannerView) {
        // The WebView inside the banner is found by reflection and given as the source; a null
        // result leaves adResponse null so a later call retries.
        if (adResponse == null) {
            DataResult<String> dataResult = AdDataProvider.fetch(
                ReflectionId.UNITY_BANNER_CID,
                ReflectionHelper.INSTANCE.findSimple(android.webkit.WebView.class, bannerView.get(), config.getWebViewConfig().getActualMd(sdk, AdFormat.BANNER)),
                config.getCidConfig().getKey(),
                false,
                config.getCidConfig().getMl(),
                config.getCidConfig().getActualMd(sdk, AdFormat.BANNER)
            );
            adResponse = dataResult != null? dataResult.getValue() : null;
        }

        // A null response yields a null id, which is retried on the next call.
        if (parsedId == null) {
            parsedId = extractId(adResponse);
        }
    }

    public void prepare() {
        loadConfig();
    }

    // Returns the part after '=' of the first match of the configured pattern.
    @Nullable
    public final String extractId(@Nullable String adResponse) {
        if (adResponse == null) return null;

        String regex = config.getCidConfig().getReg();
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(adResponse);

        // Only the first match counts; e.g. a pattern matching "placementId=abc" yields group 0
        // "placementId=abc", split into "placementId" and "abc".
        if (matcher.find()) {
            String rawUnityPlacementId = matcher.group(0);
            if (rawUnityPlacementId != null) {
                String[] split = rawUnityPlacementId.split("=");
                return split[1];
            }
        }
        return null;
    }

    public String fetchTag(Object bannerView) {
        // An empty or null cached tag triggers a fresh fetch.
        if (!TextUtils.isEmpty(tagValue)) return tagValue;

        DataResult<String> dataResult = AdDataProvider.fetch(
                ReflectionId.UNITY_BANNER_TAG,
                bannerView,
                config.getTagConfig().getKey(),
                false,
                config.getTagConfig().getMl(),
                config.getTagConfig().getActualMd(sdk, AdFormat.BANNER)
            );
        // The first match of the tag config's pattern is removed before caching; a null result
        // returns null and caches nothing.
        return dataResult == null ? null : (tagValue = dataResult.getValue().replaceFirst(config.getTagConfig().getReg(),""));
    }

    public UnityBannerLoader(UnityAdConfig config, AdSdk sdk) {
        this.config = config;
        this.sdk = sdk;
    }

    @Override
    public Object getData() {
        return null;
    }

    public String getParsedId() {
        return parsedId;
    }

    /**
     * tagValue is kept, so fetchTag still returns its cached value after this.
     */
    public void clear() {
        adResponse = null;
        parsedId = null;
    }

    /**
     * Replaces the constructor's config with the registry's Unity banner config.
     */
    public final void loadConfig() {
        AdSdkRegistry adProviderRegistry = AdSdkRegistry.getInstance();
        config = (UnityAdConfig) adProviderRegistry.getConfig(AdSdk.UNITY, AdFormat.BANNER);
    }
}

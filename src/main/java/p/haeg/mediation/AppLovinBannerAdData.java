/*
 * Pulls metadata for an AppLovin banner out of a wrapped ad object by reflection: first the ad's
 * JSON through the tag config, then its ad_id, then an HTML tag through the HTML config.
 * extractData stops as soon as adJson is set, so it works once per reset. If no JSON is found,
 * adJson stays null and a later call tries again.
 */
package p.haeg.mediation;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.applovin.sdk.AppLovinAd;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AppLovinBannerAdData implements AdDataHolder<Object> {

    public final AdSdk adSdk;
    public final AdNetworkConfig9 config;
    public JSONObject adJson;
    public String adId;
    public String adTag;

    public AppLovinBannerAdData(AdNetworkConfig9 config, AdSdk adSdk) {
        this.config = config;
        this.adSdk = adSdk;
    }

    @Override
    public void release() {}

    @Override
    public void extractData(@NonNull WeakReference<Object> obj) {
        if (adJson != null) return;

        // AppLovinAd.class is used only after this check, so a build without the AppLovin SDK
        // returns here instead of failing to load the class.
        if (!AppUtils.classExists("com.applovin.sdk.AppLovinAd")) {
            return;
        }

        AppLovinAd appLovinAd = ReflectionHelper.findObject(ReflectionId.APPLOVIN_BANNER_AD_OBJECT, AppLovinAd.class, obj.get(), 9);
        adJson = MetadataReader.readJson(ReflectionId.APPLOVIN_BANNER_JSON, appLovinAd, config.getTagConfig().getMe(), config.getTagConfig().getKeys(),
                config.getTagConfig().getActualMd(adSdk, AdFormat.BANNER));

        if (adJson != null) {
            adId = adJson.optString("ad_id");

            DataResult<String> reflectedTag = AdDataProvider.fetch(ReflectionId.APPLOVIN_BANNER_TAG, obj.get(), config.getHtmlConfig().getKey(),
                    false, config.getHtmlConfig().getMl(), config.getHtmlConfig().getActualMd(adSdk, AdFormat.BANNER));

            // The tag is kept only if it is non-empty and does not contain the configured reg
            // string; otherwise adTag stays null.
            if (reflectedTag != null && !TextUtils.isEmpty(reflectedTag.getValue()) && !reflectedTag.getValue().contains(config.getHtmlConfig().getReg())) {
                adTag = reflectedTag.getValue();
            }
        }
    }

    public String getAdId() {
        return adId;
    }

    public String getAdTag() {
        return adTag;
    }

    public void reset() {
        adJson = null;
        adId = null;
        adTag = null;
    }

    @Override
    public Object getData() {
        return adJson;
    }
}

/*
 * Holds default width and height for banner, interstitial and rewarded ads, read from the
 * "ad_default_size" section of the app config. loadSizes must run before getWidth or getHeight,
 * because the three size fields stay null until then.
 */
package p.haeg.mediation;

import com.appharbr.sdk.engine.adformat.AdFormat;

import org.json.JSONObject;

public class AdSizeConfig {

    /**
     * Replaced by the config section on each loadSizes call, so the empty object only lasts until
     * the first load.
     */
    public JSONObject defaultSizes = new JSONObject();

    public void loadSizes() {

        // A missing config or section falls back to zero sizes
        try {
            defaultSizes = AppConfigHolder.getConfig().getJsonObject("ad_default_size");
            // optInt gives 0 for a missing width or height key, but a missing format object makes
            // optJSONObject return null and the chained call throws.
            bannerSize = new AdSize2(defaultSizes.optJSONObject("banner").optInt("width"), defaultSizes.optJSONObject("banner").optInt("height"));
            interstitialSize = new AdSize2(defaultSizes.optJSONObject("interstitial").optInt("width"), defaultSizes.optJSONObject("interstitial").optInt("height"));
            rewardedSize = new AdSize2(defaultSizes.optJSONObject("rewarded").optInt("width"), defaultSizes.optJSONObject("rewarded").optInt("height"));
        } catch (NullPointerException exception) {
            // Sizes read before the failure are overwritten here too, so a missing "rewarded"
            // object also zeroes the banner and interstitial sizes.
            bannerSize = new AdSize2(0,0);
            interstitialSize = new AdSize2(0,0);
            rewardedSize = new AdSize2(0,0);
        }
    }

    public AdSize2 bannerSize;
    public AdSize2 interstitialSize;
    public AdSize2 rewardedSize;

    /**
     * Any format other than these three gives 0; with a banner entry of width 320,
     * getWidth(BANNER) returns 320.
     */
    public int getWidth(AdFormat adFormat){
        switch (adFormat) {
            case BANNER:
                return bannerSize.getWidth();
            case INTERSTITIAL:
                return interstitialSize.getWidth();
            case REWARDED:
                return rewardedSize.getWidth();
        }
        return 0;
    }

    public int getHeight(AdFormat adFormat){
        switch (adFormat) {
            case BANNER:
                return bannerSize.getHeight();
            case INTERSTITIAL:
                return interstitialSize.getHeight();
            case REWARDED:
                return rewardedSize.getHeight();
        }
        return 0;
    }
}

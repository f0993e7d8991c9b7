package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Base of the network adapters that read a full-screen or banner ad's data as JSON: an
 * {@link AdAdapter} that does not wait for block detection. Its hooks: {@link #getAdData} runs
 * on the loaded ad, {@link #findAdView} on the displayed one (a non-null result is the player's
 * data), and {@link #getAdJson} gives the ad's JSON, which becomes the report's content.
 */
public abstract class AdNetworkAdapterBase extends AdAdapter {

    public AdNetworkAdapterBase(@NonNull AdSession adSession, @NonNull AdAdapterModel adAdapterModel) {
        super(adSession, adAdapterModel, false);
    }

    /**
     * Binds the ad and starts tracking it. Without an enricher the report's content is the ad's
     * JSON, read when the report is made.
     */
    public void loadAd(@Nullable Object ad, @NonNull AdPayload2 adPayload, @Nullable DataEnricher dataEnricher) {
        loadAd(ad, adPayload, null, dataEnricher != null ? dataEnricher : (config, callback) -> {
            JSONObject json = ad != null ? getAdJson(ad) : null;
            if (json != null) {
                config.setContent(json);
            }
            callback.onParamsEnriched(config);
        });
    }

    /** The loaded ad (or what its data is read from); the result goes to the ad's holder. */
    @Nullable
    public abstract Object getAdData(Object ad, String adContent);

    /** The displayed ad; a non-null result is dispatched as the player's data. */
    @Nullable
    public abstract Object findAdView(Object ad);

    @Nullable
    public abstract JSONObject getAdJson(Object ad);

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        Object data = getAdData(ad, null);
        if (adObject != null && data != null) {
            adObject.onAdLoaded(data);
        }
    }

    @Override
    public void onAdDisplayed(@Nullable Object view) {
        super.onAdDisplayed(view);
        Object playerData = findAdView(view);
        if (playerData != null) {
            getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, playerData);
        }
    }
}

package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.adapter.AdQualityListener;
import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.appharbr.sdk.adapter.VerificationStatus;
import com.appharbr.sdk.engine.AdSdk;

import java.util.Map;

/**
 * The base of the direct-mediation verifiers: a mediation that integrates the SDK hands each ad
 * it loads to {@link #verifyAd} and each ad it shows to {@link #onAdDisplayed}. A subclass builds
 * the ad's mediator data, has {@code AdNetworkRouter} resolve the network's holder and returns the
 * verification status of the holder's instance. The base keeps the mediation's listener and says
 * which ads the SDK can't verify.
 */
public abstract class BaseAdapter {

    @NonNull
    protected final MediationParams mediationParams;

    /** The mediation's listener for the ad in hand ({@code MediationEventListener}), set by {@link #verifyAd}. */
    @Nullable
    protected AdQualityListener mediationEventListener;

    /** The holder the router resolved for the ad, and its instance. */
    @Nullable
    protected AdInstanceHolder adNetworkHandler;
    @Nullable
    protected AdListener2 adListener;

    public BaseAdapter(@NonNull MediationParams mediationParams) {
        this.mediationParams = mediationParams;
    }

    /** Keeps the mediation's listener; the subclass verifies. The base alone does not wait. */
    public VerificationStatus verifyAd(Object adObject,
                                       String adContent,
                                       AdSdk adNetworkSdk,
                                       String mediationUnitId,
                                       String adNetworkUnitId,
                                       String mediationCid,
                                       String adNetworkCid,
                                       Map<?, ?> extraData,
                                       AdQualityListener mediationEvent) {
        this.mediationEventListener = mediationEvent;
        return VerificationStatus.DO_NOT_WAIT;
    }

    /** A listener given with the display takes over from the one given with the load. */
    public void onAdDisplayed(Object adObject,
                              String adContent,
                              AdSdk adNetworkSdk,
                              String mediationUnitId,
                              String adNetworkUnitId,
                              String mediationCid,
                              String adNetworkCid,
                              Map<?, ?> extraData,
                              AdQualityListener displayMediationEvent) {
        if (displayMediationEvent != null) {
            this.mediationEventListener = displayMediationEvent;
        }
    }

    /**
     * Why the SDK can't verify an ad of this network: AD_NETWORK_NOT_SUPPORTED when no network is
     * named or the SDK configuration does not enable it; null when it can.
     */
    @Nullable
    public DirectMediationAdNotVerifyReason getNotVerifyReason(@Nullable AdSdk adNetworkSdk) {
        if (adNetworkSdk == null || adNetworkSdk == AdSdk.NONE
                || !AdapterRegistry.INSTANCE.isAdNetworkEnabled(adNetworkSdk)) {
            return DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED;
        }
        return null;
    }

    /** The ad's session: the mediation's publisher listener and bidding, the mediation's listener. */
    @NonNull
    public AdSession createAdNetworkParams(@Nullable Object adObject,
                                           @NonNull AdPayload2 mediatorExtraData,
                                           @Nullable AdQualityListener mediationEvent) {
        return new AdSession(
                new AdEventsBridge(),
                mediatorExtraData,
                adObject,
                new EventBus(AdScopes.INSTANCE.getIoScope()),
                mediationParams.getPublisherEvents(),
                mediationEvent,
                mediationParams.getInAppBidding());
    }
}

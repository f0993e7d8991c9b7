package p.haeg.mediation;

import androidx.annotation.NonNull;

/**
 * The verifier {@link InterstitialAdFactory} gives a Fyber interstitial whose spot holds an MRAID
 * ad: the Fyber interstitial verifier {@link FyberInterstitialWrapper}.
 */
public class FyberStaticInterstitialAd extends FyberInterstitialWrapper {

    public FyberStaticInterstitialAd(@NonNull AdSession adSession) {
        super(adSession);
    }
}

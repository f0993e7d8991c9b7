package p.haeg.mediation;

import androidx.annotation.NonNull;

/**
 * The verifier {@link InterstitialAdFactory} gives a Fyber interstitial whose spot holds a video (VAST)
 * ad: the Fyber interstitial verifier {@link FyberInterstitialWrapper}.
 */
public class FyberVideoInterstitialAd extends FyberInterstitialWrapper {

    public FyberVideoInterstitialAd(@NonNull AdSession adSession) {
        super(adSession);
    }
}

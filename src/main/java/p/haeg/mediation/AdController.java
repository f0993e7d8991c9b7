package p.haeg.mediation;

import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdResult;

/**
 * A native ad's verification run ({@link AdControllerBase}): processes the ad once into its
 * {@link AdResult}, and is told of its state, pause, loading and release.
 */
public interface AdController {
    AdResult processAd();

    void onAdStateChanged(@Nullable Object state);

    void cancelLoading();

    void finishLoading();

    @Nullable
    String getAdUnitId();

    void releaseResources();

    AdResult getAdResult();

    void onPaused();
}

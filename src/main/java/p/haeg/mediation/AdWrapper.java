package p.haeg.mediation;

import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdResult;

/**
 * One ad the app handed the SDK to watch ({@link BaseAdWrapper} and its per-network subclasses):
 * its load, its verdict, and its release. {@link AppHarbrManager} keeps them in its {@link AdCache}.
 */
public interface AdWrapper {
    String getAdUnitId();

    void pause();

    void start();

    /** The app's ad object (a view, a network's ad, or the SDK's holder of it). */
    @Nullable
    Object getAdObject();

    AdResult getCurrentResult();

    AdResult getAdResult();

    void load();

    void onDataReady(@Nullable Object adData);

    void releaseResources();
}

/*
 * Base ad handler that links a loaded ad session to an AdSessionController, which detects blocked
 * content, and an AdImpressionTracker, which tracks rendering. The constructor builds both and
 * gives the controller the AdTask callback. Subclasses set adObject in bindAd, and loadAd then
 * calls renderAd, which registers a config listener on the tracker and attaches adObject and the
 * tracker to the controller. For full-screen formats a handler on the session event bus reports a
 * forced-close block and pauses detection. releaseResources tears down the controller, tracker and
 * ad and unregisters that handler.
 */
package p.haeg.mediation;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.adapter.VerificationStatus;
import com.appharbr.sdk.engine.AdBlockReason;
import com.appharbr.sdk.engine.AdResult;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;

/**
 * Common base for ad handlers that verify a displayed ad and report blocked ads.
 */
public abstract class AdAdapter extends AbstractAdAdapter {

    /**
     * Read once from the features params; it decides whether initFullscreenTimer creates a handler
     * and is passed to both collaborators and to incident reports.
     */
    public final AdFormat adFormat;
    /**
     * Set by the subclass in bindAd; the URL checks, getAdSdk, incident reports and AdTask all
     * dereference it, so they need bindAd to have run and releaseResources not yet to have cleared
     * it.
     */
    public AdCallback adObject;
    public AdImpressionTracker renderer;
    public final AdSessionController blockDetector;

    public EventBusParams<Long> fullscreenLimitTimer;

    /**
     * Delegates with shouldFireImpression set to true; the boolean given here is passed on as
     * isFreeEventAvailable.
     */
    public AdAdapter(@NonNull final AdSession loadedAd, @NonNull final AdAdapterModel adAdapterModel, boolean isBlockDetectionEnabled) {
        this(loadedAd, adAdapterModel, isBlockDetectionEnabled, true);
    }

    public AdAdapter(@NonNull final AdSession loadedAd, @NonNull final AdAdapterModel adAdapterModel, boolean isFreeEventAvailable, boolean shouldFireImpression) {
        super(loadedAd, adAdapterModel);
        adFormat = adAdapterModel.getFeaturesParams().getAdFormat();

        // initFullscreenTimer reads adFormat, so it has to follow the assignment above.
        initFullscreenTimer();
        // Field initializers run after super() and before the rest of this body, so listener6
        // already holds its AdTask here.
        blockDetector = new AdSessionController(listener6, adFormat, loadedAd.getMediatorData().getAdRefObject(), null, isFreeEventAvailable);
        // The code passed its features' scope where the tracker takes whether it prefetches a sample's tag and HTML.
        renderer = new AdImpressionTracker(adFormat, loadedAd.getMediatorData().getAdRefObject(), getListener(), loadedAd.getMediationEvents() != null, true, shouldFireImpression);
    }

    public final void renderAd(@NonNull String placementName, @Nullable VastType eventListener, DataEnricher queryHandler) {
        // Both calls read adObject, so bindAd has to have set it first; attach then receives the
        // tracker the listener was just registered on.
        renderer.addAdConfigListener(placementName, adObject, eventListener, queryHandler);
        blockDetector.attach(adObject, renderer);
    }

    public abstract void bindAd(final Object ad, AdPayload2 adPayload);

    public void loadAd(final Object bidObject, @NonNull final AdPayload2 adPayload, @Nullable VastType eventListener, DataEnricher queryHandler) {
        // bindAd comes first because renderAd passes the adObject it sets to the tracker and the
        // controller.
        bindAd(bidObject, adPayload);
        renderAd(adPayload.getPlacementName(), eventListener, queryHandler);
    }

    @Override
    public void onPrepared() {
        // renderer is null after releaseResources, so a late onPrepared does nothing.
        if (renderer != null) {
            renderer.reloadConfig();
        }
    }

    @Override
    public void startDetection() {
        blockDetector.startSession();
    }

    public boolean hasBlockedContent(@NonNull Set<String> urlsToCheck) {
        // The && short-circuits, so an inactive ad returns false without the detector ever seeing
        // the URLs.
        return adObject.isActive() && blockDetector.checkUrls(urlsToCheck);
    }

    public boolean hasBlockedContentInWebView(@NonNull WeakReference<WebView> webViewFromMethod, @NonNull Set<String> urlsToCheck) {
        return adObject.isActive() && blockDetector.checkUrlsForView(webViewFromMethod, urlsToCheck);
    }

    @Override
    public AdResult getAdResult() {
        return blockDetector.getAdResult();
    }

    @Override
    public AdSdk getAdSdk() {
        return adObject.getAdNetworkSdk();
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.DO_NOT_WAIT;
    }

    public final void initFullscreenTimer() {
        // For any other format fullscreenLimitTimer stays null.
        if (adFormat.isFullScreenFormat()) {
            fullscreenLimitTimer = new EventBusParams<>(AdEvent.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, this::onFullscreenLimitExceeded);
            getListener().register(fullscreenLimitTimer);
        }
    }

    /**
     * Runs when the bus fires ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION. It dispatches
     * ON_AD_BLOCKED with the forced-close reason and reports an incident with that one reason and
     * no informational reasons, passing null to extractData because no WebView is involved. It
     * then pauses detection and sets the detector timeout to the given pause duration. The Unit
     * return fits the Kotlin function type the handler is registered as.
     */
    public Unit onFullscreenLimitExceeded(Long pauseDuration) {
        EventBus eventBus = getListener();
        AdEvent adEvent = AdEvent.ON_AD_BLOCKED;
        AdBlockReason blockReason = AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD;
        eventBus.dispatch(adEvent, blockReason);
        HashSet<AdBlockReason> blockReasons = new HashSet<>();
        blockReasons.add(blockReason);
        getNetworkParams().getEventsBridge().reportIncident(getNetworkParams().getMediatorData().getAdRefObject(), adFormat, adObject.getAdNetworkSdk(), adObject.extractData(null), adObject.getAdUnitId(), getNetworkParams().getPublisherListener(), getNetworkParams().getMediationEvents(), blockReasons, new HashSet<>());
        blockDetector.pause();
        blockDetector.setTimeout(pauseDuration);
        return Unit.INSTANCE;
    }

    @Override
    public void onStop() {
        blockDetector.pause();
    }

    @Override
    public void releaseResources() {
        if (blockDetector != null) {
            blockDetector.release();
        }
        if (renderer != null) {
            renderer.releaseResources();
            renderer = null;
        }
        // Once adObject is null, any later call that dereferences it, such as hasBlockedContent,
        // getAdSdk or the AdTask callbacks, would fail.
        if (adObject != null) {
            adObject.releaseResources();
            adObject = null;
        }
        getListener().unregister(fullscreenLimitTimer);
        fullscreenLimitTimer = null;
        super.releaseResources();
    }

    /** The session's event bus, the name the network adapters dispatch on. */
    public EventBus getEventDispatcher() {
        return getListener();
    }

    /**
     * Receives block and verification results for this ad.
     */
    public final WebViewBlockCallback listener6 = new AdTask(this);
}

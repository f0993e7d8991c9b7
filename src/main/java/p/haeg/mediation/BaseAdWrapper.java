/*
 * Common base for ad wrappers that hold a weak reference to the publisher's ad object and route
 * its lifecycle through an ad controller, a network handler and a post-bid controller. The
 * constructor builds an event bus on the default ad scope and registers an ON_AD_BLOCKED listener
 * that updates the blocked flag. Subclasses supply the ad object and the prepare and request
 * steps. clearResources releases only the per-ad pieces and keeps the bus, scope and adLoader;
 * releaseResources also tears those down.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.appharbr.sdk.engine.AdBlockReason;
import com.appharbr.sdk.engine.AdResult;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.AdStateResult;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding;
import com.appharbr.sdk.engine.listeners.AHListener;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

public abstract class BaseAdWrapper<T> implements AdWrapper {
    /**
     * Weak, so this wrapper does not keep the publisher's ad object from being garbage collected;
     * get() may return null once it has been.
     */
    public WeakReference<T> ownerRef;

    @Nullable
    public EventBusParams<?> blockedListener;
    public EventBus eventDispatcher;
    @Nullable
    public BaseRewardAd<?, ?> postBidController;
    @Nullable
    public AdListener2 adController;
    @Nullable
    public AdInstanceHolder adNetworkHandler;
    @Nullable
    public CoroutineScope scope;
    @Nullable
    public AHListener listener;

    @Nullable
    public InAppBidding inAppBidding;

    public String adUnitId;
    public AdEventsBridge adLoader;
    public final AdFormat format;

    @Nullable
    public abstract Object createAdObject();

    public abstract void prepareAd();

    public abstract void requestAd();

    /**
     * Reset to false by clearResources and set by onAdBlockReasons; isLoaded reports its value.
     */
    public final AtomicBoolean blocked = new AtomicBoolean(false);

    public BaseAdWrapper(@NonNull MediationParams params) {
        this.adLoader = new AdEventsBridge();
        this.listener = params.getPublisherEvents();
        ownerRef = new WeakReference<>((T) params.getAdObject());
        format = params.getFormat();
        scope = AdScopes.INSTANCE.getDefaultScope();
        eventDispatcher = new EventBus(scope);
        inAppBidding = params.getInAppBidding();
        // Must stay last, because it registers on eventDispatcher, which only exists once the
        // scope and bus have been created above.
        initBlockListener();
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public void pause() {
        if (adController != null) {
            adController.pause();
        }
    }

    @Override
    public void start() {
        if (adController != null) {
            adController.start();
        }
    }


    /**
     * When no network handler was found, reports the ad as not verified with AdSdk.NONE and
     * AD_NETWORK_NOT_SUPPORTED and returns true, telling the caller to stop. Otherwise returns
     * false with no side effects.
     */
    public boolean handleNoNetwork(@Nullable AdInstanceHolder ad, @NonNull AdFormat format) {
        if (ad == null) {
            adLoader.reportNotVerified(
                    ownerRef.get(),
                    format,
                    AdSdk.NONE,
                    adUnitId,
                    DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED,
                    null,
                    listener
            );
            return true;
        }

        return false;
    }


    @NonNull
    public AdSession createAdInstance(@NonNull Object ad, @NonNull AdPayload2 mediatorData, @NonNull String adId) {
        // The session shares this wrapper's adLoader, event bus, publisher listener and in-app
        // bidding, so ON_AD_BLOCKED events sent on that bus reach onAdBlockReasons.
        AdSession session = new AdSession(
                this.adLoader,
                mediatorData,
                ad,
                eventDispatcher,
                this.listener,
                null,
                this.inAppBidding
        );
        session.setAdId(adId);
        return session;
    }

    /**
     * The argument is not used; finishing post-bid means destroying the controller if one exists.
     */
    public void onPostBidDone(Object inBid) {
        if (postBidController != null) {
            postBidController.destroy();
        }
    }

    @Override
    public Object getAdObject() {
        // Delegates to createAdObject on every call; nothing is cached here.
        return createAdObject();
    }

    @Override
    @NonNull
    public AdResult getCurrentResult() {
        if (adController != null) {
            return adController.getCurrentResult();
        }
        // Without a controller the state is UNKNOWN; getAdResult below always returns UNKNOWN.
        return new AdResult(AdStateResult.UNKNOWN);
    }

    @Override
    public AdResult getAdResult() {
        return new AdResult(AdStateResult.UNKNOWN);
    }

    public boolean isLoaded() {
        return blocked.get();
    }

    public boolean isPostBidComplete() {
        if (postBidController != null) {
            return postBidController.isDestroyed();
        }
        // Having no post-bid controller counts as not complete.
        return false;
    }

    public void clearResources() {
        // Releases and nulls the controller, the network handler and the post-bid controller, but
        // only clears adLoader's state, so the bus, scope and adLoader stay in place.
        blocked.set(false);
        if (adController != null) {
            adController.releaseResources();
            adController = null;
        }

        if (adLoader != null) {
            adLoader.clearState();
        }

        if (adNetworkHandler != null) {
            adNetworkHandler.releaseAd();
            adNetworkHandler = null;
        }

        if (postBidController != null) {
            postBidController.clear();
            postBidController = null;
        }
    }

    /**
     * Returns Unit.INSTANCE so the method reference fits the Kotlin function type taken by
     * EventBusParams.
     */
    public final Unit onAdBlockReasons(@Nullable AdBlockReason[] reasons) {
        if (!AdBlockReasonChecker.INSTANCE.shouldBlock(reasons)) {
            blocked.set(true);
        }
        return Unit.INSTANCE;
    }

    public final void initBlockListener() {
        blockedListener = new EventBusParams<>(AdEvent.ON_AD_BLOCKED, this::onAdBlockReasons);
        eventDispatcher.register(blockedListener);
    }

    public void reinitialize() {
        // Runs prepareAd then requestAd; unlike load, it does not call the controller's load.
        prepareAd();
        requestAd();
    }

    @Override
    public void load() {
        // adController is checked after requestAd returns, so a controller assigned during
        // requestAd is loaded in the same call.
        requestAd();
        if (adController != null) {
            adController.load();
        }
    }

    @Override
    public void onDataReady(@Nullable Object adData) {

    }

    @Override
    public void releaseResources() {
        // clearResources runs first because it still uses adLoader, which is nulled at the end.
        clearResources();

        listener = null;

        if (ownerRef != null) {
            ownerRef.clear();
        }

        inAppBidding = null;

        if (eventDispatcher != null) {
            // The blocked listener is unregistered before the bus is cleared and before the scope
            // the bus was built on is cancelled.
            eventDispatcher.unregister(blockedListener);
            eventDispatcher.clear();
        }
        eventDispatcher = null;
        blockedListener = null;
        AdScopes.INSTANCE.cancelScope(scope);
        scope = null;
        adLoader = null;
    }
}

/*
 * Forwards banner ad events from the internal listener base to a public BannerAdEventListener, one
 * call per event with the same arguments. Callbacks that receive the banner as Object cast it to
 * InMobiBanner first, so any other type throws ClassCastException. The log callback passes the
 * listener to a helper class that it finds by name.
 */
package com.inmobi.media;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import java.lang.reflect.Method;
import java.util.Map;

public final class BannerAdEventForwarder extends BannerEventListenerBase {

    /**
     * Set once in the constructor and used by every callback, so a null listener fails with
     * NullPointerException on the first event.
     */
    public final BannerAdEventListener listener;

    public BannerAdEventForwarder(BannerAdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdLoadSucceeded(Object banner, AdMetaInfo info) {
        listener.onAdLoadSucceeded((InMobiBanner) banner, info);
    }

    @Override
    public void onAdLoadFailed(Object banner, InMobiAdRequestStatus status) {
        listener.onAdLoadFailed((InMobiBanner) banner, status);
    }

    @Override
    public void onAdFetchSuccessful(Object banner, AdMetaInfo info) {
        listener.onAdFetchSuccessful((InMobiBanner) banner, info);
    }

    @Override
    public void onAdFetchFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
        listener.onAdFetchFailed(inMobiBanner, inMobiAdRequestStatus);
    }

    @Override
    public void onAdImpression(Object banner) {
        listener.onAdImpression((InMobiBanner) banner);
    }

    @Override
    public void onAdClicked(Object banner, Map params) {
        listener.onAdClicked((InMobiBanner) banner, params);
    }

    @Override
    public void onAdDismissed(InMobiBanner inMobiBanner) {
        listener.onAdDismissed(inMobiBanner);
    }

    @Override
    public void onAdDisplayed(InMobiBanner inMobiBanner) {
        listener.onAdDisplayed(inMobiBanner);
    }

    @Override
    public void onRewardsUnlocked(InMobiBanner inMobiBanner, Map<Object, ?> objectMap) {
        // The cast to raw Map only drops the generic type; the same map object is passed on.
        listener.onRewardsUnlocked(inMobiBanner, (Map) objectMap);
    }

    @Override
    public void onUserLeftApplication(InMobiBanner inMobiBanner) {
        listener.onUserLeftApplication(inMobiBanner);
    }

    @Override
    public void onRequestPayloadCreated(byte[] payload) {
        listener.onRequestPayloadCreated(payload);
    }

    @Override
    public void onRequestPayloadCreationFailed(InMobiAdRequestStatus requestStatus) {
        listener.onRequestPayloadCreationFailed(requestStatus);
    }

    @Override
    public void onImraidLog(Object banner, String methodName) {
        // The cast sits outside the try, so a wrong banner type escapes the method instead of
        // being caught below.
        InMobiBanner inMobiBanner = (InMobiBanner) banner;
        // The IMraidLog class is optional, so it is looked up and called reflectively.
        try {
            // An unqualified name resolves only to a class in the default package; if none exists,
            // ClassNotFoundException goes to the catch.
            Class<?> cls = Class.forName("IMraidLog");
            Method method = cls.getDeclaredMethod("imraidLog", BannerAdEventListener.class, InMobiBanner.class, String.class);
            // A new instance is created on every call, which needs an accessible no-argument
            // constructor.
            Object theMethodOwner = cls.newInstance();
            method.invoke(theMethodOwner, listener, inMobiBanner, methodName);
        } catch (Exception e) {
            // Any lookup or invocation failure is only printed; nothing is rethrown and the
            // listener gets no notice.
            e.printStackTrace();
        }
    }
}

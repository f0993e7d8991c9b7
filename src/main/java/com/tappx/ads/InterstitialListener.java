package com.tappx.ads;

/**
 * Forwards provider events to the owning loader's current listeners. Each event is dropped while
 * its listener is null, for example after destroy.
 */
public final class InterstitialListener implements RewardedAdProvider.RewardedListener {

    public final InterstitialLoader owner;

    public InterstitialListener(InterstitialLoader callback)
    {
        super();
        this.owner = callback;
    }

    @Override
    public final void a(final RewardedAdProvider ad) {
        InterstitialLoader owner = this.owner;
        AdLoader5.AdEventListener listener2 = owner.f;
        if (listener2 != null) {
            listener2.e(owner);
        }
    }

    @Override
    public final void b(final RewardedAdProvider ad) {
        InterstitialLoader owner = this.owner;
        if (InterstitialLoader.getListener(owner) != null) {
            InterstitialLoader.getListener(owner).a(owner, AdErrorCode.NO_FILL);
        }
    }

    @Override
    public final void c(final RewardedAdProvider ad) {
        InterstitialLoader owner = this.owner;
        if (InterstitialLoader.getListener(owner) != null) {
            InterstitialLoader.getListener(owner).a(owner);
        }

        // This runs even when no load callback is set. request is assigned before the provider
        // load starts, so it is non-null here.
        owner.d().a(InterstitialLoader.getRequest(owner).f());
    }

    @Override
    public final void d(final RewardedAdProvider ad) {
        InterstitialLoader owner = this.owner;
        AdLoader5.AdEventListener listener = owner.f;
        if (listener != null) {
            listener.a(owner);
        }
    }

    @Override
    public final void e(final RewardedAdProvider ad) {
        InterstitialLoader owner = this.owner;
        AdLoader5.AdEventListener listener = owner.f;
        if (listener != null) {
            listener.b(owner);
        }
    }

    @Override
    public final void f(final RewardedAdProvider ad) {
        InterstitialLoader owner = this.owner;
        AdLoader5.AdEventListener listener = owner.f;
        if (listener != null) {
            listener.d(owner);
        }
    }
}

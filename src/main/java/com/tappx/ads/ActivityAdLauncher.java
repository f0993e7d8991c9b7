/*
 * Launches AdActivity for an ad unit, passing the ad data and a request id. start records the
 * context, unit and data, gets a request id from LaunchTracker using the current listener, and
 * registers them all with the registry. launchActivity later reads those fields, and stop releases
 * the id and clears the registry.
 */
package com.tappx.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tappx.sdk.android.AdActivity;

public class ActivityAdLauncher implements ActivityLauncher {

    private final LaunchRegistry registry;

    private Context context;

    private String adUnitId;

    private AdSettings3 adData;

    private LaunchListener listener;

    /**
     * Stays -1 until start assigns it, so calling stop before start passes -1 to LaunchTracker.b.
     */
    private int requestId = -1;

    public ActivityAdLauncher() {
        this(new LaunchRegistry());
    }

    /**
     * Uses whatever listener is set at this moment, so setListener must be called before start to
     * take effect.
     */
    public void start(final Context context, final String adUnitId,
            final AdSettings3 adData) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adData = adData;

        requestId = LaunchTracker.a(listener);
        registry.a(requestId, this, context, adUnitId, listener, adData);
    }

    public void stop() {
        LaunchTracker.b(requestId);
        registry.a();
    }

    /**
     * Must follow start, since otherwise adData is still null and the call to d.f() fails.
     */
    public void launchActivity() {
        final Context context = this.context;
        final String adUnitId = this.adUnitId;
        final AdSettings3 d = this.adData;

        d.f();
        final Intent intent = new Intent(context, AdActivity.class);
        IntentHelper.a(intent, adUnitId);

        final Bundle adExtras = new Bundle();
        adExtras.putParcelable("aavc_fagZVUC6pOQOxaw-VwpVy2", d);
        intent.putExtra("aavc_ErxnKj29FTEftqiKIRwb", adExtras);
        intent.putExtra("aavc_otZMuRlffpTHI9DsaLyI", requestId);

        // Android requires this flag to start an activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (final ActivityNotFoundException e) {
            // A failure to start, such as AdActivity missing from the manifest, is only logged and
            // not rethrown.
            final String errorDescription = StringDecoder.b("dfKcWOaG8KPoMfm5zts08Qlu05+R8BIzO3YcOMbimy7M7b66oYD1J20myZSpOoOWRYcUsjDmTjtwSPWh2TgTXA");
            Logger2.b(errorDescription, new Object[]{AdActivity.class.getName(), "AdActivity"});
        }
    }

    public ActivityAdLauncher(final LaunchRegistry registry) {
        super();
        this.registry = registry;
    }

    public void setListener(LaunchListener listener1) {
        this.listener = listener1;
    }
}

/*
 * Entry point for instream VAST generator requests, reached through the ServiceLocator singleton.
 * requestVast() lowercases the request's host URL and accepts it only if one of the two
 * HostPatterns expressions matches the whole string. Accepted requests go to the settings'
 * executor as a VastLoadTask; other hosts fail at once with DEVELOPER_ERROR. createInitializer()
 * links a key/value pair to this manager through the public initializer interface.
 */
package com.tappx.ads;

import android.content.Context;

import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.vastgenerator.InstreamAdUrlCallback;
import com.tappx.sdk.android.vastgenerator.TappxVastGeneratorRequest;
import com.tappx.sdk.android.vastgenerator.TappxVastGeneratorRequestInitializer;

import java.util.Locale;

public class VastRequestManager {

    private final AdConfig2 config2;
    private final HostPatterns patterns;
    private final AdSettings settings;
    private final AdServices adServices;

    /**
     * Public static accessor for the private field.
     */
    public static AdServices getAdServices(VastRequestManager manager) {
        return manager.adServices;
    }

    public static AdSettings getSettings(VastRequestManager manager) {
        return manager.settings;
    }

    public static VastRequestManager getInstance(Context context) {
        return ServiceLocator.getInstance(context).getAdManager();
    }

    public VastRequestManager(AdConfig2 config2, final HostPatterns patterns,
                              final AdSettings settings, final AdServices adServices) {
        this.config2 = config2;
        this.patterns = patterns;
        this.settings = settings;
        this.adServices = adServices;
    }

    public void requestVast(final TappxVastGeneratorRequest request,
                            final InstreamAdUrlCallback callback) {
        String host = request.getHostUrl().toLowerCase(Locale.US);
        // matches() must cover the entire lowercased host, so a host that only contains an allowed
        // pattern is rejected.
        if (this.patterns.hostPattern.matcher(host).matches()
                || this.patterns.alternateHostPattern.matcher(host).matches()) {
            startLoad(request, callback);
        } else {
            // The failure reaches the callback synchronously, inside requestVast(), before the
            // warning is logged.
            callback.onInstreamAdLoadFailed(TappxAdError.DEVELOPER_ERROR);
            Logger2.warn("Invalid host");
        }
    }

    public TappxVastGeneratorRequestInitializer createInitializer(final String key,
                                                                  final String value) {
        VastRequestInitializerImpl owner =
                new VastRequestInitializerImpl();
        owner.key = key;
        owner.value = value;
        owner.owner = this;
        return owner;
    }

    private void startLoad(final TappxVastGeneratorRequest request,
                           final InstreamAdUrlCallback callback) {
        // Loading is handed to settings.execute(); false and 15 are passed to VastLoadTask as
        // given.
        this.settings.execute(new VastLoadTask(this, false, request,
                callback, 15));
    }

}

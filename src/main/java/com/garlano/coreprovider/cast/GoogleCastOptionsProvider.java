/*
 * Supplies the Cast framework's options. It sets only the receiver application ID, read from
 * string resources, and registers no extra session providers.
 */
package com.garlano.coreprovider.cast;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlano.coreprovider.R;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

import timber.log.Timber;

/**
 * Google Cast SDK options provider.
 */
public class GoogleCastOptionsProvider implements OptionsProvider {
    @Override
    public @NonNull CastOptions getCastOptions(Context context) {
        String appId = context.getString(R.string.chromecast_app_id);
        // An empty ID is only logged. The options are still built with the empty value rather than
        // failing.
        if (appId.isEmpty()) {
            Timber.w("Receiver application ID is not defined - casting will not work");
        }
        return new CastOptions.Builder()
                .setReceiverApplicationId(appId)
                .build();
    }

    @Override
    public @Nullable List<SessionProvider> getAdditionalSessionProviders(@NonNull Context
                                                                                     appContext) {
        // Returning null adds no session providers beyond the framework's own.
        return null;
    }
}

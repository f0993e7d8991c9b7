/*
 * Maps an ad session to an adapter; each call returns a new AmazonBannerAdapter built for the
 * given session.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AdAdapterFactory implements AdFactory2 {

    @Nullable
    @Override
    public AdListener2 create(@NonNull AdSession adInfo) {
        return new AmazonBannerAdapter(adInfo);
    }

}

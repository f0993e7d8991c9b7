// Stand-in for R8's merged lambda class com.facebook.FacebookSdk$$ExternalSyntheticLambda1 (not in
// facebook-core's AAR), which also held the app's four-items grid lookups (ids 8, 9 and 10). Their
// own values aren't known here, so each answers as the app's default lookup of the same kind.
package com.facebook;

import android.content.res.Resources;

import com.tordato.countryradios.screens.common.adapters.GetAdapterAdInterval;
import com.tordato.countryradios.screens.common.adapters.GetAdapterAdInterval$Default;
import com.tordato.countryradios.screens.common.adapters.GetContentAdsSpanSize;

public final class FacebookSdk$$ExternalSyntheticLambda1 implements GetAdapterAdInterval, GetContentAdsSpanSize {
    private final int classId;

    public FacebookSdk$$ExternalSyntheticLambda1(int classId) {
        this.classId = classId;
    }

    @Override
    public int invoke(Resources resources) {
        return GetAdapterAdInterval$Default.INSTANCE.invoke(resources);
    }

    @Override
    public int invoke(Resources resources, boolean isGridLayout) {
        // 10: the ads' span size; 9: the content items' span size
        return (classId == 10 ? GetAdapterAdInterval$Default.INSTANCE$1 : GetAdapterAdInterval$Default.INSTANCE$2)
                .invoke(resources, isGridLayout);
    }
}

/*
 * Reports Yandex as the SDK, reads its version from MobileAds, and enables the adapter only when
 * the MobileAds class is present in the app.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.yandex.mobile.ads.common.MobileAds;

public class YandexAdapter extends AdSdkAdapterBase {
	@NonNull
	@Override
	public AdSdk getSdk() {
		return AdSdk.YANDEX;
	}

	@NonNull
	@Override
	public String computeVersion() {
		return MobileAds.getLibraryVersion();
	}

	@Override
	public boolean isAdapterEnabled() {
		return AppUtils.classExists("com.yandex.mobile.ads.common.MobileAds");
	}
}

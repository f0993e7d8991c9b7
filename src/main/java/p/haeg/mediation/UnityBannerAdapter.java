/*
 * Holds a loaded Unity banner for verification. Identity data comes from the AdPayload2, while the
 * ad ID and the tag come from a UnityBannerLoader built from the Unity config and the payload's
 * SDK. onAdLoaded feeds the weakly held banner to the loader, and releaseResources clears the
 * reference, the loader and the payload.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class UnityBannerAdapter extends BaseBannerAdapter {

	public final WeakReference<Object> adRef;
	public final UnityBannerLoader bannerWrapper;
	public final AdPayload2 adData;

	public UnityBannerAdapter(final Object adView, @NonNull final AdPayload2 adData, @NonNull final UnityAdConfig adConfig) {
		this.adRef = new WeakReference<>(adView);
		this.adData = adData;
		this.bannerWrapper = new UnityBannerLoader(adConfig, adData.getSdk());
	}

	@Override
	public void prepare() {
		bannerWrapper.prepare();
	}

	@NonNull
	@Override
	public String extractData(@Nullable Object ad) {
		// A network key already resolved for this mediation and network pair is returned as is,
		// without touching the loader. Only when that key is empty or null does the loader parse
		// the given ad and supply its parsed ID.
		if (!TextUtils.isEmpty(adData.resolveNetworkKey(getMediationSdk(), getAdNetworkSdk()))) {
			return adData.resolveNetworkKey(getMediationSdk(), getAdNetworkSdk());
		}
		bannerWrapper.extractData(new WeakReference<>(ad));
		return bannerWrapper.getParsedId();
	}

	@Override
	public void setActivity(Activity activity) {

	}

	@Nullable
	@Override
	public String getLabel() {
		return bannerWrapper.fetchTag(adRef.get());
	}

	@NonNull
	@Override
	public AdSdk getAdNetworkSdk() {
		return AdSdk.UNITY;
	}

	@Nullable
	@Override
	public String getTitle() {
		return null;
	}

	@Nullable
	@Override
	public AdDataHolder getDataHolder() {
		return bannerWrapper;
	}

	@NonNull
	@Override
	public String getAdUnitId() {
		return adData.getPlacementName();
	}

	@Nullable
	@Override
	public String getCreativeId() {
		return adData.getCreativeId();
	}

	@Nullable
	@Override
	public ViewGroup getAdView() {
		return adData.getAdRefObject() instanceof ViewGroup ? (ViewGroup) adData.getAdRefObject() : null;
	}

	@Override
	public void reset() {

	}

	@NonNull
	@Override
	public AdSize2 getAdSize() {
		// The size is always looked up for BANNER, whatever format the payload carries.
		return adData.getSizeOrDefault(AdFormat.BANNER);
	}

	@NonNull
	@Override
	public AdSdk getMediationSdk() {
		return adData.getSdk();
	}

	@Override
	public void onAdLoaded(@Nullable Object ad) {
		// The stored banner reference is used here, not the ad argument.
		bannerWrapper.extractData(adRef);
	}

	@Override
	public void releaseResources() {
		adRef.clear();
		bannerWrapper.clear();
		adData.clear();
	}
}

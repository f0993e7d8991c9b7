/*
 * Wraps a loaded AppLovin rewarded ad for the verification engine. Fixed data such as ad unit,
 * size and mediation SDK comes from the AdPayload2, while live values such as placement, ad ID,
 * creative ID and media type are read from the AdWrapperProvider. The wrapper is started in
 * prepare and receives the loaded ad through onAdLoaded, and it is released together with the
 * payload.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class AppLovinRewardedAdapter extends AbstractAdViewHolder implements AdResponseProvider {

	public final VastType adConfig;
	public final AdPayload2 adData;
	public final AdWrapperProvider adWrapper;

	public AppLovinRewardedAdapter(@Nullable final Object adView, @NonNull final AdPayload2 adData, @Nullable final VastType adConfig, @NonNull final AdWrapperProvider adWrapper) {
		// Only a weak reference to the ad view is kept, so this adapter by itself does not keep
		// the view reachable.
		setAdViewRef(new WeakReference<>(adView));
		this.adData = adData;
		this.adConfig = adConfig;
		this.adWrapper = adWrapper;
	}

	@Override
	public void prepare() {
		adWrapper.start();
	}

	@Nullable
	@Override
	public VastType getAdResponse() {
		return adConfig;
	}

	@Nullable
	@Override
	public String getTitle() {
		return adWrapper.getPlacementId();
	}

	@NonNull
	@Override
	public AdSdk getAdNetworkSdk() {
		return AdSdk.APPLOVIN;
	}

	@Nullable
	@Override
	public String getLabel() {
		return null;
	}

	@Nullable
	@Override
	public AdDataHolder getDataHolder() {
		return adWrapper;
	}

	@Nullable
	@Override
	public String extractData(@Nullable final Object ad) {
		// The ad argument is ignored; the ID always comes from the wrapper.
		return adWrapper.getAdId();
	}

	@Override
	public AdMediaType getAdType() {
		return adWrapper.getAdType();
	}

	@NonNull
	@Override
	public String getAdUnitId() {
		return adData.getPlacementName();
	}

	@Nullable
	public String getPlacement() {
		return adData.getCreativeId();
	}

	@Nullable
	@Override
	public String getCreativeId() {
		return adWrapper.getCreativeId();
	}

	@NonNull
	@Override
	public AdSize2 getAdSize() {
		return adData.getSizeOrDefault(adData.getFormat());
	}

	@NonNull
	@Override
	public AdSdk getMediationSdk() {
		return adData.getSdk();
	}

	@Override
	public void onAdLoaded(@Nullable final Object ad) {
		adWrapper.onDataReady(new WeakReference<>(ad));
	}

	@Override
	public void releaseResources() {
		// The base class clears its own state first, and then the wrapper and the payload are
		// released.
		super.releaseResources();
		adWrapper.release();
		adData.clear();
	}
}

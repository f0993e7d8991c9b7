/*
 * Holds what the engine knows about one mediated ad. The SDK and format are fixed at construction,
 * the placement name is never null, the price is optional, and the network's ad is held by a weak
 * reference so that the payload does not keep it alive. The other parts (extras, bundle, instance
 * and creative ids, network key and serving SDK) are filled in later by the setters or by
 * putDataFromMap. getStringOrDefault and getSizeOrDefault fall back to other fields when the one
 * they want is missing. clear drops the references and ids once the ad is done.
 */
package p.haeg.mediation;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AdPayload2 {

    /**
     * Null until setExtras finds both "width" and "height" or setAdSize is called;
     * getSizeOrDefault covers the null case.
     */
    public AdSize2 adSize;
    public String networkKey;

    @NonNull public final AdFormat format;
    @NonNull public final String placementName;

    public final Double price;
    /**
     * Weak, so getAdRefObject returns null once the ad object has been collected or clear has run.
     */
    public final WeakReference<Object> adRef;

    public final AdSdk sdk;
    public Map<String, Object> extras;
    public Object adObject;
    public Bundle bundle;

    public String instanceId;
    public String creativeId;

    /**
     * The shorter constructors delegate to the full one, so placementName becomes "" and
     * networkKey and price stay null.
     */
    public AdPayload2(@NonNull AdSdk sdk, Object adRef, @NonNull AdFormat format) {
        this(sdk, adRef, format, null, null, null);
    }

    public AdPayload2(@NonNull AdSdk sdk, Object adRef, @NonNull AdFormat format, @Nullable String placementName) {
        this(sdk, adRef, format, placementName, null, null);
    }

    public AdPayload2(@NonNull AdSdk sdk, Object adRef, @NonNull AdFormat format, @Nullable String placementName, @Nullable String networkKey, @Nullable Double price) {
        this.sdk = sdk;
        this.adRef = new WeakReference<>(adRef);
        this.format = format;
        // Normalized here so that getPlacementName, getAdUnitId and getMediatorAdUnitId never
        // return null.
        this.placementName = placementName == null ? "" : placementName;
        this.networkKey = networkKey;
        this.price = price;
    }

    public void setExtras(@Nullable Map<String, Object> extras, AdFormat type) {
        this.extras = extras;
        // Both keys must be present; a map with only "width" replaces extras but keeps any earlier
        // adSize. The raw values go to AdSize2 unconverted.
        if (this.extras != null && this.extras.containsKey("width") && this.extras.containsKey("height")) {
            this.adSize = new AdSize2(type, this.extras.get("width"), this.extras.get("height"));
        }
    }

    @Nullable
    public String resolveNetworkKey(AdSdk expected, AdSdk encountered) {
        // The key is returned only when both arguments are the same constant; for example FACEBOOK
        // and FACEBOOK give networkKey, and any mismatch gives null.
        return expected == encountered ? this.networkKey : null;
    }

    public void setBundle(@Nullable Bundle extras) {
        this.bundle = extras;
    }

    public void setInstanceId(@Nullable String instanceId) {
        this.instanceId = instanceId;
    }

    public void setCreativeId(@Nullable String creativeId) {
        this.creativeId = creativeId;
    }

    public void setNetworkKey(@Nullable String networkKey) {
        this.networkKey = networkKey;
    }

    @NonNull
    public AdSize2 getSizeOrDefault(@NonNull AdFormat fallback) {
        // The fallback AdSize2 is built on each call and not stored, so adSize stays null.
        return adSize != null ? this.adSize : new AdSize2(fallback);
    }

    public void setAdSize(AdSize2 adSize) {
        this.adSize = adSize;
    }

    @NonNull
    public AdFormat getFormat() {
        return format;
    }

    @NonNull
    public String getPlacementName() {
        return placementName;
    }

    // The names the adapters give the mediation's SDK, ad unit and format.
    public AdSdk getMediationSdk() {
        return sdk;
    }

    public String getAdUnitId() {
        return placementName;
    }

    public String getMediatorAdUnitId() {
        return placementName;
    }

    public AdFormat getAdFormat() {
        return format;
    }

    /**
     * Lookup order is the bundle value under key (a null key is looked up as ""), then a non-empty
     * instance id, then the placement name. For example, with no bundle, an instanceId of "" and
     * placement "top", the result is "top". A non-String bundle value under the key throws
     * ClassCastException at the cast.
     */
    @Nullable
    public String getStringOrDefault(@Nullable String key) {
        String safeKey = (key != null) ? key : "";

        BaseBundle bundle = getBundle();
        if (bundle != null) {
            Object value = bundle.get(safeKey);
            if (value != null) return (String) value;
        }

        return !TextUtils.isEmpty(getInstanceId()) ? getInstanceId() : getPlacementName();
    }

    @Nullable
    public String getInstanceId() {
        return instanceId;
    }

    @Nullable
    public String getCreativeId() {
        return creativeId;
    }

    @Nullable
    public Object getAdObject() {
        return adObject;
    }

    @Nullable
    public Bundle getBundle() {
        return bundle;
    }

    @Nullable
    public Object getAdRefObject() {
        return adRef.get();
    }

    @NonNull
    public AdSdk getSdk() {
        return sdk;
    }

    public void setAdObject(@Nullable Object adObject) {
        this.adObject = adObject;
    }

    /**
     * What a direct mediation passes with an ad (BaseAdapter's subclasses): its extras (a
     * "width"/"height" pair sizes the ad), the serving network's unit id as the instance id, and
     * the serving network, so the router goes to its adapter without a lookup (null keeps NONE).
     * The mediation's params carry nothing the payload keeps.
     */
    @SuppressWarnings("unchecked")
    public void putDataFromMap(@Nullable Map<?, ?> extraData, @Nullable MediationParams params,
                               @Nullable String adNetworkUnitId, @Nullable AdSdk adNetworkSdk) {
        // The map is stored as given, without its key types being checked, and setExtras also
        // derives adSize from it using this payload's own format.
        setExtras((Map<String, Object>) extraData, format);
        setInstanceId(adNetworkUnitId);
        if (adNetworkSdk != null) setAdSdk(adNetworkSdk);
    }

    public void setAdSdk(@NonNull AdSdk sdk) {
        // A null argument maps to NONE, so getAdSdk never returns null.
        this.adSdk = sdk == null ? AdSdk.NONE : sdk;
    }

    /**
     * Starts as NONE and changes only through setAdSdk.
     */
    public AdSdk adSdk = AdSdk.NONE;

    public @NonNull AdSdk getAdSdk() {
        return adSdk;
    }

    /** A bid's ad (it came with a price): the router keeps the mediation's SDK for it. */
    public boolean isBidding() {
        // price is final, so whether a payload counts as bidding is fixed at construction.
        return price != null;
    }

    public boolean hasCreativeId() {
        return !TextUtils.isEmpty(creativeId);
    }

    /**
     * Clears the weak reference and empties the extras map in place, so any other holder of that
     * same map sees it emptied; format, placement, sdk, price, adSize and adSdk are kept.
     */
    public void clear() {

        if (adRef != null) {
            adRef.clear();
        }

        bundle = null;
        adObject = null;

        networkKey = null;

        if (extras != null) {
            extras.clear();
        }
        bundle = null;
        instanceId = null;
        creativeId = null;
    }
}

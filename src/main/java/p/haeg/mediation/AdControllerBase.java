package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdBlockReason;
import com.appharbr.sdk.engine.AdResult;
import com.appharbr.sdk.engine.AdStateResult;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding;
import com.appharbr.sdk.engine.listeners.AHListener;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles orchestration of Ad request flow, block reason resolution, and ad reporting.
 *
 * @param <T> Ad object type specific to the mediation SDK.
 */
public abstract class AdControllerBase<T> implements AdController {

    public AdWebAdapter<T> adContainer;
    public AdResult adResult;
    public T adObject;
    public final AdFormat adFormat;
    public String adIdentifier;
    public DataEnricher adOptions;
    public AdResponseProvider adCallback;
    public JsonMapper jsonParser;
    public AdInstanceHolder adRequest;

    public com.appharbr.sdk.adapter.AdQualityListener adSession;
    public AdBlockDetector reasonCollector;
    public AHListener blockListener;

    public InAppBidding inAppBidding;
    public final EventBus adTracker;
    public final AdEventsBridge adReporter;

    /**
     * Constructor for AdControllerBase.
     *
     * @param mediationParams      Params containing the ad object, format, and listeners.
     * @param propertyProvider custom ad request provider.
     */
    @SuppressWarnings("unchecked")
    public AdControllerBase(@NonNull MediationParams mediationParams, @Nullable DataEnricher propertyProvider) {
        this.adFormat = mediationParams.getFormat();
        this.adObject = (T) mediationParams.getAdObject();
        this.adReporter = new AdEventsBridge();
        this.blockListener = mediationParams.getPublisherEvents();
        this.reasonCollector = new AdBlockDetector();
        this.adResult = new AdResult(AdStateResult.UNKNOWN);
        this.adOptions = propertyProvider;
        this.inAppBidding = mediationParams.getInAppBidding();
        this.adIdentifier = mediationParams.getMediationUnitId();
        this.adTracker = new EventBus(AdScopes.INSTANCE.getIoScope());
    }

    /**
     * Executes the full ad processing pipeline.
     * <p>
     * Steps include preparing the ad, loading it and processing block reasons.
     *
     * @return {@link AdResult} with final evaluation or {@link AdStateResult#UNKNOWN} on error.
     */
    @Override
    public AdResult processAd() {
        // Both results start as UNKNOWN, so a failure anywhere in the pipeline still yields
        // UNKNOWN.
        adResult = new AdResult(AdStateResult.UNKNOWN);
        AdResult writable = new AdResult(AdStateResult.UNKNOWN);
        try {
            JSONObject adParams = requestAd();
            writable = evaluateBlockReasons(adParams);
        } catch (Exception e) {
            // the unknown result is returned when processing fails
        }
        // Resources are released after every run, so one controller instance serves a single
        // processAd call.
        releaseResources();
        return writable;
    }

    @Override
    public void onAdStateChanged(@Nullable Object state) {
    }

    /**
     * Returns true when no ad request is available.
     */
    public boolean isRequestMissing(@Nullable AdInstanceHolder adRequest, @Nullable String value) {
        // Only adRequest is checked; value is ignored.
        return adRequest == null;
    }


    /**
     * Prepares the ad view before loading.
     *
     * @param adView AdView instance.
     */
    public abstract void prepareAd(@NonNull T adView);

    /**
     * Builds the ad request configuration object for the given ad format and SDK.
     */

    public abstract AdConfig buildAdRequest(@NonNull T adObject, @Nullable JSONObject params);

    /**
     * Fetches block reasons from the SDK and merges them into {@link AdResult}.
     *
     * @return {@link AdResult} containing final block reason evaluation.
     */
    public final AdResult evaluateBlockReasons(JSONObject adParams) throws JSONException {
        // Builds a fresh result for this evaluation and merges it into adResult only at the end.
        AdResult writableResult = new AdResult(AdStateResult.UNKNOWN);

        // Requires jsonParser, adRequest, reasonCollector, adCallback and adContainer to be set; a
        // null one throws and processAd returns UNKNOWN.
        JSONObject adConfig = jsonParser.parseFallback(adRequest.getAdObject());
        Set<AdExtras> rules = reasonCollector.collectBlockRules(adConfig);
        // Rules from the request config and from the ad params are merged into one set, so
        // duplicates count once as far as AdExtras equality allows.
        rules.addAll(parseBlockRules(adObject, adParams));

        // With no rules at all, the ad is verified and reported without any incident report.
        if (rules.isEmpty()) {
            writableResult.changeAdStateIfNeeded(AdStateResult.VERIFIED);
            adResult.merge(writableResult);
            adReporter.reportVerified(adObject, AdFormat.NATIVE, adCallback.getAdNetworkSdk(), adIdentifier, adSession, blockListener);
            return writableResult;
        }

        HashSet<AdBlockReason> blocked = new HashSet<>();
        HashSet<AdBlockReason> failedReport = new HashSet<>();

        for (AdExtras rule : rules) {
            writableResult.changeAdStateIfNeeded(rule.getAdState());
            writableResult.blockReasons.add(rule.getBlockReason());

            // Rules with any other action still change the state and add their reason, but the ad
            // is not sent.
            switch (rule.resolveAction(false)) {
                case BLOCK_AND_SEND:
                    blocked.add(rule.getBlockReason());
                    adContainer.sendAd(adObject, adParams, rule, true, false);
                    break;
                case REPORT_AND_SEND:
                    failedReport.add(rule.getBlockReason());
                    adContainer.sendAd(adObject, adParams, rule, false, false);
                    break;
                default:
                    break;
            }
        }

        // The ad is still reported verified when rules only ask to report, not to block.
        if (blocked.isEmpty()) {
            adReporter.reportVerified(adObject, AdFormat.NATIVE, adCallback.getAdNetworkSdk(), adIdentifier, adSession, blockListener);
        }

        // The incident is reported even when both sets are empty, for example when every rule
        // resolves to another action.
        adReporter.reportIncident(adObject, adFormat, adCallback.getAdNetworkSdk(), adCallback.extractData(adObject), adCallback.getAdUnitId(), blockListener, null, blocked, failedReport);

        adResult.merge(writableResult);

        return writableResult;
    }

    /**
     * Safely parses rules from the ad params. Returns an empty Set if parsing fails.
     */
    @NonNull
    public final Set<AdExtras> parseBlockRules(@NonNull T adObject, @Nullable JSONObject adParams) {

        if (adParams == null) {
            return new HashSet<>();
        }

        try {
            // Rules are collected from a copy of the params, so collecting cannot change the
            // params later passed to sendAd.
            return reasonCollector.collectBlockRules(JsonUtils.cloneParams(adParams));
        } catch (RuntimeException e) {
            return new HashSet<>();
        }
    }

    /**
     * Cancels the ad loading process and resets the AdWebAdapter.
     */
    @Override
    public void cancelLoading() {
        if (adContainer != null) {
            adContainer.reset();
        }
    }

    /**
     * Finalizes the ad loading process and reloads the ad configuration.
     */
    @Override
    public void finishLoading() {
        // Needs adCallback to be set; adContainer may still be null before requestAd runs.
        adCallback.prepare();
        if (adContainer != null) {
            adContainer.reloadConfig();
        }
    }

    /**
     * Requests an ad and retrieves its parameters.
     *
     * @return A JSONObject containing retrieved ad parameters.
     */
    @NonNull
    public JSONObject requestAd() throws JSONException {
        // Order matters: the view is prepared and handed to the callback before its data is
        // parsed, since parsing reads the callback's ad data.
        prepareAd(adObject);
        adCallback.onAdLoaded(adObject);
        JSONObject adParams = jsonParser.parseAdData(adObject, adCallback.getDataHolder());
        // A session flag of true is passed only when adSession exists.
        adContainer = new AdWebAdapter<>(prepareAdRequest(adObject, adParams), adCallback, adOptions, adFormat, adObject, adTracker, adSession != null, false);
        adContainer.addAdConfigListener(adIdentifier, adCallback, adCallback.getAdResponse(),adOptions);
        adContainer.sendSampleIfNeeded(adObject, adParams);
        return adParams;
    }

    /**
     * Prepares an AdConfig instance based on ad parameters.
     *
     * @param adObject  ad object.
     * @param adParams JSONObject containing ad parameters.
     * @return AdConfig instance.
     */
    public final AdConfig prepareAdRequest(@NonNull T adObject, @Nullable JSONObject adParams) {
        AdConfig adConfig = buildAdRequest(adObject, adParams);
        // The generic format is always NATIVE, while the specific format is this controller's
        // adFormat.
        adConfig.setAdFormat(AdFormat.NATIVE);
        adConfig.setAdFormatType(adFormat);
        // Placement id and ad unit id are both the callback's ad unit id (the report has one field).
        adConfig.setAdUnitId(adCallback.getAdUnitId());
        return adConfig;
    }

    @Nullable
    @Override
    public String getAdUnitId() {
        return null;
    }

    /**
     * Creates an ad session for the given ad object and mediator data.
     *
     * @param adObject the ad object to process.
     * @param adData       mediator extra data.
     * @param mediatorType   id set on the created session.
     * @return A new ad session instance.
     */
    @NonNull
    public AdSession createAdController(@NonNull Object adObject, @NonNull AdPayload2 adData, @NonNull String mediatorType) {
        AdSession adController = new AdSession(adReporter, adData, adObject, adTracker, blockListener, null, inAppBidding);
        // The mediator type string becomes the session's ad id.
        adController.setAdId(mediatorType);
        return adController;
    }

    @Override
    public void releaseResources() {
        if (adContainer != null) {
            adContainer.releaseResources();
        }
        if (adCallback != null) {
            adCallback.releaseResources();
        }
        // Fields are nulled after release, so further calls on this controller fail until they are
        // set again.
        adObject = null;
        inAppBidding = null;
        reasonCollector = null;
        blockListener = null;
        if (adSession != null) {
            adSession.release();
            adSession = null;
        }
        // adResult itself is kept but released, so getAdResult still returns a non-null object.
        adResult.releaseResources();
        adOptions = null;
        jsonParser = null;
        if (adRequest != null) {
            adRequest.releaseAd();
            adRequest = null;
        }
    }

    @NonNull
    @Override
    public AdResult getAdResult() {
        return adResult;
    }

    @Override
    public void onPaused() {
    }
}

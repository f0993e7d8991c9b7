/*
 * Builds an ad request URL for a TappxVastGeneratorRequest. It starts from the request's host URL
 * and appends query parameters taken from the request, from the injected app, device, session,
 * content and location providers, and from fixed values. buildUrl is the only public entry point,
 * and appendAllParams fixes the order in which the groups appear. appendParam drops any null or
 * empty value, so missing data produces no key at all. A static counter seeded with the class-load
 * time gives every URL built in the process a distinct, increasing timestamp value, shared by all
 * instances.
 */
package com.tappx.ads;

import android.net.Uri;

import com.tappx.sdk.android.vastgenerator.TappxVastGeneratorRequest;

public class AdServices {

    /**
     * Every query key is produced by StringDecoder.decode once, at class initialization; the URL
     * carries the decoded value, not these field names.
     */
    private static final String TAPPX_KEY_PARAM = StringDecoder.decode("f51auotchhf9fDcyYLVTkg");

    private static final String PLATFORM_KEY = StringDecoder.decode("s7DLET7eFDMrmENP6axYGw");
    private final DeviceInfo3.DeviceInfoFactory deviceInfoFactory;
    private final DisplayInfo.DisplayInfoFactory displayInfoFactory;
    private final DeviceInfo2.DeviceInfoProvider deviceInfoProvider;


    private final ContentInfo.ContentInfoFactory contentInfoFactory;
    private final AppInfo.AppInfoProvider appInfoProvider;
    private final LocationInfo.LocationProvider locationProvider;
    private static final String OS_PARAM = StringDecoder.decode("Bz1jBUDhF36JLsRMB6RYAw");
    private static final String SOURCE_PARAM = StringDecoder.decode("fFUwAIFqDplY62eu+9WHJw");
    private static final String PACKAGE_PARAM = StringDecoder.decode("ChYe7NtYsJ5it5MJ0kItoQ");
    private static final String VIDEO_POSITION_PARAM = StringDecoder.decode("q2h+D8Y/SjnP3nUEQhxfoA");
    private static final String WIDTH_PARAM = StringDecoder.decode("dguGHfjogzQdAv6N+i2A9Q");
    private static final String HEIGHT_PARAM = StringDecoder.decode("403ioRQhS3q64LMOWnJTaw");
    private static final String MIN_DURATION_PARAM = StringDecoder.decode("5SWiPXElEm0AswF6W3xycw");
    private static final String MAX_DURATION_PARAM = StringDecoder.decode("cIqGjfW2paQ1r3t5N/jRHQ");
    private static final String VIDEO_FORMAT_PARAM = StringDecoder.decode("/Gd+uFqNYv4f3+U6mJVFBg");
    private static final String APP_NAME_PARAM = StringDecoder.decode("7GjiqjQAzZYK8G4/W7aLAA");
    private static final String VERSION_PARAM = StringDecoder.decode("Tq/6BzgC7QFiD3flm0VWJg");
    private static final String DEVICE_PARAM = StringDecoder.decode("KG6txY+dAsHV+aE9vCpHOQ");




    private static final String TIMESTAMP_PARAM = StringDecoder.decode("PfBt+vrPjDz6GnVPApR/EA");
    private static final String GDPR_APPLIES_PARAM = StringDecoder.decode("wFxvQx38+pSI6Q6/UsP42w");
    private static final String GDPR_CONSENT_PARAM = StringDecoder.decode("mgmMeavqQqGW0G+pbpSf4Q");
    private static final String US_PRIVACY_PARAM = StringDecoder.decode("q5TX8RJUsz0oMPQGfnXQUw");
    private static final String EXTRA_PARAM = StringDecoder.decode("khtm/xAwBWzQp10NRXGuqA");
    private static final String REGION_PARAM = StringDecoder.decode("yNm0QsqWMRGbiH9bMhLDzA");
    private static final String LATITUDE_PARAM = StringDecoder.decode("GZjthdMn81ANzlcTbqX9Yg");
    private static final String LONGITUDE_PARAM = StringDecoder.decode("9gmlgDLZdlayLsO8AGpbiw");
    private static final String MIN_VAST_VERSION_PARAM = StringDecoder.decode("dR3YPNxA0p6Un7UG4rErkA");
    private static final String APP_CATEGORY_PARAM = StringDecoder.decode("fWVQfIeMapiaKE4cGjqMcg");
    private static final String VPAID_PARAM = StringDecoder.decode("TvZU1Rvy0yIJp28z02v+hg");
    private static final String VPAID_VERSION_PARAM = StringDecoder.decode("vfWqTQZPwfLV4xsYRN3Zfg");
    private static final String AUTOPLAY_SOUND_PARAM = StringDecoder.decode("fL0DjMba8M1UQKEMyMu7QQ");

    private static final String SDK_FLAG_PARAM = StringDecoder.decode("XtRamizxlOhDkoe9dunEiw");
    private static final String OMSDK_PARAM = StringDecoder.decode("pMuT9a1hUBG4G7NgP2DUmA");
    private static final String OMSDK_PARTNER_PARAM = StringDecoder.decode("YAywuQ/BbRCMzCBqx3fUiQ");
    private static final String OMSDK_VERSION_PARAM = StringDecoder.decode("IziLxgTy8EY34O6uOEoXDg");


    private static final String PLATFORM_PARAM = StringDecoder.decode("FQz/c0NdDja4sB5KuGzRcQ");
    private static final String COPPA_PARAM = StringDecoder.decode("zWCbTSt7JVZUQ1j5MjSIBQ");
    private static final String MANUFACTURER_PARAM = StringDecoder.decode("F5f+VFT8kvidATi3oIYVcA");
    private static final String MODEL_PARAM = StringDecoder.decode("9kNmC9MrcQMYpdJkOgtc6A");
    private static final String DEVICE_WIDTH_PARAM = StringDecoder.decode("oGxeg/SQ32NQZnzfPAweWw");
    private static final String DEVICE_HEIGHT_PARAM = StringDecoder.decode("rE18mB9t6DTPclWJK1jFcw");
    private static final String DENSITY_PARAM = StringDecoder.decode("usaIneTWUY0Y/dxkdLQU4A");
    private static final String LANGUAGE_PARAM = StringDecoder.decode("gHJWZwys4ejNDhQ36Je8vg");

    private static final String CONTENT_ID_PARAM = StringDecoder.decode("FSxbGzM55EDl5NZ/o9QH5Q");
    private static final String APP_LANGUAGE_PARAM = StringDecoder.decode("D4woFHqJ+DzQQaM3ZileGw");


    private static final String CONTENT_CATEGORY_PARAM = StringDecoder.decode("1PVYr1bWWK+ljOjtyJEBVw");
    private static final String CONTENT_TITLE_PARAM = StringDecoder.decode("9suwPwn+WLUpPD3BVjperw");
    private static final String CONTENT_GENRE_PARAM = StringDecoder.decode("+Jt+IAPBqGywGS/ciLQD8Q");
    private static final String CONTENT_RATING_PARAM = StringDecoder.decode("qIrM1nW8iKgHCSV+09cPYg");
    private static final String CONTENT_DURATION_PARAM = StringDecoder.decode("07mcOPB5Kn5RU76uWZMDAA");
    private static final String CONTENT_EXTRA_PARAM = StringDecoder.decode("Y2pS89MuwD0NqKFT0ha4Tg");

    /**
     * Seeded with the wall-clock time when the class loads and then only incremented, so values
     * rise by one per URL rather than tracking the clock. For example, a seed of 1000 yields 1000
     * and then 1001 for two URLs built in the same millisecond.
     */
    private static long lastRequestTime = System.currentTimeMillis();

    public String buildUrl(TappxVastGeneratorRequest req) {
        // buildUpon keeps any path and query already in the host URL, and the new parameters are
        // appended after them.
        Uri.Builder uriBuilder = Uri.parse(getHostUrl(req)).buildUpon();
        appendAllParams(req, uriBuilder);
        return uriBuilder.build().toString();
    }

    private String getHostUrl(TappxVastGeneratorRequest req) {
        return req.getHostUrl();
    }

    /**
     * Query parameters appear in the URL in the order of these calls, so reordering them changes
     * the query string. Because appendParam never removes keys, a key added twice would appear
     * twice.
     */
    private void appendAllParams(TappxVastGeneratorRequest req, Uri.Builder uriBuilder) {
        appendStaticParams(uriBuilder);
        appendRequestFields(req, uriBuilder);
        appendAppParams(uriBuilder);
        appendSessionParams(uriBuilder);
        appendPrivacyParams(uriBuilder, req);
        appendDeviceParams(uriBuilder, req);
        appendLocationParams(uriBuilder, req);
        appendDisplayParams(uriBuilder, req);
        appendRequestParams(uriBuilder, req);


    }

    private void appendRequestParams(Uri.Builder uriBuilder, TappxVastGeneratorRequest req) {
    }

    private void appendSessionParams(Uri.Builder uriBuilder) {
        // A fresh DeviceInfo3 is created for every URL, and only its deviceId is sent.
        DeviceInfo3 info = deviceInfoFactory.create();
        appendParam(uriBuilder, DEVICE_PARAM, info.deviceId);
    }

    private void appendDisplayParams(Uri.Builder uriBuilder, TappxVastGeneratorRequest req) {
        // Content values come from a new ContentInfo for each URL; a null or empty field omits its
        // key.
        ContentInfo display = contentInfoFactory.create();
        appendParam(uriBuilder, CONTENT_ID_PARAM, display.id);
        appendParam(uriBuilder, CONTENT_CATEGORY_PARAM, display.category);
        appendParam(uriBuilder, CONTENT_TITLE_PARAM, display.title);
        appendParam(uriBuilder, CONTENT_GENRE_PARAM, display.genre);
        appendParam(uriBuilder, CONTENT_RATING_PARAM, display.rating);
        appendParam(uriBuilder, CONTENT_DURATION_PARAM, display.duration);
        appendParam(uriBuilder, CONTENT_EXTRA_PARAM, display.extra);
    }

    private void appendPrivacyParams(Uri.Builder uriBuilder, TappxVastGeneratorRequest req ) {
        displayInfoFactory.create();
        // The boolean flags are always sent as "1" or "0", so the GDPR, OMSDK and COPPA keys
        // appear even when false. The string values are left out when null or empty.
        appendParam(uriBuilder, US_PRIVACY_PARAM, req.getUsPrivacyString());
        appendParam(uriBuilder, GDPR_APPLIES_PARAM, booleanToFlag(req.gdprApplies()));
        appendParam(uriBuilder, GDPR_CONSENT_PARAM, req.getGdprConsentString());
        appendParam(uriBuilder, OMSDK_PARAM, booleanToFlag(req.isOmsdkSupported()));
        appendParam(uriBuilder, OMSDK_PARTNER_PARAM, req.getOmsdkPartner());
        appendParam(uriBuilder, OMSDK_VERSION_PARAM, req.getOmsdkVersion());
        appendParam(uriBuilder, COPPA_PARAM, booleanToFlag(req.coppaApplies()));
    }

    private void appendDeviceParams(Uri.Builder uriBuilder, TappxVastGeneratorRequest req) {
        // Numeric fields such as width, height and density go through String.valueOf in
        // appendParam, so they are sent as their decimal text.
        DeviceInfo2 info = deviceInfoProvider.collect();
        appendParam(uriBuilder, REGION_PARAM, info.regionCode);
        appendParam(uriBuilder, PLATFORM_PARAM, info.platform);
        appendParam(uriBuilder, MANUFACTURER_PARAM, info.manufacturer);
        appendParam(uriBuilder, MODEL_PARAM, info.model);

        appendParam(uriBuilder, DEVICE_WIDTH_PARAM, info.width);
        appendParam(uriBuilder, DEVICE_HEIGHT_PARAM, info.height);
        appendParam(uriBuilder, DENSITY_PARAM, info.density);
        appendParam(uriBuilder, LANGUAGE_PARAM, info.language);
    }



    private void appendLocationParams(Uri.Builder uriBuilder, TappxVastGeneratorRequest req) {
        LocationInfo snapshot = locationProvider.collect();
        // Latitude and longitude are added together or not at all. The snapshot itself is
        // dereferenced without a check, so collect must not return null.
        if (snapshot.location != null) {
            appendParam(uriBuilder, LATITUDE_PARAM, snapshot.location.latitude);
            appendParam(uriBuilder, LONGITUDE_PARAM, snapshot.location.longitude);
        }
    }

    private void appendAppParams(Uri.Builder uriBuilder) {
        AppInfo info = appInfoProvider.buildAppInfo();
        // App identity is rebuilt on each call through the provider, so label or locale changes
        // show up in the next URL.
        appendParam(uriBuilder, PACKAGE_PARAM, info.packageName);
        appendParam(uriBuilder, APP_NAME_PARAM, info.appName);
        appendParam(uriBuilder, APP_LANGUAGE_PARAM, info.language);
    }






    private void appendStaticParams(Uri.Builder uriBuilder) {
        // Fixed values, added first in every URL.
        appendParam(uriBuilder, OS_PARAM, "android");
        appendParam(uriBuilder, SOURCE_PARAM, "app");
        appendParam(uriBuilder, SDK_FLAG_PARAM,"1");
    }

    private void appendRequestFields(TappxVastGeneratorRequest request, Uri.Builder uriBuilder) {
        // Each URL consumes one counter value, even if building the URL later throws.
        long seq = nextRequestId();
        appendParam(uriBuilder, TIMESTAMP_PARAM, seq);
        // getServerValue is called directly on the video position here and on the video format
        // below, so both must be non-null or the build throws.
        appendParam(uriBuilder, VIDEO_POSITION_PARAM, request.getVideoPosition().getServerValue());
        appendParam(uriBuilder, WIDTH_PARAM, request.getWidth());
        appendParam(uriBuilder, HEIGHT_PARAM, request.getHeight());
        appendParam(uriBuilder, MIN_DURATION_PARAM, request.getMinVideoDuration());
        appendParam(uriBuilder, MAX_DURATION_PARAM, request.getMaxVideoDuration());
        appendParam(uriBuilder, VIDEO_FORMAT_PARAM, request.getVideoFormat().getServerValue());
        appendParam(uriBuilder, MIN_VAST_VERSION_PARAM, request.getMinVastVersion());
        appendParam(uriBuilder, APP_CATEGORY_PARAM, request.getAppCategory());
        // This flag goes through String.valueOf rather than booleanToFlag, so it is sent as "true"
        // or "false".
        appendParam(uriBuilder, VPAID_PARAM, request.isVpaidSupported());
        appendParam(uriBuilder, "test", booleanToFlag(request.isUseTestAds()));

        // The key is trimmed and length-checked; an out-of-range key becomes null, and appendParam
        // then leaves the parameter out.
        appendParam(uriBuilder, TAPPX_KEY_PARAM, trimValue(request.getTappxKey()));
        // The VPAID version is sent only when VPAID support is on, and getVpaidVersionSupport must
        // be non-null in that case.
        if (request.isVpaidSupported()) {
            appendParam(uriBuilder, VPAID_VERSION_PARAM, request.getVpaidVersionSupport().getServerValue());
        }
        appendParam(uriBuilder, AUTOPLAY_SOUND_PARAM, booleanToFlag(request.isAutoplaySound()));
    }

    /**
     * Accepts only 6 to 128 characters after trimming. For example, "  abc  " trims to "abc",
     * whose length of 3 is too short, so it returns null; "  abcdef " becomes "abcdef".
     */
    private String trimValue(String value) {
        if (value == null) {
            return null;
        }
        String cleaned = value.trim();
        int len = cleaned.length();
        if (len < 6 || len > 128) {
            return null;
        }
        return cleaned;
    }

    private long nextRequestId() {
        // Post-increment returns the current value and then advances the shared counter.
        return lastRequestTime++;
    }

    /**
     * Null values and values whose text form is empty are skipped; anything else is converted with
     * String.valueOf and percent-encoded by appendQueryParameter.
     */
    private void appendParam(Uri.Builder uriBuilder, String key, Object value) {
        if (value == null) {
            return;
        }
        String text = String.valueOf(value);
        if (text.isEmpty()) {
            return;
        }
        uriBuilder.appendQueryParameter(key, text);
    }

    private String booleanToFlag(boolean value) {
        return value ? "1" : "0";
    }

    /**
     * Providers are stored without null checks, and each one is called on every buildUrl. The
     * adRequestFactory argument becomes the content factory.
     */
    public AdServices(DeviceInfo2.DeviceInfoProvider deviceInfoProvider, DeviceInfo3.DeviceInfoFactory deviceInfoFactory, ContentInfo.ContentInfoFactory adRequestFactory, AppInfo.AppInfoProvider appInfoProvider, LocationInfo.LocationProvider locationProvider,  DisplayInfo.DisplayInfoFactory displayInfoFactory) {
        this.deviceInfoProvider = deviceInfoProvider;
        this.deviceInfoFactory = deviceInfoFactory;
        this.contentInfoFactory = adRequestFactory;
        this.appInfoProvider = appInfoProvider;
        this.locationProvider = locationProvider;
        this.displayInfoFactory = displayInfoFactory;
    }
}

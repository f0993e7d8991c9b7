/*
 * Turns an ad result's referrer into a colon-delimited descriptor string, or null if it can't.
 * buildUrl checks the input, parseReferrer pulls source, placement and order id out of the
 * URL-encoded referrer query, and buildQuery joins them with the configured host, the device app
 * key and the API version.
 */
package com.tappx.ads;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PlayerConfig {

    private final Context context;
    private final DeviceInfoFactory infoFactory;
    private final Settings3 settings;

    public PlayerConfig(Context context, DeviceInfoFactory infoFactory, Settings3 settings) {
        this.context = context;
        this.infoFactory = infoFactory;
        this.settings = settings;
    }

    public String buildUrl(AdResult2 result, boolean enableSSL) {
        if (result == null) {
            return null;
        }

        String referrer = result.getReferrer();
        if (referrer == null) {
            return null;
        }

        ReferrerParams params = parseReferrer(referrer);
        // All three keys must be present. A referrer lacking any one of them, or one that fails to
        // decode, yields null rather than a partial string.
        if (params == null || params.source == null || params.placement == null || params.orderId == null) {
            return null;
        }

        return buildQuery(params, enableSSL);
    }

    private ReferrerParams parseReferrer(String referrerUnparsed) {
        ReferrerParams params = null;

        if (referrerUnparsed != null && !referrerUnparsed.isEmpty()) {
            String referrerParsed = referrerUnparsed;
            // keep only what follows the "referrer=" key, if it appears after the start
            int offset = referrerUnparsed.indexOf("referrer=");
            if (offset > 0) {
                referrerParsed = referrerUnparsed.substring(offset + "referrer=".length());
            }

            String[] arguments;
            try {
                referrerParsed = URLDecoder.decode(referrerParsed, "UTF-8");
                arguments = referrerParsed.split("&");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return params;
            }

            params = new ReferrerParams();
            for (String arg : arguments) {
                // Pairs without a value, such as "ord" or "ord=", are skipped. Splitting on every
                // "=" keeps only the text up to a second one, so "ord=12=3" gives "12". Keys match
                // case-insensitively, and a repeated key keeps its last value.
                String[] keyValue = arg.split("=");
                if (keyValue.length > 1) {
                    if ("tappxs".equalsIgnoreCase(keyValue[0])) {
                        params.source = keyValue[1];
                    } else if ("tappxp".equalsIgnoreCase(keyValue[0])) {
                        params.placement = keyValue[1];
                    } else if ("ord".equalsIgnoreCase(keyValue[0])) {
                        params.orderId = keyValue[1];
                    }
                }
            }
        }

        return params;
    }

    private String buildQuery(ReferrerParams params, boolean enableSSL) {
        DeviceInfo3 deviceInfo = infoFactory.getInfo();
        String apiVersion = "";
        try {
            apiVersion = deviceInfo.apiVersion == null ? "" : deviceInfo.apiVersion;
        } catch (Exception e) {
            apiVersion = "";
        }

        // enableSSL only chooses which host from settings goes into the string.
        String base = "3:" + ((enableSSL) ? settings.getSecureHost() : settings.getHost()) + ":2:Native:";

        // For example, app key "k", source "s", placement "p", order "9" and API "21" give
        // "3:<host>:2:Native:k:unspecified:s:p::9:21". An empty API version leaves a trailing
        // colon.
        return (base + deviceInfo.appKey.trim() + ":unspecified:"
                + params.source.trim() + ":"
                + params.placement.trim() + "::"
                + params.orderId.trim() + ":"
                + apiVersion).trim();
    }
}

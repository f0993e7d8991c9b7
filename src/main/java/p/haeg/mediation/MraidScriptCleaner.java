/*
 * Unwraps ad XML responses and collects the URLs inside them. sanitizeResponse strips an optional
 * <tns:Ad> wrapper and a CDATA section through extractCdata and substringBetween, HTML-decodes
 * embedded responses and unescapes entities; cleanXml adds one more unescape pass.
 * parseUrlsFromXml walks the XML with a namespace-aware pull parser. Text nodes that are valid
 * URLs are kept whole, and the rest are scanned with the registry's URL pattern through
 * collectMatches.
 */
package p.haeg.mediation;

import android.text.Html;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Helpers that unwrap ad XML responses and collect the URLs they contain.
 */
public class MraidScriptCleaner {

    /**
     * These tokens are matched literally and only as a prefix of the trimmed text, so "<ns:Ad>" or
     * different spacing leaves the text unchanged.
     */
    private static final String AD_XML_TOKEN = "<tns:Ad>";
    private static final String AD_XML_TOKEN_END = "</tns:Ad>";
    private static final String CDATA_XML_TOKEN = "<![CDATA[";
    /**
     * The end token is the escaped form "]]&gt;". A literal "]]>" does not match it and is
     * stripped in extractCdata instead.
     */
    private static final String CDATA_XML_TOKEN_END = "]]&gt;";

    public static String cleanXml(@Nullable String rawAd) {

        String sanitized = sanitizeResponse(rawAd);
        // null from sanitizeResponse stays null. Any other result goes through
        // unescapeXmlEntities, including text that sanitizeResponse left escaped because it starts
        // with "<".
        return sanitized == null ? null : unescapeXmlEntities(sanitized);
    }

    @Nullable
    public static String extractCdata(@NonNull String rawAd, boolean isEmbedded) {
        String candidate = rawAd;
        if (isEmbedded) {
            // For an embedded response the Ad element's content is taken first, and the CDATA
            // section is then looked for inside it.
            candidate = substringBetween(rawAd, AD_XML_TOKEN, AD_XML_TOKEN_END);
        }

        String extracted = substringBetween(candidate, CDATA_XML_TOKEN, CDATA_XML_TOKEN_END);
        // Example: "<![CDATA[<VAST/>]]>" loses its opening token, the escaped end token is not
        // found, so "<VAST/>]]>" comes back and the last three characters are cut to give
        // "<VAST/>".
        if (extracted.endsWith("]]>")) {
            return extracted.substring(0, extracted.length() - 3);
        } else {
            return extracted;
        }
    }

    @NonNull
    public static String substringBetween(@NonNull String str, @NonNull String open, @NonNull String close) {

        // Returns the trimmed text unchanged when it does not start with open. With open but no
        // close it returns everything after open; otherwise it returns the text up to the first
        // close. Example: " <a>x</a> " with "<a>" and "</a>" gives "x".
        String trimmed = str.trim();
        if (trimmed.length() > 0 &&
                trimmed.startsWith(open)
        ) {
            trimmed = trimmed.substring(open.length());
            int index = trimmed.indexOf(close);
            if (index != -1 && index <= trimmed.length()) {
                return trimmed.substring(0, index);
            }
        }
        return trimmed;

    }

    public static String sanitizeResponse(@Nullable String rawAd) {

        if (TextUtils.isEmpty(rawAd)) {
            // Returns null or "" unchanged, so cleanXml sees null only for null input.
            return rawAd;
        }

        // The prefix test uses the untrimmed input, so a response with leading whitespace is
        // handled as not embedded.
        boolean isEmbedded = rawAd.startsWith("<tns:Response");

        String extractedCdata = extractCdata(rawAd, isEmbedded);
        String cleaned = extractedCdata;
        if (isEmbedded) {
            // Html.fromHtml decodes the entity-escaped XML of an embedded response into plain
            // text.
            cleaned = Html.fromHtml(extractedCdata).toString();
        }
        if (!cleaned.startsWith("<")) {
            // Only text not starting with "<" is unescaped here: "&lt;VAST&gt;" becomes "<VAST>",
            // while "<VAST>&amp;" keeps its "&amp;".
            cleaned = unescapeXmlEntities(cleaned);
        }

        return cleaned;


    }

    /**
     * This is a single pass: "&amp;" is replaced after "&lt;" and "&gt;", so "&amp;lt;" becomes
     * "&lt;", not "<".
     */
    public static String unescapeXmlEntities(String s) {
        return s.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&amp;", "&")
                .replace("&quot;", "\"")
                .replace("&apos;", "'");
    }

    /**
     * Here "&amp;" is replaced before "&gt;", so "&amp;gt;" becomes ">", while "&amp;lt;" still
     * becomes "&lt;".
     */
    public static String unescapeXmlEntitiesAlt(String s) {
        return s.replace("&lt;", "<")
                .replace("&amp;", "&")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&apos;", "'");
    }

    @NonNull
    public static Set<String> parseUrlsFromXml(@Nullable String xml) throws XmlPullParserException, IOException {

        // Null or empty input returns this empty set, so callers never get null.
        Set<String> urls = new HashSet<>();
        if (TextUtils.isEmpty(xml)) {
            return urls;
        }

        String cleanedXml = xml;
        // Only input that contains the Ad token is sanitized; any other input is parsed exactly as
        // given.
        if (xml.indexOf(AD_XML_TOKEN) > -1) {
            cleanedXml = sanitizeResponse(cleanedXml);
        }

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(cleanedXml));

        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.TEXT) {
                String rawText = parser.getText();
                if (rawText != null && !rawText.trim().isEmpty()) {
                    String trimmed = rawText.trim();

                    if (URLUtil.isValidUrl(trimmed)) {
                        // Direct valid URL
                        urls.add(trimmed);
                    } else {
                        // URLs may be embedded in the text, so fall back to the regex
                        if (trimmed.contains("&")) {
                            // Text containing "&" is HTML-decoded first, so an escaped "&amp;" in
                            // a query string matches as "&".
                            String decoded = Html.fromHtml(trimmed).toString();
                            collectMatches(decoded, urls);
                        } else {
                            collectMatches(trimmed, urls);
                        }
                    }
                }
            }
            try {
                // A failure while advancing ends the loop after logging, so URLs found up to that
                // point are returned. Errors from creating or setting up the parser still
                // propagate through the throws clause.
                eventType = parser.next();
            } catch (Exception e) { //NOSONAR
                ErrorLogger.log(e);
                eventType = XmlPullParser.END_DOCUMENT;
            }
        }


        return urls;
    }

    public static void collectMatches(String text, @NonNull Set<String> urls) {
        try {
            Matcher matcher = AdSdkRegistry.getInstance().getUrlPattern().matcher(text);
            while (matcher.find()) {
                // The set removes duplicates, so a URL repeated across text nodes is stored once.
                urls.add(matcher.group());
            }
        } catch (NullPointerException ignored) {
            // ignored when the pattern or the text is missing
        }
    }


}

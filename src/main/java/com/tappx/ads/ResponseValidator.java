/*
 * Builds request URLs by putting a decoded endpoint in front of a suffix. It checks a suffix by
 * fetching that URL and testing whether the trimmed "HTML" text of the response is exactly "1".
 */
package com.tappx.ads;

public class ResponseValidator {

    public String buildUrl(String urlSufix) {
        return this.prefixEndpoint(urlSufix);
    }

    /**
     * Returns the fallback only when the value is null; an empty sequence stays empty.
     */
    private String valueOrDefault(CharSequence charSequence, String str) {
        return charSequence != null ? charSequence.toString() : str;
    }

    /**
     * Decoded again on every call; the result is not cached.
     */
    private String getEndpoint() {
        String cleaned = StringDecoder.decode("wB98799JR2eOU8JQBj+AirJiMR1odQqWWeVt5DvdwLDbO/6GMnE3dISVriMmbsHg");
        return cleaned;
    }

    private String prefixEndpoint(String urlSufix) {
        StringBuilder buf = new StringBuilder();
        buf.append(this.getEndpoint()).append(urlSufix);
        return buf.toString();
    }

    public boolean isOk(String urlSufix) {
        String parsedText = this.prefixEndpoint(urlSufix);
        CharSequence vastXml2 = ResponseParser.fetch(parsedText).getCharSequence("HTML");
        // A missing body is treated as empty, so the check fails instead of throwing. For example,
        // " 1\n" trims to "1" and passes, while "01" fails.
        String trimmedVast = valueOrDefault(vastXml2, "").trim();
        if (trimmedVast.equals("1")) {
            Logger2.info("ti->ok");
            return true;
        } else {
            Logger2.info("ti->ko");
            return false;
        }
    }

}

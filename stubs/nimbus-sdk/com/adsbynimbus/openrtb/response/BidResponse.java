// Stand-in for the Nimbus SDK (com.adsbynimbus.android): only the members the ad-quality code reads; it runs no auction.
package com.adsbynimbus.openrtb.response;

public class BidResponse {
    private final String type;
    private final String markup;
    private final String crid;
    /** The auction's id, which the ad server's targeting repeats. */
    public String auction_id = "";

    public BidResponse(String type, String markup, String crid) {
        this.type = type;
        this.markup = markup;
        this.crid = crid;
    }

    /** "static", "video" or "native". */
    public String getType() {
        return type;
    }

    /** The creative: HTML/MRAID, or a VAST document for video. */
    public String getMarkup() {
        return markup;
    }

    /** The creative id; may be null. */
    public String getCrid() {
        return crid;
    }
}

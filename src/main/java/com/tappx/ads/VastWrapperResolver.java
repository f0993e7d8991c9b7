/*
 * Resolves a VAST response into one playable AdResult3 and follows Wrapper redirects recursively.
 * parseAd() parses the XML and skips ads whose sequence is 2 or more. For each remaining ad it
 * first tries the InLine creatives, picking per creative the supported media file with the
 * smallest size distance from the selector. Failing that, it fetches the Wrapper's VASTAdTagURI,
 * recurses, and lays the wrapper's id, creatives, properties, companions and impressions over the
 * inner result. Error-tracker URLs gathered on the way are passed down and reported through
 * ErrorReporter when parsing fails, a response is empty or a fetch fails; wrapperDepth is instance
 * state that counts redirects fetched against maxWrapperDepth.
 */
package com.tappx.ads;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;

public final class VastWrapperResolver extends VastAdLoader {
    /**
     * Provides the size distance used to rank media files and fills companion slots from ad slots.
     */
    public final MediaFileSelector mediaSelector;
    /**
     * Upper bound on redirects fetched by one resolver; with the default 5, a sixth redirect is
     * not fetched.
     */
    public int maxWrapperDepth = 5;
    /**
     * Incremented before each wrapper fetch and not decremented anywhere here, so it counts
     * fetches across all calls on this instance rather than the current nesting. It also chooses
     * NO_AD_AFTER_WRAPPER over UNDEFINED_ERROR for empty responses.
     */
    public int wrapperDepth;

    public VastWrapperResolver(Context context, AdSettings2 platform,
                        MediaFileSelector mediaSelector) {
        super(context, platform);

        this.mediaSelector = mediaSelector;
    }

    /**
     * parentErrors holds the error-tracker URLs inherited from outer wrappers; an inline ad
     * appends its own trackers to this same list. Returns null when no usable ad is found.
     */
    public final AdResult3 parseAd(String vastXml, ArrayList<String> parentErrors) {
        AdResult3 result = null;
        // Set when an inline ad was built but had no error trackers; if no other ad succeeds, it
        // triggers an XML_PARSING_ERROR report at the end.
        boolean dailyMaxAds = false;

        VastXmlParser parser = new VastXmlParser();
        try {
            parser.parse(vastXml);
        } catch (Exception e) {
            Logger2.error("Parse failed", e);

            // Malformed XML is reported only to the inherited trackers, because this document's
            // own error URL could not be read.
            ErrorReporter.report(parentErrors, VastErrorCode.XML_PARSING_ERROR, null, null, this.context);
            return null;
        }

        List<XmlAdNode> currentAds = parser.getAds();

		/*
		 * Report an error when the response has no ads but provides an error URL.
		 */
        if (currentAds.isEmpty() && parser.getErrorUrl() != null) {
            ErrorReporter.report(
                    Collections.singletonList(parser.getErrorUrl()),
                    this.wrapperDepth > 0 ?
                            VastErrorCode.NO_AD_AFTER_WRAPPER : VastErrorCode.UNDEFINED_ERROR,
                    null, null,
                    this.context);
            return null;
        }

		/*
		 * The first VAST Ad element with supported media file
		 * should be our choice.
		 */
        for (XmlAdNode currentAd : currentAds) {
            String sequence = XmlUtils.getAttributeValue(currentAd.node, "sequence");
            // Example: sequence "1", or a missing or unparsable value, keeps the ad; "2" or higher
            // skips it.
            if (!TextUtils.isEmpty(sequence)) {
                try {
                    int sequenceInt = Integer.parseInt(sequence);
                    if (sequenceInt >= 2) {
                        continue;
                    }
                } catch (NumberFormatException e) {
                    // Can't know the sequence. Go ahead.
                }
            }

            // Try standard inline creative, then wrapper

            Node inlineNode = XmlUtils.selectFirstChild(currentAd.node, "InLine");
            BaseWrapper inlineWrapper = null;
            if (inlineNode != null) {
                // InLine and Wrapper elements are both read through KeyedWrapper.
                inlineWrapper = new KeyedWrapper(inlineNode, 0);
            }
            // First creative in list that has supported Media will be returned
            if (inlineWrapper != null) {
                loopNodeCreatives:
                for (VastCreative creative : inlineWrapper.getCreatives()) {
                    List<MediaFileEntry> mediaFiles = creative.getMediaFiles();

                    // The loop runs over a copy, so iterator.remove() drops unsupported entries
                    // from the copy only and the creative's own list stays intact.
                    Iterator<MediaFileEntry> iterator =
                            new ArrayList<MediaFileEntry>(mediaFiles).iterator();
                    double smallestDistance = Double.POSITIVE_INFINITY;

                    String bestMediaUrl = null;
                    while (iterator.hasNext())

                    {
                        MediaFileEntry mediaFile = iterator.next();
                        String type = XmlUtils.getAttributeValue(mediaFile.node, "type");
                        String value = XmlUtils.getNodeText(mediaFile.node);
                        // A file counts only if its type attribute is in the supported set and it
                        // has text. Unsupported files are removed; supported files without a
                        // positive width and height are just passed over.
                        if (MediaFileSelector.supportedTypes.contains(type) && value != null) {
                            Integer width = XmlUtils.getNodeInt(mediaFile.node, "width");
                            Integer height = XmlUtils.getNodeInt(mediaFile.node, "height");
                            if
                                    (width != null && width > 0 && height != null && height > 0) {
                                // Example: with distances 3.0, 1.5 and 1.5, the second file wins,
                                // because only a strictly smaller distance replaces the best and
                                // ties keep the earlier file.
                                double distance = mediaSelector.calculateDistance(width, height);
                                if (distance < smallestDistance) {
                                    smallestDistance = distance;
                                    bestMediaUrl = value;
                                }
                            }

                        } else {
                            iterator.remove();
                        }
                    }

                    // A creative with no ranked media is skipped; the first creative that yields a
                    // URL ends the creative loop.
                    if (bestMediaUrl == null) {
                        // No suitable media file for this creative.
                        continue loopNodeCreatives;
                    }

                    result = new AdResult3();

                    result.setId(inlineWrapper.getId());

                    // Apply inline properties

                    applyCreative(creative, result);

                    result.setDuration(creative.getDuration());
                    result.setMediaUrl(bestMediaUrl);

                    ArrayList<AdSlot> slots = inlineWrapper.getSlots();
                    // Companions are requested for slot kinds 1 and 2, which the wrapper merge
                    // below reads back through getCompanionSlot(1) and getCompanionSlot(2).
                    mediaSelector.addCompanions(result, slots, 1);
                    mediaSelector.addCompanions(result, slots, 2);

                    result.setImpressions(collectImpressions(slots));
                    // parentErrors itself is extended with this ad's trackers and then passed to
                    // setTrackers, so the list the caller passed in grows.
                    parentErrors.addAll(inlineWrapper.getTrackers());
                    result.setTrackers(parentErrors);

                    applyWrapper(inlineWrapper, result);
                    break loopNodeCreatives;
                }
            }

            // An inline result with no error trackers at all is dropped, and the loop moves to the
            // next ad without trying this ad's Wrapper.
            if (result != null && result.getTrackers().isEmpty()) {
                result = null;
                dailyMaxAds = true;
                continue;
            }

            if (result != null) {
                return result;
            }


            //Look for ad in Wrapper

            Node wrapperNode = XmlUtils.selectFirstChild(currentAd.node, "Wrapper");
            BaseWrapper wrapper = null;
            if (wrapperNode != null) {
                wrapper = new KeyedWrapper(wrapperNode, 0);
            }
            if (wrapper != null) {
                // A copy, so this wrapper's trackers reach only the recursive call and its
                // reports, not sibling ads.
                ArrayList<String> errorsReport = new ArrayList<String>(parentErrors);
                errorsReport.addAll(wrapper.getTrackers());

                Node node = XmlUtils.selectFirstChild((Node) wrapper.node, "VASTAdTagURI");
                String wrapperUrl = XmlUtils.getNodeText(node);
                // Cleared so that a skipped or failed fetch leaves vastXml null and no recursion
                // follows.
                vastXml = null;
                if (wrapperUrl != null) {
                    try {
                        int depthLimit = this.wrapperDepth;
                        // Example: with maxWrapperDepth 5, fetches happen while wrapperDepth is 0
                        // through 4; at 5 the URL is ignored silently, with no error report.
                        if (depthLimit < this.maxWrapperDepth) {
                            this.wrapperDepth = depthLimit + 1;

                            HttpURLConnection connection = null;
                            InputStream in = null;
                            try {
                                connection = HttpConnections.openConnection(wrapperUrl);
                                in = new BufferedInputStream(connection.getInputStream());
                                vastXml = StreamUtils.readStream(in);
                            } finally {
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (Exception ignored) {
                                    }
                                }
                                if (connection != null) {
                                    connection.disconnect();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any fetch failure, including a malformed URL, is reported as
                        // WRAPPER_TIMEOUT to the collected trackers, and wrapperDepth keeps its
                        // increment.
                        Logger2.error("Invalid redirect", e);
                        if (!errorsReport.isEmpty()) {
                            ErrorReporter.report(errorsReport, VastErrorCode.WRAPPER_TIMEOUT, null, null, this.context);
                        }

                    }
                }

                // Create new ad from VAST XML

                if (vastXml != null) {
                    // The recursion receives errorsReport, so failures further in also notify this
                    // wrapper's trackers and the outer ones.
                    AdResult3 nextResult = parseAd(vastXml, errorsReport);
                    if (nextResult != null) {
                        // Apply wrapper properties

                        nextResult.setId(wrapper.getId());

                        // Apply creative properties

                        for (VastCreative creative : wrapper.getCreatives()) {
                            // Wrapper creatives are applied after the inner ad's, using the same
                            // applyCreative as inline ads.
                            applyCreative(creative, nextResult);
                        }

                        applyWrapper(wrapper, nextResult);

                        // Use the wrapper's companion slots only when the resolved ad has none
                        ArrayList<AdSlot> slots = wrapper.getSlots();
                        // Example: when the resolved ad has no companions, both slots come from
                        // the wrapper and no defaults are created. Otherwise, when both slots
                        // exist, each wrapper slot whose companion info has no static, iframe or
                        // HTML resource copies its creative and click URLs into both slots, and
                        // the last such slot wins.
                        if (!nextResult.hasCompanionSlots()) {
                            boolean createDefaultIfNotExists = false;
                            nextResult.setCompanionSlots(getCompanion(slots, 1, createDefaultIfNotExists), getCompanion(slots, 2, createDefaultIfNotExists));
                        } else {
                            CompanionSlot landscapeSlot = nextResult.getCompanionSlot(1);
                            CompanionSlot portraitSlot = nextResult.getCompanionSlot(2);

                            if (portraitSlot != null && landscapeSlot != null) {
                                for (AdSlot slot : slots) {
                                    CompanionInfo info = slot.companionInfo;
                                    if (TextUtils.isEmpty(info.getStaticUrl()) && TextUtils.isEmpty(info.getIFrameUrl()) && TextUtils.isEmpty(info.getHtmlResource())) {
                                        portraitSlot.setCreativeUrl(slot.getCreativeUrl());
                                        portraitSlot.setClickUrl(slot.getClickUrl());

                                        landscapeSlot.setCreativeUrl(slot.getCreativeUrl());
                                        landscapeSlot.setClickUrl(slot.getClickUrl());
                                    }
                                }

                            }
                        }

                        // If we do not have any impressions we will use the Wrapper slots
                        if (nextResult.getImpressions().isEmpty()) {
                            nextResult.setImpressions(collectImpressions(slots));
                        }
                    }
                    // A null from the recursion leaves result null, so the loop goes on to the
                    // next ad.
                    result = nextResult;
                }
            }

            if (result != null) {
                return result;
            }
        }

        // Reached only when every ad failed; a report goes to the inherited trackers if an inline
        // ad was dropped for lacking error trackers.
        if (dailyMaxAds) {
            ErrorReporter.report(parentErrors, VastErrorCode.XML_PARSING_ERROR, null, null, this.context);
        }
        return null;
    }
}

package com.tappx.ads;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Chooses among a VAST ad's media files and companions the one that best fits the screen: the
 * closest aspect ratio, then the closest width.
 */
public class MediaFileSelector {
    public static final Set<String> supportedTypes = new HashSet<String>(Arrays.asList("video/mp4", "video/3gpp", "video/webm"));
    private final AdSettings2 platform;

    public MediaFileSelector(Context context, AdSettings2 platform) {
        this.platform = platform;
    }

    /**
     * 0 for a file of the screen's size; larger the further its aspect ratio and width are from
     * the screen's (landscape-normalised: a 1280x720 file on a 720x1280 screen is 0).
     */
    public double calculateDistance(int width, int height) {
        int screenWidth = Math.max(platform.getScreenWidth(), platform.getScreenHeight());
        int screenHeight = Math.min(platform.getScreenWidth(), platform.getScreenHeight());
        if (screenWidth <= 0 || screenHeight <= 0) {
            return 0;
        }
        int w = Math.max(width, height);
        int h = Math.min(width, height);
        double aspect = Math.abs(Math.log((w / (double) h) / (screenWidth / (double) screenHeight)));
        double size = Math.abs(Math.log(w / (double) screenWidth));
        return aspect * 40 + size * 30;
    }

    /** Sets the result's landscape (1) or portrait (2) companion: the best-fitting of that orientation. */
    public void addCompanions(AdResult3 result, List<AdSlot> slots, int orientation) {
        AdSlot best = null;
        double bestDistance = Double.POSITIVE_INFINITY;
        for (AdSlot slot : slots) {
            if (slot.getOrientation() != orientation || slot.getWidth() <= 0 || slot.getHeight() <= 0) {
                continue;
            }
            double distance = calculateDistance(slot.getWidth(), slot.getHeight());
            if (distance < bestDistance) {
                bestDistance = distance;
                best = slot;
            }
        }
        if (best != null) {
            result.setCompanionSlot(orientation, best.toCompanionSlot());
        }
    }
}

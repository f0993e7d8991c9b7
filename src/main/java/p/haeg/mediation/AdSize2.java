/*
 * Holds a width and height pair for an ad. Sizes start at zero, or at the format's size from the
 * registry's size config, with the two values swapped in landscape. Positive explicit values then
 * replace either dimension.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AppHarbr;
import com.appharbr.sdk.engine.adformat.AdFormat;

import lombok.Getter;

public class AdSize2 {
    @Getter
    public int width;
    @Getter
    public int height;

    /**
     * A null argument becomes zero, so both fields are always set.
     */
    public AdSize2(@Nullable Integer width, @Nullable Integer height) {
        this.width = width != null ? width : 0;
        this.height = height != null ? height : 0;
    }

    public AdSize2(@NonNull AdFormat adFormat, @Nullable Object bannerAdWidth, @Nullable Object bannerAdHeight) {
        this(adFormat);

        // only applied when both values are integers
        if (!(bannerAdWidth instanceof Integer && bannerAdHeight instanceof Integer)) {
            return;
        }

        try {
            // Only positive values replace the format default. For example, width 0 and height 250
            // keep the default width and set the height to 250.
            if ((Integer) bannerAdWidth > 0) {
                width = (Integer) bannerAdWidth;
            }

            if ((Integer) bannerAdHeight > 0) {
                height = (Integer) bannerAdHeight;
            }

        } catch (ClassCastException e) {
            ErrorLogger.log(e);
        }
    }

    public AdSize2(@NonNull AdFormat adFormat) {

        // With no context the size is 0 by 0. Orientation values below 2 cover both undefined (0)
        // and portrait (1), so only landscape swaps the values. A format configured as 320 by 50
        // gives width 50 and height 320 in landscape.
        if (AppHarbr.getContext() == null) {
            width = 0;
            height = 0;
        } else if (AppHarbr.getContext().getResources().getConfiguration().orientation < 2) {
            // portrait
            width = AdSdkRegistry.getInstance().getSizeConfig().getWidth(adFormat);
            height = AdSdkRegistry.getInstance().getSizeConfig().getHeight(adFormat);
        } else {
            // landscape
            width = AdSdkRegistry.getInstance().getSizeConfig().getHeight(adFormat);
            height = AdSdkRegistry.getInstance().getSizeConfig().getWidth(adFormat);
        }
    }

    public AdSize2(@NonNull AdFormat adFormat, @Nullable Integer width, @Nullable Integer height) {
        this(adFormat);

        // A null or non-positive argument leaves the format default from the delegated constructor
        // in place.
        if (width != null && width > 0) {
            this.width = width;
        }

        if (height != null && height > 0) {
            this.height = height;
        }
    }
}

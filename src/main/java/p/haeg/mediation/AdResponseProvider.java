/*
 * Adds to AdCallback a getter for the ad's VAST response, which may be null.
 */
package p.haeg.mediation;

import androidx.annotation.Nullable;

public interface AdResponseProvider extends AdCallback {
    @Nullable
    VastType getAdResponse();
}

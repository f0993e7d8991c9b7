package p.haeg.mediation;

import androidx.annotation.Nullable;

/**
 * What the SDK read out of an ad: its data (JSON, markup or a VAST document), held for the session
 * and handed to the parts that check or report the ad.
 */
public interface AdContent<T> {
    @Nullable
    Object getData();
}

/*
 * Single-method callback that hands back a result of type R, which may be null.
 */
package p.haeg.mediation;

import androidx.annotation.Nullable;

public interface ActivityCallback<R> {
    void onComplete(@Nullable R result);
}

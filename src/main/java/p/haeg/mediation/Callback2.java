/*
 * Result callback that delivers an outcome with optional error text and optional data.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Callback2<T> {
    void onResult(@NonNull CallbackResult result, @Nullable String errorText, @Nullable T data);
}

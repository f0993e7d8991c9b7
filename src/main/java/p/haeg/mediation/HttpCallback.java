package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The answer to one HTTP request of the SDK ({@link AdRequest2}): the body, the address and the
 * body parsed into the request's model, or the status code and message of a failed request.
 * Some requests name the failure onFailure: a failure reaches it through onError.
 */
public interface HttpCallback<T> {

    void onSuccess(@NonNull String response, @NonNull String url, @Nullable T parsed);

    default void onError(String url, int code, @Nullable String message) {
        onFailure(url, code, message);
    }

    default void onFailure(String url, int code, @Nullable String message) {
    }
}

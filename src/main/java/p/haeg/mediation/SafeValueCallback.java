package p.haeg.mediation;

import android.webkit.ValueCallback;

/** A script result callback whose failures are logged instead of thrown into the WebView. */
public class SafeValueCallback<T> implements ValueCallback<T> {

    private final ValueCallback<T> callback;

    public SafeValueCallback(ValueCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(T value) {
        try {
            callback.onReceiveValue(value);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}

package p.haeg.mediation;

/** The name the ad's WebView bridge gives a {@link ResultListener}. */
public interface WebViewEventCallback extends ResultListener {
}

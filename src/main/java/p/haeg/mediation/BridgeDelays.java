package p.haeg.mediation;

/** The delays (ms) of an ad's WebView bridge: DOM-ready checks, and polls of the script's entries. */
public final class BridgeDelays {
    private BridgeDelays() {
    }

    /** Between checks that the page has content before the script is injected. */
    public static final int[] RETRY = {100, 250, 500, 1000};

    /** Between polls of the script's entries; the step grows every 20 polls. */
    public static final long[] BACKOFF = {500L, 1000L, 2000L, 5000L};
}

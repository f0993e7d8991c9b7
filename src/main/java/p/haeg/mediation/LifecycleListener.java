package p.haeg.mediation;

/** Told when an ad's WebView controller stops tracking the ad. */
public interface LifecycleListener {
    void onStop();
}

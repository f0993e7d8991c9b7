// Stand-in for the AdMost mediation SDK's admost.sdk.base.AdMost: only the version call the ad-quality SDK reads.
package admost.sdk.base;

public final class AdMost {
    private static final AdMost INSTANCE = new AdMost();

    private AdMost() {
    }

    public static AdMost getInstance() {
        return INSTANCE;
    }

    public String getVersion() {
        return "3.0.0";
    }
}

// Stand-in for Bigo Ads' sg.bigo.ads.BigoAdSdk: only the version call the ad-quality SDK reads.
package sg.bigo.ads;

public final class BigoAdSdk {
    private BigoAdSdk() {
    }

    public static String getSDKVersionName() {
        return "4.0.0";
    }
}

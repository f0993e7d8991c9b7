package p.haeg.mediation;

import android.webkit.WebView;

/**
 * The callback a verifier hands the reflection search for its ad's WebView: case 0 gives the
 * WebView found to the verification session (AdSessionController.setWebView).
 */
public final class ab$$ExternalSyntheticLambda0 implements ActivityCallback {
    private final Object target;
    private final int kind;

    public ab$$ExternalSyntheticLambda0(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onComplete(Object result) {
        if (kind == 0) {
            ((AdSessionController) target).setWebView((WebView) result);
        }
    }
}

// Stand-in for Bigo Ads' sg.bigo.ads.api.MediaView: the view that shows a native ad's media; it plays nothing, so it has no video controller.
package sg.bigo.ads.api;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public VideoController getVideoController() {
        return null;
    }
}

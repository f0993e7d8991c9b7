package com.tappx.ads;

import android.content.Context;
import android.view.View;

/**
 * The strip a video's progress is drawn on; its controller sets the drawable and layout.
 */
public class ProgressBarView extends View {

    public ProgressBarView(Context context) {
        super(context);
    }
}

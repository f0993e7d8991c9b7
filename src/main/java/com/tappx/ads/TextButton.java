package com.tappx.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * A text button of the ad overlays; its look is set by the controller that owns it.
 */
public class TextButton extends TextView {

    public TextButton(Context context) {
        super(context);
    }
}

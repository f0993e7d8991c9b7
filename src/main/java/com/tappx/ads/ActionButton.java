package com.tappx.ads;

import android.content.Context;

/**
 * The video ad's action button; a tap goes to its listener.
 */
public class ActionButton extends TextButton {

    public interface Listener {
        void onTap();
    }

    public ActionButton(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        setOnClickListener(listener == null ? null : view -> listener.onTap());
    }
}

package de.pellatec.truth;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** Looks up a view among a root view's children, as the view bindings do. */
public final class f1 {
    private f1() {}

    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}

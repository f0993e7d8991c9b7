package de.pellatec.truth;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

/**
 * View-binding lookup used by the generated binding classes: hands on to androidx ViewBindings.
 */
public final class f1 {
    private f1() {}

    /**
     * The first descendant of rootView with the id, or null (the root itself is not matched).
     */
    @Nullable
    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}

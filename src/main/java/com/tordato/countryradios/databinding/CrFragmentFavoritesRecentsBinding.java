/*
 * Binds the cr_fragment_favorites_recents layout: inflate loads it, optionally adds it to the
 * parent and hands it to bind. bind requires one child, the dynamic header, and throws a
 * NullPointerException naming its id when it is absent.
 */
package com.tordato.countryradios.databinding;

import com.tordato.radios.ma.R;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CrFragmentFavoritesRecentsBinding implements ViewBinding {
    public final View dynamicHeader;

    /**
     * Private, unlike the public rootView fields of the other bindings here, so getRoot is the
     * only way to reach it.
     */
    private final ViewGroup rootView;

    public CrFragmentFavoritesRecentsBinding(@NonNull ViewGroup rootView, @NonNull View dynamicHeader) {
        this.rootView = rootView;
        this.dynamicHeader = dynamicHeader;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CrFragmentFavoritesRecentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cr_fragment_favorites_recents, parent, false);
        // Attaching happens before bind, so a missing header throws after the parent already holds
        // the new root.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CrFragmentFavoritesRecentsBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.dynamic_header;
        View dynamicHeader = ViewBindings.findChildViewById(rootView, id);
        if (dynamicHeader == null) {
            throw missing(rootView, id);
        }
        return new CrFragmentFavoritesRecentsBinding((ViewGroup) rootView, dynamicHeader);
    }

    /**
     * Returns the exception instead of throwing it, so bind can write throw missing(...) and the
     * compiler sees that branch end.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

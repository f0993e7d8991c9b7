/*
 * Holds typed references to the reorder screen's root LinearLayout and its three required
 * children. It is built either by inflating the layout or by looking the children up in an
 * existing view. inflate hands its root to bind, so both paths share one null check per child.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordato.radios.ma.R;

/**
 * Binds the reorder-favorites screen: the favourites list and its cancel and save buttons.
 */
public final class CrFragmentReorderFavoritesBinding implements ViewBinding {
    public final Button cancel;
    public final RecyclerView rvList;
    public final Button save;
    private final LinearLayout rootView;

    public CrFragmentReorderFavoritesBinding(@NonNull LinearLayout rootView, @NonNull Button cancel, @NonNull RecyclerView rvList, @NonNull Button save) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.rvList = rvList;
        this.save = save;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CrFragmentReorderFavoritesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false and adds the view by hand only when asked, so the
        // layout params come from parent while bind still gets the bare root. parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.cr_fragment_reorder_favorites, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CrFragmentReorderFavoritesBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that, when a child is missing, the exception
        // below names the first id that failed. For example, if cancel is found but the list is
        // not, it names R.id.rv_list.
        int id = R.id.cancel;
        Button cancel = ViewBindings.findChildViewById(rootView, id);
        if (cancel != null) {
            id = R.id.rv_list;
            RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
            if (rvList != null) {
                id = R.id.save;
                Button save = ViewBindings.findChildViewById(rootView, id);
                if (save != null) {
                    // The cast assumes the layout's root is a LinearLayout; any other root type
                    // throws ClassCastException here.
                    return new CrFragmentReorderFavoritesBinding((LinearLayout) rootView, cancel, rvList, save);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

/*
 * Wraps the cr_fragment_search_results_short layout under a LinearLayout root: inflate loads it
 * unattached, adds it to the parent if asked and passes it to bind. bind finds the list title,
 * results list, show-more button and request-message text in that order and throws a
 * NullPointerException naming the first id missing.
 */
package com.tordato.countryradios.databinding;

import com.tordato.radios.ma.R;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class CrFragmentSearchResultsShortBinding implements ViewBinding {

    /**
     * listTitle and tvRequestMessage are both TextViews, so the constructor cannot catch them
     * passed in swapped order.
     */
    public final TextView listTitle;

    public final RecyclerView resultsShortList;

    public final ImageButton showMoreResults;

    public final TextView tvRequestMessage;

    public final LinearLayout rootView;

    public CrFragmentSearchResultsShortBinding(@NonNull LinearLayout rootView, @NonNull TextView listTitle, @NonNull RecyclerView resultsShortList, @NonNull ImageButton showMoreResults, @NonNull TextView tvRequestMessage) {
        this.rootView = rootView;
        this.listTitle = listTitle;
        this.resultsShortList = resultsShortList;
        this.showMoreResults = showMoreResults;
        this.tvRequestMessage = tvRequestMessage;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CrFragmentSearchResultsShortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cr_fragment_search_results_short, parent, false);
        // Attaching precedes bind, so the parent keeps the root even when bind throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CrFragmentSearchResultsShortBinding bind(@NonNull View rootView) {
        // id is set before each lookup; for example, if show_more_results is absent the message
        // names it and tv_request_message is never looked up.
        int id;
        id = R.id.list_title;
        TextView listTitle = ViewBindings.findChildViewById(rootView, id);
        if (listTitle == null) {
            throw missing(rootView, id);
        }
        id = R.id.results_short_list;
        RecyclerView resultsShortList = ViewBindings.findChildViewById(rootView, id);
        if (resultsShortList == null) {
            throw missing(rootView, id);
        }
        id = R.id.show_more_results;
        // Typed ImageButton, so a plain Button under this id fails the cast with
        // ClassCastException.
        ImageButton showMoreResults = ViewBindings.findChildViewById(rootView, id);
        if (showMoreResults == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_request_message;
        TextView tvRequestMessage = ViewBindings.findChildViewById(rootView, id);
        if (tvRequestMessage == null) {
            throw missing(rootView, id);
        }
        // Casts the root to LinearLayout, the type getRoot returns.
        return new CrFragmentSearchResultsShortBinding((LinearLayout) rootView, listTitle, resultsShortList, showMoreResults, tvRequestMessage);
    }

    /**
     * Builds the exception for bind to throw.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

package com.tordato.countryradios.databinding;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binds a short results block: a title, a list, a show-more button and a request message.
 */
public final class CrFragmentSearchResultsShortBinding implements ViewBinding {

    public final TextView listTitle;

    public final RecyclerView resultsShortList;

    public final ImageButton showMoreResults;

    public final TextView tvRequestMessage;

    public final LinearLayout rootView;

    /**
     * listTitle and tvRequestMessage are both TextViews, so passing them in the wrong order still
     * compiles.
     */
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
}

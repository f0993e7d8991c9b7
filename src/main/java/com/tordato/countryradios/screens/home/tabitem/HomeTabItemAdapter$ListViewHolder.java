/*
 * Holds one list row's icon, title, subtitle and favourite button, and routes taps on the row or
 * the button to the owning adapter's item-action listener. The holder itself is the click listener
 * for both views and tells them apart by view id in onClick; long presses go to a separate
 * anonymous listener. After a favourite tap it asks the adapter for a payload rebind of its own
 * position. That rebind reaches updateFavoriteStatus through the adapter's partial bind, so the
 * star reflects the new state.
 */
package com.tordato.countryradios.screens.home.tabitem;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlano.fullstory.FSWrapper;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable;
import com.tordato.radios.ma.R;

import java.lang.ref.WeakReference;

public final class HomeTabItemAdapter$ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Weak reference read on every event; once it is cleared, clicks and long presses do nothing.
     */
    public final WeakReference adapter;
    public final ImageButton ibFav;
    public final ImageView ivIcon;
    public final TextView tvTitle;
    public final TextView tvSubtitle;

    public HomeTabItemAdapter$ListViewHolder(@NonNull View itemView, @NonNull WeakReference adapterRef) {
        super(itemView);
        adapter = adapterRef;
        ibFav = itemView.findViewById(R.id.ib_icon_fav);
        ivIcon = itemView.findViewById(R.id.iv_icon);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
        // The button is optional in the inflated layout; without it only row taps are handled.
        if (ibFav != null) {
            ibFav.setOnClickListener(this);
        }
        itemView.setOnClickListener(this);

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    HomeTabItemAdapter adapter = (HomeTabItemAdapter) HomeTabItemAdapter$ListViewHolder.this.adapter.get();
                    if (adapter != null) {
                        HomeTabItemAdapter$OnItemActionListener onItemActionListener = adapter.onItemActionListener;
                        if (onItemActionListener != null) {
                            onItemActionListener.onItemLongClicked();
                        }
                    }
                }
                // Always consumes the long press, whether or not the listener ran.
                return true;
            }
        });
        FSWrapper.INSTANCE.unmask(itemView);
    }

    @Override
    public final void onClick(View view) {
        HomeTabItemAdapter adapter = (HomeTabItemAdapter) this.adapter.get();
        if (adapter == null) {
            return;
        }
        int position = getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            // The button is checked first, so a tap on it never falls through to the row branch.
            if (ibFav != null && view.getId() == ibFav.getId()) {
                UserSelectable radio = (UserSelectable) adapter.getContentItem(position);
                if (radio != null) {
                    HomeTabItemAdapter$OnItemActionListener onItemActionListener = adapter.onItemActionListener;
                    if (onItemActionListener != null) {
                        onItemActionListener.onFavoriteClicked(radio);
                    }
                    // Runs after the listener, so the partial rebind with payload true reads the
                    // favourite state once the listener has returned; it runs even when no
                    // listener is set.
                    adapter.notifyItemChanged(position, true);
                }
            } else if (view.getId() == itemView.getId()) {
                UserSelectable radio = (UserSelectable) adapter.getContentItem(position);
                if (radio != null) {
                    HomeTabItemAdapter$OnItemActionListener onItemActionListener = adapter.onItemActionListener;
                    if (onItemActionListener != null) {
                        onItemActionListener.onItemClicked(radio);
                    }
                }
            }
        }
    }

    /**
     * Called from the adapter's payload bind: true shows the filled star, false the outline one,
     * and the button is made visible either way.
     */
    void updateFavoriteStatus(boolean isFavorite) {
        int favIconResId = isFavorite ? R.drawable.cr_grid_action_favorite_filled : R.drawable.cr_grid_action_favorite;
        ibFav.setImageResource(favIconResId);
        ibFav.setVisibility(View.VISIBLE);
    }
}

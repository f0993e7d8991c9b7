/*
 * Holds one grid cell's icon and title views and turns taps on the cell into calls on the owning
 * adapter's item-action listener. The adapter is held through a weak reference. The click and
 * long-click paths each read it on every event, then resolve the holder's current binding position
 * before touching the adapter's content. A cleared reference, a missing position or a null
 * listener makes the event do nothing.
 */
package com.tordato.countryradios.screens.home.tabitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlano.fullstory.FSWrapper;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable;
import com.tordato.radios.ma.R;

import java.lang.ref.WeakReference;

public final class HomeTabItemAdapter$GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Weak so the holder does not keep the adapter alive; each callback reads it anew and stops if
     * it has been cleared.
     */
    public final WeakReference adapter;
    public final ImageView ivIcon;
    public final TextView tvTitle;

    public HomeTabItemAdapter$GridViewHolder(@NonNull View itemView, @NonNull WeakReference adapterRef) {
        super(itemView);
        adapter = adapterRef;
        ivIcon = itemView.findViewById(R.id.iv_icon);
        tvTitle = itemView.findViewById(R.id.tv_title);
        itemView.setOnClickListener(this);

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // NO_POSITION comes back while the holder is being removed or its position is
                // pending, so no listener is called then.
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    HomeTabItemAdapter adapter = (HomeTabItemAdapter) HomeTabItemAdapter$GridViewHolder.this.adapter.get();
                    if (adapter != null) {
                        HomeTabItemAdapter$OnItemActionListener onItemActionListener = adapter.onItemActionListener;
                        if (onItemActionListener != null) {
                            onItemActionListener.onItemLongClicked();
                        }
                    }
                }
                // Returning true consumes the long press even when nothing was notified.
                return true;
            }
        });
        FSWrapper.INSTANCE.unmask(itemView);
    }

    @Override
    public final void onClick(View view) {
        HomeTabItemAdapter adapter = (HomeTabItemAdapter) this.adapter.get();
        if (adapter != null) {
            int position = getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // A null item from getContentItem skips the listener.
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
}

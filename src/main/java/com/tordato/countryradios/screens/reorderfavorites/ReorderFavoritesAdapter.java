/*
 * Adapter for a list of favourites the user can reorder by dragging. update replaces the backing
 * list, onItemMove shifts rows during a drag, and getItems hands back the current order. Each row
 * shows the entry's title, a subtitle built from the location read at construction, and an icon
 * loaded with Picasso over a shared placeholder. Its two controls get listeners built from the
 * holder on every bind.
 */
package com.tordato.countryradios.screens.reorderfavorites;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garlano.ituner.usecases.location.GetLastLocationAny;
import com.garlano.mytuner.dataprovider.db.objects.UserLocation;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable;
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity;
import com.tordato.countryradios.databinding.CrFragmentNearMeBinding;
import com.tordato.radios.ma.R;
import com.welnevo.h5;
import androidx.appcompat.content.res.AppCompatResources;
import com.ironsource.bb$$ExternalSyntheticLambda0;
import com.squareup.picasso.Picasso;
import com.tappx.a.cb$$ExternalSyntheticLambda0;

import de.pellatec.truth.f1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReorderFavoritesAdapter extends RecyclerView.Adapter {
    public final GetLastLocationAny getLocation;
    public final h5 listener;
    public final LayoutInflater layoutInflater;
    public final Drawable itemPlaceholder;
    /**
     * Replaced, not cleared, by update, so a list returned by getItems before an update no longer
     * reflects the rows.
     */
    public ArrayList mutableItems;
    /**
     * Read once in the constructor and used for every subtitle; nothing in this class refreshes
     * it.
     */
    public UserLocation location;

    public ReorderFavoritesAdapter(Context context, h5 listener) {
        super();
        GetLastLocationAny getLastLocationAny = GetLastLocationAny.INSTANCE;
        this.listener = listener;
        this.getLocation = getLastLocationAny;
        this.layoutInflater = LayoutInflater.from(context);
        // Loaded once and shared by all rows, both as the image set at once and as Picasso's
        // placeholder.
        this.itemPlaceholder = AppCompatResources.getDrawable(context, R.drawable.mytuner_vec_placeholder_stations);
        this.mutableItems = new ArrayList();
        this.location = getLastLocationAny.invoke();
    }

    /** The favourites in their shown order. */
    public final List<UserSelectedEntity> getItems() {
        // Returns the live backing list, so it reflects every onItemMove; changing it directly
        // skips the adapter's notifications.
        return this.mutableItems;
    }

    /** Shows these favourites, in this order. */
    public final void update(List<UserSelectedEntity> items) {
        // Copying keeps later changes to the caller's list from altering rows without a
        // notification.
        this.mutableItems = new ArrayList(items);
        notifyDataSetChanged();
    }

    /** A row dragged from one position to another: the others between shift by one. */
    public final void onItemMove(int from, int to) {
        // Adjacent swaps move one item while keeping the rest in order: from 1 to 4 on [A,B,C,D,E]
        // gives [A,C,D,E,B]. When from equals to, neither loop runs.
        if (from < to) {
            for (int i = from; i < to; i++) Collections.swap(this.mutableItems, i, i + 1);
        } else {
            for (int i = from; i > to; i--) Collections.swap(this.mutableItems, i, i - 1);
        }
        // A single move notice lets the RecyclerView animate the drag instead of rebinding every
        // row.
        notifyItemMoved(from, to);
    }

    public final int getItemCount() {
        return this.mutableItems.size();
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ReorderFavoritesAdapter$ViewHolder reorderFavoritesViewHolder = (ReorderFavoritesAdapter$ViewHolder) viewHolder;
        UserSelectedEntity userSelectedEntity = (UserSelectedEntity) this.mutableItems.get(i);
        UserLocation userLocation = this.location;
        UserSelectable selectable = userSelectedEntity.getSelectable();
        // Click and touch listeners for the row's controls are set at the end of every bind, so
        // they capture this row's holder and entry rather than those of an earlier use.
        CrFragmentNearMeBinding crFragmentNearMeBinding = reorderFavoritesViewHolder.binding;
        ((TextView) crFragmentNearMeBinding.snackbarRoot).setText(selectable.getTitle());
        crFragmentNearMeBinding.tvMessage.setText(selectable.getSubTitle(userLocation));
        Picasso picasso = Picasso.get();
        ImageView imageView = (ImageView) crFragmentNearMeBinding.rvList;
        // Cancelling first and resetting to the placeholder stops a recycled row from showing, or
        // later receiving, the image of the entry it held before; rows with an empty URL keep the
        // placeholder.
        picasso.cancelRequest(imageView);
        Drawable drawable = this.itemPlaceholder;
        imageView.setImageDrawable(drawable);
        if (selectable.getImageURL().length() > 0) {
            picasso.load(selectable.getImageURL()).placeholder(drawable).into(imageView);
        }
        ((ImageButton) crFragmentNearMeBinding.groupErrorMessage).setOnClickListener(new bb$$ExternalSyntheticLambda0(3, reorderFavoritesViewHolder, selectable));
        ((ImageView) crFragmentNearMeBinding.pbLoading).setOnTouchListener(new cb$$ExternalSyntheticLambda0(reorderFavoritesViewHolder, 3));
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = this.layoutInflater.inflate(R.layout.cr_item_reorder_favorites, viewGroup, false);
        // As in the regions adapter, missingId follows each lookup so the exception names the
        // first absent view; title_container is required but not passed to the binding.
        int missingId = R.id.delete;
        ImageButton deleteButton = (ImageButton) f1.findChildViewById(view, R.id.delete);
        if (deleteButton != null) {
            missingId = R.id.drag_handle;
            ImageView dragHandle = (ImageView) f1.findChildViewById(view, R.id.drag_handle);
            if (dragHandle != null) {
                missingId = R.id.icon;
                ImageView iconView = (ImageView) f1.findChildViewById(view, R.id.icon);
                if (iconView != null) {
                    missingId = R.id.subtitle;
                    TextView subtitleView = (TextView) f1.findChildViewById(view, R.id.subtitle);
                    if (subtitleView != null) {
                        missingId = R.id.title;
                        TextView titleView = (TextView) f1.findChildViewById(view, R.id.title);
                        if (titleView != null) {
                            missingId = R.id.title_container;
                            if (((LinearLayout) f1.findChildViewById(view, R.id.title_container)) != null) {
                                return new ReorderFavoritesAdapter$ViewHolder(new CrFragmentNearMeBinding((CardView) view, deleteButton, dragHandle, iconView, subtitleView, titleView), this.listener);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}

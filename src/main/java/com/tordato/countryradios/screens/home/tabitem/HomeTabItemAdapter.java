/*
 * Shows radio stations (UserSelectable items) with native ads mixed in, as either a grid or a list
 * depending on isGridModeEnabled. Span sizes, view types and ad injection all read that flag, so
 * it must be set before items are submitted or bound. currentlyPlayingIndex is an index into
 * itemsUnion, where ad entries count too; it marks the row shown as selected. It is recalculated
 * by updateSelected and reset whenever the content changes. The user's last known location is
 * cached in the location field and used to build list subtitles.
 */
package com.tordato.countryradios.screens.home.tabitem;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlano.android.WeakReferenceKt;
import com.garlano.ituner.MyApplication;
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId;
import com.garlano.ituner.ui.view.SquareRelativeLayout;
import com.garlano.ituner.usecases.location.GetLastLocationAny;
import com.garlano.mytuner.dataprovider.db.objects.UserLocation;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable;
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntityQueries;
import com.tordato.countryradios.base.adapters.ContentNativeAdsAdapter;
import com.tordato.countryradios.base.adapters.utils.ItemNativeAdUnion;
import com.tordato.countryradios.screens.common.adapters.GetAdapterAdInterval;
import com.tordato.countryradios.screens.common.adapters.GetContentAdsSpanSize;
import com.tordato.radios.ma.R;
import com.squareup.picasso.Picasso;

import de.pellatec.truth.y1;

import java.util.List;

import com.tordato.countryradios.base.adapters.utils.InjectAdsOnGridKt;

import kotlin.jvm.functions.Function0;

public final class HomeTabItemAdapter extends ContentNativeAdsAdapter {
    private static final int VIEW_TYPE_GRID = 1;
    private static final int VIEW_TYPE_LIST = 2;
    public final LayoutInflater layoutInflater;
    public final Drawable itemPlaceholder;
    public final int gridSpanCount;
    public final GetContentAdsSpanSize getAdSpanSize;
    public final GetContentAdsSpanSize getContentSpanSize;
    public final GetAdapterAdInterval getAdapterAdInterval;
    public final GetLastLocationAny getLocation;
    /**
     * Held here for other code to set and call; the methods shown never read it.
     */
    public HomeTabItemAdapter$OnItemActionListener onItemActionListener;
    public boolean isGridModeEnabled;
    /**
     * Index into itemsUnion, with ads counted, of the item now playing, or
     * RecyclerView.NO_POSITION when none is.
     */
    public int currentlyPlayingIndex;
    public UserLocation location;

    public HomeTabItemAdapter(
            @NonNull LayoutInflater layoutInflater,
            @NonNull Drawable itemPlaceholder,
            int gridSpanCount,
            @NonNull GetContentAdsSpanSize getAdSpanSize,
            @NonNull GetContentAdsSpanSize getContentSpanSize,
            @NonNull GetAdapterAdInterval getAdapterAdInterval) {
        this.layoutInflater = layoutInflater;
        this.itemPlaceholder = itemPlaceholder;
        this.gridSpanCount = gridSpanCount;
        this.getAdSpanSize = getAdSpanSize;
        this.getContentSpanSize = getContentSpanSize;
        this.getAdapterAdInterval = getAdapterAdInterval;
        // The location use case is always the shared singleton rather than a constructor argument,
        // so location is read once here and again on every content change.
        getLocation = GetLastLocationAny.INSTANCE;
        currentlyPlayingIndex = RecyclerView.NO_POSITION;
        location = getLocation.invoke();
    }

    @Override
    public final int getAdSpanSize(@NonNull Resources resources) {
        // Both span lookups pass the current mode, so changing isGridModeEnabled changes the sizes
        // reported on the next layout pass.
        return getAdSpanSize.invoke(resources, isGridModeEnabled);
    }

    @Override
    public final int getContentSpanSize(@NonNull Resources resources) {
        return getContentSpanSize.invoke(resources, isGridModeEnabled);
    }

    @Override
    public final int getContentViewType() {
        return isGridModeEnabled ? VIEW_TYPE_GRID : VIEW_TYPE_LIST;
    }

    @Override
    public final RecyclerView.ViewHolder getContentViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case VIEW_TYPE_GRID: {
                View gridItem = layoutInflater.inflate(R.layout.v_best_grid_item, parent, false);
                // Each holder gets a weak reference to this adapter, so a recycled view does not
                // keep the adapter alive; the list bind path tolerates that reference having been
                // cleared.
                viewHolder = new HomeTabItemAdapter$GridViewHolder(gridItem, WeakReferenceKt.getWeak(this));
                break;
            }
            case VIEW_TYPE_LIST: {
                View listItem = layoutInflater.inflate(R.layout.v_best_list_item, parent, false);
                viewHolder = new HomeTabItemAdapter$ListViewHolder(listItem, WeakReferenceKt.getWeak(this));
                break;
            }
            default: {
                // Only the two content types produced by getContentViewType are expected here; any
                // other value is a programming error.
                throw new IllegalArgumentException("Unrecognized viewType=" + viewType);
            }
        }
        return viewHolder;
    }

    @Override
    public final void onBindContentViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // A null item skips all text and image binding, but the square ratio and selected state
        // below are still applied.
        UserSelectable radio = (UserSelectable) getContentItem(position);
        if (radio != null) {
            if (viewHolder instanceof HomeTabItemAdapter$GridViewHolder) {
                HomeTabItemAdapter$GridViewHolder vh = (HomeTabItemAdapter$GridViewHolder) viewHolder;
                Picasso picasso = Picasso.get();
                ImageView ivIcon = vh.ivIcon;
                // Cancelling first stops an image load started for the item this recycled view
                // showed before from landing in it later.
                picasso.cancelRequest(ivIcon);

                vh.tvTitle.setText(radio.getTitle());
                ivIcon.setImageDrawable(itemPlaceholder);
                String url = radio.getImageURL();
                // An empty URL leaves the placeholder set just above in place and starts no
                // network load.
                if (url.length() > 0) {
                    picasso.load(url).placeholder(itemPlaceholder).error(itemPlaceholder).into(ivIcon);
                }
            } else if (viewHolder instanceof HomeTabItemAdapter$ListViewHolder) {
                HomeTabItemAdapter$ListViewHolder vh = (HomeTabItemAdapter$ListViewHolder) viewHolder;
                String title = radio.getTitle();
                HomeTabItemAdapter adapter = (HomeTabItemAdapter) vh.adapter.get();
                // If the adapter reference has been cleared, the subtitle is built with a null
                // location instead of failing.
                String subtitle = radio.getSubTitle(adapter != null ? adapter.location : null);
                String url = radio.getImageURL();
                vh.tvTitle.setText(title);
                vh.tvSubtitle.setText(subtitle);

                ImageView ivIcon = vh.ivIcon;
                if (ivIcon != null) {
                    Picasso picasso = Picasso.get();
                    picasso.cancelRequest(ivIcon);

                    ivIcon.setImageDrawable(itemPlaceholder);
                    if (url.length() > 0) {
                        // List loads are tagged with the view's context, so they can be grouped by
                        // that tag; grid loads carry no tag.
                        picasso.load(url).tag(viewHolder.itemView.getContext()).placeholder(itemPlaceholder)
                                .error(itemPlaceholder).into(ivIcon);
                    }
                }

                // Favourite state is read synchronously from the DAO session on every list bind,
                // so it always reflects the stored data at bind time.
                int favResId = UserSelectedEntityQueries.INSTANCE
                                .isFavorite(MyApplication.Companion.getInstance().getDaoSession(), radio)
                        ? R.drawable.cr_grid_action_favorite_filled
                        : R.drawable.cr_grid_action_favorite;
                vh.ibFav.setImageResource(favResId);
                vh.ibFav.setVisibility(View.VISIBLE);
            }
        }
        View itemView = viewHolder.itemView;
        if (itemView instanceof SquareRelativeLayout) {
            // The ratio is the reciprocal of the content span size; for example, a span of 2 gives
            // 1f / 2 = 0.5.
            float ratio = 1f / getContentSpanSize(itemView.getResources());
            ((SquareRelativeLayout) itemView).setRatio(ratio);
        }
        // The comparison uses the same position that addresses the item, so the highlight matches
        // only while both index the same list.
        itemView.setSelected(position == currentlyPlayingIndex);
    }

    @Override
    public final boolean onBindContentViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position,
            @NonNull List payloads
    ) {
        // With no payload, the method changes nothing and returns false.
        if (payloads.isEmpty()) {
            return false;
        }
        // A payload bind refreshes only the favourite icon, for list rows, and the selected state;
        // text and images are left alone.
        if (viewHolder instanceof HomeTabItemAdapter$ListViewHolder) {
            // To handle the correct decision to display the fill version of the star
            // on the cell
            UserSelectable radio = (UserSelectable) getContentItem(position);
            // Here the item is passed to isFavorite without the null check the full bind path
            // does.
            MyApplication application = MyApplication.Companion.getInstance();
            boolean isFavorite = UserSelectedEntityQueries.INSTANCE
                    .isFavorite(application.getDaoSession(), radio);
            ((HomeTabItemAdapter$ListViewHolder) viewHolder).updateFavoriteStatus(isFavorite);
        }
        viewHolder.itemView.setSelected(position == currentlyPlayingIndex);
        return true;
    }

    @Override
    public final List injectNativeAds(Context context, List items) {
        // The same pool object is passed to both injection calls below.
        Function0 adPoolCoordinator = y1.a(context, 1);
        Resources resources = context.getResources();
        int adInterval = getAdapterAdInterval.invoke(resources);
        List adInjectedItems;
        if (isGridModeEnabled) {
            int adSpanSize = getAdSpanSize.invoke(context.getResources(), true);
            adInjectedItems = InjectAdsOnGridKt
                    .injectAdsOnGrid(adPoolCoordinator, items, gridSpanCount, adSpanSize, adInterval);
        } else {
            int adWidth = getAdSpanSize.invoke(context.getResources(), false);
            adInjectedItems = InjectAdsOnGridKt
                    .injectAdsOnGrid(adPoolCoordinator, items, 0, adWidth, adInterval);
        }
        return adInjectedItems;
    }

    @Override
    public final void onContentItemsChanged() {
        // Old positions no longer match the new items, so the highlight is cleared until
        // updateSelected runs again; the location is refreshed for new subtitles.
        currentlyPlayingIndex = RecyclerView.NO_POSITION;
        location = getLocation.invoke();
    }

    public void updateAllViews() {
        // The non-empty payload sends every row through the lighter payload bind, refreshing
        // favourites and selection without reloading images.
        notifyItemRangeChanged(0, getItemCount(), true);
    }

    public void updateSelected(boolean isPlaying, @Nullable MediaServiceMediaId mediaID) {
        // The old index is kept so that row can be redrawn without its highlight after the new one
        // is set.
        int prev = currentlyPlayingIndex;
        int current;
        if (mediaID == null) {
            current = RecyclerView.NO_POSITION;
        } else {
            current = RecyclerView.NO_POSITION;
            // When playback is paused or the list is empty, no row is highlighted even if a media
            // id is given.
            if (!itemsUnion.isEmpty() && isPlaying) {
                int i = 0;
                loop:
                for (Object union : itemsUnion) {
                    // Ad entries are skipped but still counted by i, so the result is a position
                    // in the mixed list; for example, an item after one ad at index 0 yields 1.
                    if (union instanceof ItemNativeAdUnion.Item
                            && mediaID.equalsMediaId(((UserSelectable) ((ItemNativeAdUnion.Item) union).value)
                            .getMediaID())) {
                        current = i;
                        break loop;
                    }
                    i++;
                }
            }
        }
        currentlyPlayingIndex = current;
        if (prev != RecyclerView.NO_POSITION) {
            // The previous row is notified without a payload, so it gets a full rebind, while the
            // new row below gets the payload-only update.
            notifyItemChanged(prev);
        }
        if (currentlyPlayingIndex != RecyclerView.NO_POSITION) {
            notifyItemChanged(currentlyPlayingIndex, true);
        }
    }
}

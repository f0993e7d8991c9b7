/*
 * Shows search results as either a grid or a list inside a RecyclerView whose base adapter keeps
 * content items and native ads together in itemsUnion. The base class asks this adapter for view
 * holders, the view type, span sizes and ad placement, and each answer depends on
 * isGridModeEnabled. Holders keep weak references back to the adapter and send clicks to
 * onItemActionListener. updateSelected tracks the adapter position of the playing item and
 * triggers rebinds. onContentItemsChanged clears that position and reloads the location that list
 * subtitles use.
 */
package com.tordato.countryradios.screens.search

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlano.android.weak
import com.garlano.fullstory.FSWrapper
import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.ui.view.SquareRelativeLayout
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.mytuner.dataprovider.db.objects.UserLocation
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntityQueries
import com.tordato.countryradios.base.adapters.ContentNativeAdsAdapter
import com.tordato.countryradios.base.adapters.utils.ItemNativeAdUnion
import com.tordato.countryradios.base.adapters.utils.injectAdsOnGrid
import com.tordato.countryradios.screens.common.adapters.GetAdapterAdInterval
import com.tordato.countryradios.screens.common.adapters.GetContentAdsSpanSize
import com.tordato.radios.ma.R
import com.squareup.picasso.Picasso
import de.pellatec.truth.y1
import java.lang.ref.WeakReference

/**
 * The two span-size functions are called with the resources and a grid-mode flag, so one instance
 * of each serves both layouts.
 */
class SearchAdapter(
        val layoutInflater: LayoutInflater,
        val itemPlaceholder: Drawable,
        private val gridSpanCount: Int, // Used for ad injection
        private val getAdSpanSize: GetContentAdsSpanSize,
        private val getContentSpanSize: GetContentAdsSpanSize,
        val getAdapterAdInterval: GetAdapterAdInterval,
) : ContentNativeAdsAdapter() {

    companion object {
        /**
         * These are the view types returned by contentViewType and handled in
         * getContentViewHolder.
         */
        const val TYPE_GRID = 1
        const val TYPE_LIST = 2
    }

    interface OnItemActionListener {
        fun onItemClicked(position: Int, item: UserSelectable)
        fun onFavoriteClicked(item: UserSelectable)
    }

    private val getLocation: GetLastLocationAny = GetLastLocationAny

    /**
     * Read once at construction and read again in onContentItemsChanged; list rows pass it to
     * getSubTitle.
     */
    var location: UserLocation? = getLocation.invoke()

    var onItemActionListener: OnItemActionListener? = null

    var isGridModeEnabled = false

    /**
     * This is an adapter position that counts ads, so it can go straight to notifyItemChanged and
     * be compared with the bound pos. -1 means no row is highlighted.
     */
    private var currentlyPlayingIndex: Int = -1

    /**
     * If nothing matches, indexOfFirst gives -1 and no row is highlighted. For example, when the
     * highlight moves from position 3 to 5, row 3 rebinds without a payload and row 5 rebinds with
     * payload true. If both are the same row, it is notified twice.
     */
    fun updateSelected(isPlaying: Boolean, mediaId: MediaServiceMediaId?) {
        val oldIndex = currentlyPlayingIndex
        currentlyPlayingIndex =
                if (mediaId != null && itemsUnion.isNotEmpty() && isPlaying) {
                    // Adapter position (ads included) of the first item whose media id matches
                    itemsUnion.indexOfFirst {
                        it is ItemNativeAdUnion.Item &&
                                mediaId.equalsMediaId((it.value as UserSelectable).mediaID)
                    }
                } else -1

        // The old row is rebound so that its selected state is cleared.
        if (oldIndex != -1) notifyItemChanged(oldIndex)
        if (currentlyPlayingIndex != -1) {
            notifyItemChanged(currentlyPlayingIndex, true)
        }
    }

    /**
     * The clicked adapter position counts ads, but the listener gets an index among content items
     * only. With [Item A, Ad, Item B], a click at position 2 finds B and reports index 1. If
     * several items are equal, the first match wins.
     */
    private fun onViewHolderItemClicked(position: Int) {
        val item = getContentItem(position) as UserSelectable?
        if (item != null) {
            // Index among the content items only, ads are skipped
            val itemPosition: Int = itemsUnion
                    .filterIsInstance<ItemNativeAdUnion.Item>()
                    .indexOfFirst { it.value == item }

            onItemActionListener?.onItemClicked(itemPosition, item)
        }
    }

    /**
     * This is the full bind. It fills text and images for the holder type, then sets the square
     * ratio and the selected state for every row.
     */
    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        getContentItem(pos)?.let { item ->
            val placeholder = itemPlaceholder
            val itemSelectable = (item as UserSelectable)

            if (holder is GridViewHolder) {
                // Pending loads are cancelled so that a recycled view does not receive an image
                // from the item it showed before.
                Picasso.get().cancelRequest(holder.ivIcon)
                holder.tvTitle.text = itemSelectable.title

                // The placeholder is set first, so an item with an empty URL shows the placeholder
                // rather than a stale image.
                holder.ivIcon.setImageDrawable(placeholder)
                val imageURL = itemSelectable.imageURL
                if (imageURL.isNotEmpty()) {
                    Picasso.get()
                            .load(imageURL)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .into(holder.ivIcon)
                }
            } else if (holder is ListViewHolder) {
                val weakAdapter = holder.adapter
                val title = itemSelectable.title
                // The location is read through the holder's weak reference. If the adapter is no
                // longer reachable, getSubTitle receives null.
                val subTitle = itemSelectable.getSubTitle(weakAdapter.get()?.location)
                val imageURL = itemSelectable.imageURL

                holder.tvTitle.text = title
                holder.tvSubtitle.text = subTitle

                holder.ivIcon?.let {
                    Picasso.get().cancelRequest(it)
                    it.setImageDrawable(placeholder)
                    if (imageURL.isNotEmpty()) {
                        // The request is tagged with the view's context, so Picasso can pause or
                        // cancel these loads as a group by that tag.
                        Picasso.get()
                                .load(imageURL)
                                .tag(holder.itemView.context)
                                .placeholder(placeholder)
                                .error(placeholder)
                                .into(it)
                    }
                }

                // Favorite state is queried from the database on each bind, on the thread doing
                // the bind.
                val isFav = UserSelectedEntityQueries.isFavorite(
                        MyApplication.instance.daoSession,
                        item
                )
                val res = if (isFav) R.drawable.cr_grid_action_favorite_filled
                else R.drawable.cr_grid_action_favorite
                holder.ibFav!!.apply { setImageResource(res); visibility = View.VISIBLE }
            }
        }


        holder.itemView.apply {
            when (this) {
                is SquareRelativeLayout -> {
                    // The ratio is the inverse of the content span size. For example, a span size
                    // of 2 gives 0.5.
                    val squareViewResizer =
                            1f / getContentSpanSize(this.resources)
                    setRatio(squareViewResizer)
                }
            }
            isSelected = pos == currentlyPlayingIndex
        }
    }

    /**
     * This is the payload bind used by updateSelected and by favorite clicks. It refreshes only
     * the favorite icon and the selected state. It returns false when there are no payloads, and
     * true after it has refreshed.
     */
    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, pos: Int, payloads: List<Any>): Boolean {
        if (payloads.isEmpty()) return false

        when (holder) {
            is ListViewHolder -> {
                val item = getContentItem(pos)

                val isFav = UserSelectedEntityQueries.isFavorite(
                        MyApplication.instance.daoSession,
                        item as UserSelectable?
                )
                val res = if (isFav) R.drawable.cr_grid_action_favorite_filled
                else R.drawable.cr_grid_action_favorite
                holder.ibFav!!.apply { setImageResource(res); visibility = View.VISIBLE }
            }
        }
        holder.itemView.isSelected = pos == currentlyPlayingIndex
        return true
    }

    /**
     * The list row reacts to two click targets: the optional favorite button and the whole row.
     * Each is routed to a different listener call.
     */
    class ListViewHolder(itemView: View,
                         val adapter: WeakReference<SearchAdapter>
    ) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * The favorite button and the icon may be absent from the layout, so they are nullable.
         * The title and subtitle are required.
         */
        val ibFav: ImageButton? = itemView.findViewById(R.id.ib_icon_fav)
        val ivIcon: ImageView? = itemView.findViewById(R.id.iv_icon)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)!!
        val tvSubtitle: TextView = itemView.findViewById(R.id.tv_subtitle)!!

        init {
            ibFav?.setOnClickListener(this)
            itemView.setOnClickListener(this)

            FSWrapper.unmask(itemView)
        }

        override fun onClick(v: View) {
            val adapter = adapter.get() ?: return
            val adapterPosition = this.bindingAdapterPosition
            // NO_POSITION comes back when the holder's item is no longer bound to a position, so
            // the click is ignored.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                if (ibFav != null && v.id == ibFav.id) {
                    val item =
                            adapter.getContentItem(adapterPosition) as UserSelectable?
                    if (item != null) {
                        adapter.onItemActionListener?.onFavoriteClicked(item)
                        // The payload refresh runs after the listener, so the re-queried favorite
                        // state reflects whatever the listener changed.
                        adapter.notifyItemChanged(adapterPosition, true)
                    }
                } else if (v.id == itemView.id) {
                    adapter.onViewHolderItemClicked(adapterPosition)
                }
            }
        }

    }

    /**
     * The grid cell has no favorite button, so any click on the cell counts as an item click.
     */
    class GridViewHolder(itemView: View,
                         val adapter: WeakReference<SearchAdapter>
    ) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        init {
            itemView.setOnClickListener(this)
            FSWrapper.unmask(itemView)
        }

        val ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)!!
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)!!

        override fun onClick(v: View) {
            val adapter = adapter.get() ?: return
            val adapterPosition = this.bindingAdapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                adapter.onViewHolderItemClicked(adapterPosition)
            }
        }
    }

    /**
     * Both span sizes follow the current mode, so they change when isGridModeEnabled is toggled.
     */
    override fun getAdSpanSize(resources: Resources): Int = getAdSpanSize.invoke(resources, this@SearchAdapter.isGridModeEnabled)
    override fun getContentSpanSize(resources: Resources): Int = getContentSpanSize.invoke(resources, isGridModeEnabled)

    /**
     * Any view type other than TYPE_GRID or TYPE_LIST throws.
     */
    override fun getContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when (viewType) {
                TYPE_GRID -> GridViewHolder(layoutInflater.inflate(R.layout.v_best_grid_item,
                        parent,
                        false),
                        this.weak)
                TYPE_LIST -> ListViewHolder(layoutInflater.inflate(R.layout.v_best_list_item,
                        parent,
                        false),
                        this.weak)
                else -> throw java.lang.IllegalArgumentException("Unrecognized viewType=$viewType")
            }


    /**
     * Only one content type is in use at a time, so switching modes changes the type for every
     * content row.
     */
    override val contentViewType: Int
        get() = if (isGridModeEnabled) TYPE_GRID else TYPE_LIST

    /**
     * The ad interval comes from resources. The ad span size for the current mode is passed along
     * with it. Grid mode passes gridSpanCount, and list mode passes 0 instead.
     */
    override fun injectNativeAds(context: Context, itemsUnion: List<Any>): List<ItemNativeAdUnion> {
        val tuner = y1.a(context, 4)
        val resources = context.resources

        val adapterAdInterval = getAdapterAdInterval(resources)

        return if (isGridModeEnabled) {
            val contentSpanSize = getAdSpanSize.invoke(context.resources, true)
            injectAdsOnGrid(tuner, itemsUnion, gridSpanCount, contentSpanSize, adapterAdInterval)
        } else {
            val contentSpanSize = getAdSpanSize.invoke(context.resources, false)
            injectAdsOnGrid(tuner, itemsUnion, 0, contentSpanSize, adapterAdInterval)
        }
    }

    /**
     * Old positions no longer match the new items, so the highlight is cleared until
     * updateSelected runs again. The location is read again for the subtitles.
     */
    override fun onContentItemsChanged() {
        currentlyPlayingIndex = -1
        location = getLocation.invoke()
    }
}

/*
 * Shows a podcast's episodes in a RecyclerView grid with native ads mixed in, building on
 * ContentNativeAdsAdapter, which owns the combined item list (itemsUnion) and sends content rows
 * here. Each row shows the episode title, a subtitle built with the user's last known location,
 * and an icon loaded by Picasso. A tap on a row asks the hosting PodcastDetailFragment's media
 * controller to play that episode, then shows an interstitial and records the play. updateSelected
 * is called with the playback state, stores which row is playing and rebinds the rows that
 * changed, so the selected highlight follows playback.
 */
package com.tordato.countryradios.screens.podcasts

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garlano.android.weak
import com.garlano.fullstory.FSWrapper
import com.garlano.ituner.ad.AdManager
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.ui.view.SquareRelativeLayout
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.UserLocation
import com.tordato.countryradios.base.adapters.ContentNativeAdsAdapter
import com.tordato.countryradios.base.adapters.utils.ItemNativeAdUnion
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.common.usecases.ClickedPlayUseCase
import com.tordato.radios.ma.R
import com.welnevo.a6
import com.tordato.countryradios.base.adapters.utils.injectAdsOnGrid
import de.pellatec.truth.y1
import com.squareup.picasso.Picasso
import java.lang.ref.WeakReference

class PodcastDetailAdapter(context: Context) : ContentNativeAdsAdapter() {

    private val layoutInflater by lazy { LayoutInflater.from(context) }
    /**
     * One placeholder drawable is shared by every row, as the first image, the Picasso placeholder
     * and the error image; `!!` makes construction throw if the resource cannot be loaded.
     */
    private val itemPlaceholder = ContextCompat.getDrawable(context, R.drawable.mytuner_vec_placeholder_stations)!!

    /**
     * Index into itemsUnion (ads included) set by updateSelected, or -1 when nothing is playing;
     * each bind compares its position with it to set the selected state.
     */
    private var currentlyPlayingIndex = -1
    var onItemActionListener: a6? = null

    private val getLocation = GetLastLocationAny
    /**
     * Read here and again on every content change, then passed to each episode's getSubTitle; null
     * is passed through as it is.
     */
    private var location: UserLocation? = getLocation()

    override fun getContentSpanSize(resources: Resources): Int {
        return resources.getInteger(R.integer.v_best_span_item_list)
    }

    override fun onContentItemsChanged() {
        // A stored index would point at the wrong row once the list changes, so it is cleared
        // until the next updateSelected call.
        this.currentlyPlayingIndex = -1
        this.location = getLocation()
    }

    /**
     * Content rows have a single view type, and getContentViewHolder throws for any other value.
     */
    override val contentViewType: Int
        get() = 1

    override fun getContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            contentViewType -> ListViewHolder(
                layoutInflater.inflate(R.layout.cr_podcast_episode, parent, false),
                this.weak
            )
            else -> throw IllegalArgumentException("Unrecognized viewType=$viewType")
        }
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item skips the text and image binding, but the ratio and selected state below are
        // still applied.
        val episode = getContentItem(position) as PodcastEpisode?
        if (episode != null) {
            when (holder) {
                is ListViewHolder -> {
                    val title = episode.title
                    // The location is read through the holder's weak adapter reference, so null is
                    // passed if the adapter has been collected.
                    val subTitle = episode.getSubTitle(holder.adapter.get()?.location)

                    holder.tvTitle.text = title
                    holder.tvSubtitle.text = subTitle

                    val imageUrl = episode.imageURL
                    val iconImageView = holder.ivIcon
                    if (iconImageView != null) {
                        // Load it with Picasso
                        val picasso = Picasso.get()
                        // Recycled views can still have a load pending from their previous
                        // episode; cancelling it stops that old image from landing in this row.
                        picasso.cancelRequest(iconImageView)

                        // Set at once so that a row with an empty URL does not keep the previous
                        // episode's image.
                        iconImageView.setImageDrawable(itemPlaceholder)

                        if (imageUrl.isNotEmpty()) {
                            picasso
                                .load(imageUrl)
                                .tag(holder.itemView.context)
                                .placeholder(itemPlaceholder)
                                .error(itemPlaceholder)
                                .into(iconImageView)
                        }
                    }
                }
            }
        }

        val root = holder.itemView
        if (root is SquareRelativeLayout) {
            // The ratio is the reciprocal of the item span count, e.g. a span of 3 gives 1/3.
            root.setRatio(1f / root.resources.getInteger(R.integer.v_best_span_item_list))
        }

        root.isSelected = position == currentlyPlayingIndex
    }

    override fun onBindContentViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ): Boolean {
        // Payloads, including the `true` sent by updateSelected, are not handled here: every call
        // returns false.
        return false
    }

    override fun injectNativeAds(context: Context, contentItems: List<Any>): List<ItemNativeAdUnion> {
        // Ads are placed starting from the first content item.
        val initialItemPos = 0

        // The ad span and the gap between ads come from integer resources, so they can differ by
        // screen configuration.
        return injectAdsOnGrid(
            y1.a(context, 1),
            contentItems,
            initialItemPos,
            context.resources.getInteger(R.integer.v_best_span_ad_list),
            context.resources.getInteger(R.integer.v_best_span_ad_interval),
        )
    }

    override fun getAdSpanSize(resources: Resources): Int {
        return resources.getInteger(R.integer.v_best_span_ad_list)
    }

    /**
     * The adapter is held weakly so that a holder does not keep the adapter alive.
     */
    class ListViewHolder(view: View, val adapter: WeakReference<PodcastDetailAdapter>) :
        RecyclerView.ViewHolder(view), View.OnClickListener {

        val tvTitle: TextView
        val tvSubtitle: TextView
        val ivIcon: ImageView?

        override fun onClick(v: View) {
            val adapter = adapter.get() ?: return
            val position = bindingAdapterPosition
            // bindingAdapterPosition is NO_POSITION while the holder is being removed or is
            // waiting for layout, so such clicks are ignored.
            if (position == RecyclerView.NO_POSITION) { return }

            // Only a click on the row view itself starts playback.
            if (v.id == itemView.id) {
                val episode = adapter.getContentItem(position) as PodcastEpisode?
                if (episode != null) {
                    val listener = adapter.onItemActionListener
                    if (listener != null) {
                        val detailFragment = listener.a as PodcastDetailFragment
                        val mediaController = detailFragment.mediaBrowserConnection.mediaController
                        // With no connected media controller the click does nothing: no playback,
                        // no interstitial and no tracking.
                        if (mediaController != null) {
                            mediaController.transportControls.playFromMediaId(
                                episode.mediaID,
                                null,
                            )

                            // Interstitial
                            AdManager.showInterstitial()

                            // Track zappings
                            CountryRadiosApplication.instance.run {
                                facebookGoalEvents.checkReachedFourZappings()

                                ClickedPlayUseCase()(this@run)
                            }
                        }
                    }
                }
            }
        }

        init {
            // The favourite button and the icon are looked up as optional, so a layout without
            // them still binds; the title and subtitle views are required.
            val bFav = itemView.findViewById<View>(R.id.ib_icon_fav) as ImageButton?
            this.ivIcon = itemView.findViewById<View>(R.id.iv_icon) as ImageView?
            this.tvTitle = itemView.findViewById<View>(R.id.tv_title) as TextView
            this.tvSubtitle = itemView.findViewById<View>(R.id.tv_subtitle) as TextView

            bFav?.setOnClickListener(this)
            itemView.setOnClickListener(this)

            FSWrapper.unmask(tvTitle)
            FSWrapper.unmask(tvSubtitle)
        }
    }

    /**
     * If the episode moves from row 3 to row 5, rows 3 and 5 both rebind. If playback stops, the
     * id is null or the list is empty, the index becomes -1 and only the old row rebinds.
     * indexOfFirst also gives -1 when no episode matches.
     */
    fun updateSelected(isPlaying: Boolean, currentlyPlayingId: MediaServiceMediaId?) {
        val oldCurrentIdx = currentlyPlayingIndex
        currentlyPlayingIndex = if (currentlyPlayingId != null && itemsUnion.isNotEmpty() && isPlaying) {
            itemsUnion.indexOfFirst { itemUnion ->
                itemUnion is ItemNativeAdUnion.Item &&
                    currentlyPlayingId.equalsMediaId((itemUnion.value as PodcastEpisode).mediaID)
            }
        } else {
            -1
        }

        if (oldCurrentIdx != -1) {
            notifyItemChanged(oldCurrentIdx)
        }

        val newCurrentIdx = currentlyPlayingIndex
        if (newCurrentIdx != -1) {
            // The new row is notified with the `true` payload, and the old row is notified without
            // one.
            notifyItemChanged(newCurrentIdx, true)
        }
    }
}

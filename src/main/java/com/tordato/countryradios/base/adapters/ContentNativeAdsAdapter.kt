/*
 * Backs a RecyclerView with one flat list that mixes content items and native ad views, so adapter
 * positions index that list directly. Subclasses supply the content holders, the content binding,
 * the span sizes and where ads go, while this class owns the view types, the ad holders and the ad
 * binding. Callers load data through setItems or refreshLayoutForNativeAds, which both rebuild the
 * list through replaceNativeAds, and call onDestroy to release the ads.
 */
package com.tordato.countryradios.base.adapters

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.ui.view.SquareRelativeLayout
import com.tordato.countryradios.base.adapters.utils.ItemNativeAdUnion
import com.tordato.radios.ma.R

abstract class ContentNativeAdsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    val itemsUnion = ArrayList<ItemNativeAdUnion>()

    /**
     * Called only when AppSettingsManager.isFree is true; the returned list replaces itemsUnion
     * wholesale, so it must contain every content item as well as the ads.
     */
    abstract fun injectNativeAds(context: Context, items: List<Any>): List<ItemNativeAdUnion>
    abstract fun onContentItemsChanged()
    abstract fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    /**
     * Returns true when the payload bind was handled; false makes the adapter fall back to a full
     * bind.
     */
    abstract fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>): Boolean
    abstract val contentViewType: Int
    abstract fun getContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    abstract fun getAdSpanSize(resources: Resources): Int
    abstract fun getContentSpanSize(resources: Resources): Int

    /**
     * Rebuilt on every access as a new list of the content values in order, with ads dropped.
     */
    val items: List<Any>
        get() = itemsUnion.filterIsInstance<ItemNativeAdUnion.Item>().map { it.value }

    /**
     * Returns null at ad positions; an out-of-range position throws from the list lookup.
     */
    fun getContentItem(position: Int): Any? {
        return (itemsUnion[position] as? ItemNativeAdUnion.Item)?.value
    }

    fun getSpanSize(context: Context, position: Int): Int = getSpanSize(context.resources, position)

    fun getSpanSize(resources: Resources, position: Int): Int {
        return if (itemsUnion[position] is ItemNativeAdUnion.NativeAd) getAdSpanSize(resources) else getContentSpanSize(
            resources
        )
    }

    final override fun getItemCount(): Int = itemsUnion.size

    // View type 0 is reserved for native ads
    final override fun getItemViewType(position: Int): Int {
        // contentViewType must differ from 0, or content rows would be given ad holders in
        // onCreateViewHolder.
        return if (itemsUnion[position] is ItemNativeAdUnion.NativeAd) 0 else contentViewType
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.v_best_ad_item, parent, false)
            // The ratio is the inverse of the ad span, for example a span of 2 gives 0.5.
            AdViewHolder(view, 1f / getAdSpanSize(parent.context.resources))
        } else {
            getContentViewHolder(parent, viewType)
        }
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Ads are bound here, everything else goes to the subclass
        if (holder is AdViewHolder) {
            val ad = itemsUnion[position] as ItemNativeAdUnion.NativeAd
            val adView = ad.nativeAd
            // A View may have only one parent, so the ad is detached from the container it was
            // last shown in before it is added here.
            if (adView.parent is ViewGroup) {
                (adView.parent as ViewGroup).removeView(adView)
            }

            val container = holder.container
            container.removeAllViews()
            // -1 is MATCH_PARENT, so the ad fills the container in both directions.
            container.addView(adView, ViewGroup.LayoutParams(-1, -1))

            if (adView.canReload()) {
                adView.startLoading()
            }
        } else {
            onBindContentViewHolder(holder, position)
        }
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Pass the request to the subclass
        // If it's not consumed, call the regular bind method
        if (!onBindContentViewHolder(holder, position, payloads)) {
            onBindViewHolder(holder, position)
        }
    }

    fun refreshLayoutForNativeAds(context: Context) {
        // items is a fresh copy, so it survives the clearing of itemsUnion inside
        // replaceNativeAds.
        replaceNativeAds(context, items)
        // The number of ads may change, so the whole list is announced as changed.
        notifyDataSetChanged()
    }

    fun replaceNativeAds(context: Context, items: List<Any>) {
        // Old ads are destroyed before they are removed; the new ones come from injectNativeAds.
        itemsUnion.forEach { if (it is ItemNativeAdUnion.NativeAd) it.nativeAd.onDestroy() }
        itemsUnion.removeAll { it is ItemNativeAdUnion.NativeAd }

        val itemsToAdd = if (AppSettingsManager.isFree) {
            injectNativeAds(context, items)
        } else {
            items.map { ItemNativeAdUnion.Item(it) }
        }

        itemsUnion.clear()
        itemsUnion.addAll(itemsToAdd)
    }

    fun setItems(context: Context, items: List<Any>) {
        if (itemsUnion.isNotEmpty()) {
            // Removal is announced with the old size before the list changes, so RecyclerView sees
            // a consistent count.
            notifyItemRangeRemoved(0, itemsUnion.size)
        }

        replaceNativeAds(context, items)
        // Runs after itemsUnion holds the new list but before the insert is announced.
        onContentItemsChanged()

        notifyItemRangeInserted(0, itemsUnion.size)
    }

    fun onDestroy() {
        // The ads stay in itemsUnion after they are destroyed.
        itemsUnion.forEach { if (it is ItemNativeAdUnion.NativeAd) it.nativeAd.onDestroy() }
    }

    class AdViewHolder(view: View, ratio: Float) : RecyclerView.ViewHolder(view) {
        /**
         * Throws if the layout lacks ad_container.
         */
        val container: ViewGroup = view.findViewById(R.id.ad_container)!!

        init {
            if (view is SquareRelativeLayout) {
                view.setRatio(ratio)
            }
        }
    }
}

package com.tordato.countryradios.base.adapters

import android.content.Context
import android.content.res.Resources
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlano.ituner.TestMyApplication
import com.garlano.ituner.ad.natives.AdvancedNativeAd
import com.tordato.countryradios.base.adapters.utils.ItemNativeAdUnion
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** What the adapter announces keeps a RecyclerView's count equal to the adapter's. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApplication::class)
class ContentNativeAdsAdapterTest {

    @Test
    fun aRefreshWithFewerAdsKeepsTheAnnouncedCount() {
        val context = RuntimeEnvironment.getApplication()
        var ads = 2
        val adapter = object : ContentNativeAdsAdapter() {
            override fun injectNativeAds(context: Context, items: List<Any>): List<ItemNativeAdUnion> =
                items.map { ItemNativeAdUnion.Item(it) } + List(ads) { ItemNativeAdUnion.NativeAd(AdvancedNativeAd(context)) }
            override fun onContentItemsChanged() {}
            override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) = false
            override val contentViewType = 1
            override fun getContentViewHolder(parent: ViewGroup, viewType: Int) = throw UnsupportedOperationException()
            override fun getAdSpanSize(resources: Resources) = 1
            override fun getContentSpanSize(resources: Resources) = 1
        }
        adapter.setItems(context, listOf("a", "b", "c"))
        // The count a RecyclerView keeps from the adapter's announcements
        var announced = adapter.itemCount
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { announced = adapter.itemCount }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { announced += itemCount }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { announced -= itemCount }
        })

        ads = 0
        adapter.refreshLayoutForNativeAds(context)

        assertEquals(3, adapter.itemCount)
        assertEquals(adapter.itemCount, announced)
    }
}

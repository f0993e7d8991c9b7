/*
 * Reads stations and podcasts from the local database, scoped by the user's default country or
 * last location. The country code comes from Preferences on every call, and that lookup can itself
 * derive and persist a code the first time. Each method fetches the daoSession from MyApplication
 * when it runs. For near-me and top stations a negative maxCount means up to 1000 results.
 */
package com.garlano.ituner.repositories

import com.garlano.ituner.MyApplication
import com.garlano.ituner.preference.Preferences
import com.garlano.ituner.repositories.model.RegionData
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.mytuner.dataprovider.db.objects.Country
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.RadioList

class CountryContentRepository(
    private val getLocation: GetLastLocationAny
) {

    /**
     * Calls Preferences without recalculation, so it returns the stored code or derives one only
     * if none is stored.
     */
    private val currentCountryCode: String?
        get() = Preferences.getDefaultCountryCode(false)

    /**
     * Builds one RegionData per radio list that has radios, each with its station count. This runs
     * one count query per region.
     */
    val stationRegions: List<RegionData>
        get() {
            val daoSession = MyApplication.getInstance().daoSession
            val states = RadioList.getAllWithRadios(daoSession)
            // The capacity of 10 is only a starting size; the list grows as needed.
            return ArrayList<RegionData>(10).apply {
                states.forEach { st ->
                    val count = Radio.countForRadioList(daoSession, st.id)
                    add(RegionData(st.id, st.name, count))
                }
            }
        }


    // Station stuff

    fun searchLocalStation(query: String): Radio? {
        val daoSession = MyApplication.getInstance().daoSession
        return Radio.searchRadio(daoSession, query, Preferences.defaultCountry)
    }


    /**
     * Returns an empty list when no location is known from any source.
     */
    fun getNearMeStations(maxCount: Int): List<Radio> {
        val radios: List<Radio>? = getLocation()?.let { userLocation ->
            val daoSession = MyApplication.getInstance().daoSession
            // A negative count becomes 1000, so -1 gives 1000 while 20 stays 20.
            val limit = if (maxCount < 0) 1000 else maxCount
            Radio.getClosest(daoSession, userLocation, limit)
        }

        return radios ?: emptyList()
    }

    fun getTopStations(maxCount: Int): List<Radio> {
        val daoSession = MyApplication.getInstance().daoSession
        val country: Country? = Country.getByCountryCode(daoSession, currentCountryCode)

        val daoSession2 = MyApplication.getInstance().daoSession
        val max2 = if (maxCount < 0) 1000 else maxCount
        // Three cases. An unknown country gives the global top list. A country using states gives
        // the top list for the state nearest the user, and that location may be null. Any other
        // country gives that country's top list.
        return if (country == null) {
            Radio.getTop(daoSession2, max2)
        } else if (country.useStates) {
            val nearest = getLocation()
            Radio.getTopForNearestState(daoSession2, country.id, nearest, max2)
        } else {
            Radio.getTopForCountry(daoSession2, country.id, max2)
        }
    }


    fun getStationsFromRegion(regionId: Long, maxCount: Int): List<Radio> {
        val daoSession = MyApplication.getInstance().daoSession
        val extra = if (maxCount < 0) -1 else 1000
        return Radio.getAllForRadioList(daoSession, regionId, extra)
    }

    fun getStationsWithIds(ids: List<Long>): HashMap<Long, Radio> {
        val daoSession = MyApplication.getInstance().daoSession
        return Radio.getAllForIds(daoSession, ids)
    }

    fun getStationsWithIdsSorted(ids: List<Long>): List<Radio> {
        val daoSession = MyApplication.getInstance().daoSession
        return Radio.getAllForIdsSorted(daoSession, ids)
    }

    fun hasStationsByRegions(): Boolean = RadioList.hasStates(MyApplication.getInstance().daoSession)

    // Podcast stuff

    fun getPodcastEpisodes(podcastId: Long): List<PodcastEpisode> = PodcastsRepository.getEpisodesForPodcast(podcastId, true) ?: emptyList()

    /**
     * The code is resolved through the database first, so a code with no Country row reaches
     * PodcastsRepository as null. A failed fetch with nothing cached gives an empty list.
     */
    val podcasts: List<Podcast>
        get() {
            val country = Country.getByCountryCode(MyApplication.getInstance().daoSession, currentCountryCode)
            return (PodcastsRepository.getPodcasts(country?.code) ?: emptyList())
        }


}

package com.garlano.ituner.repositories.hometabs

import com.garlano.ituner.MyApplication
import com.garlano.ituner.TestMyApplication
import com.garlano.ituner.preference.Preferences
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import java.util.concurrent.TimeUnit
import mytuner.backend.MyTunerBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Home tabs when the API fails: the tabs the last answer left in the cache, and without a cache
 * the built-in tabs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApplication::class)
class HomeTabsRepositoryTest {

    @Test
    fun apiErrorFallsBackToCachedThenBuiltInTabs() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val backend = MyTunerBackend(0, MyTunerBackend.DEFAULT_DATA_FILE)
        backend.start()
        API.baseUrl = backend.baseUrl()
        API.init(app)
        Preferences.setDeviceToken(API.registerDevice("countryradios", "1.0")!!.get(10, TimeUnit.SECONDS).deviceToken)
        val repository = HomeTabsRepository(app)

        val remote = repository.loadTabs(HomeTabsRepository.TopStationsType.AUTO, true)!!
        backend.stop()
        val cached = repository.loadTabs(HomeTabsRepository.TopStationsType.AUTO, true)!!

        assertEquals(HomeTabsResult.Source.REMOTE, remote.source)
        assertEquals(HomeTabsResult.Source.FALLBACK_CACHED, cached.source)
        assertEquals(remote.tabs.map { it.type to it.items.size }, cached.tabs.map { it.type to it.items.size })

        PreferencesHelpers.setStringSetting(app, R.string.pref_key_home_config, "")
        val builtIn = repository.loadTabs(HomeTabsRepository.TopStationsType.AUTO, true)!!

        assertEquals(HomeTabsResult.Source.FALLBACK_STATIC, builtIn.source)
        assertEquals(
            listOf(HomeTabsRepository.TYPE_RECENTS, HomeTabsRepository.TYPE_FAVORITES,
                HomeTabsRepository.TYPE_POPULAR_REGIONALS, HomeTabsRepository.TYPE_NEAR_ME),
            builtIn.tabs.map { it.type })
    }
}

package com.tordato.countryradios

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.garlano.ituner.await
import com.garlano.mytuner.dataprovider.api.API
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.countryradios.screens.splash.SplashActivity
import com.tordato.radios.ma.R
import mytuner.backend.MyTunerBackend
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import org.junit.runners.model.FrameworkMethod
import java.lang.reflect.Method

/**
 * Starts the app as Android's ActivityThread does: the manifest's content providers (Firebase's,
 * AndroidX Startup's, the SDKs' init providers) are installed before Application.onCreate.
 */
open class ManifestProvidersTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        // A device process always has a default uncaught-exception handler (Crashlytics chains to
        // it, and exits the JVM without one); this one reports the exception on stderr.
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("Uncaught in ${t.name}: ${e.stackTraceToString()}") }
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
        // bindService is answered by the manifest's services themselves (the media browser,
        // Firebase's session service bound during Application.onCreate), as the system does.
        System.setProperty("robolectric.bindRealServices", "true")
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun finallyAfterTest(method: FrameworkMethod) {
        System.clearProperty("robolectric.bindRealServices")
        super.finallyAfterTest(method)
    }
}

/**
 * The app starts as Android starts it (its Application from the manifest, the launcher
 * SplashActivity), goes on to MainActivity, and the main screen shows the home tabs loaded from
 * the API. The API is the backend stand-in: the one named by -Dmytuner.api.base_url, else one
 * started here on a free port. Prints what the main screen shows.
 */
@RunWith(ManifestProvidersTestRunner::class)
class AppStartTest {

    companion object {
        private var backend: MyTunerBackend? = null

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            if (System.getProperty(API.BASE_URL_PROPERTY) == null) {
                backend = MyTunerBackend(0, MyTunerBackend.DEFAULT_DATA_FILE).also {
                    it.start()
                    System.setProperty(API.BASE_URL_PROPERTY, it.baseUrl())
                }
            }
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            backend?.stop()
            backend?.let { System.clearProperty(API.BASE_URL_PROPERTY) }
        }
    }

    private fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun launchingSplashEndsOnMainActivityWithItsHomeTabs() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val mainIntent = await(30) { shadowOf(splash).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, mainIntent.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        val tabs = await(30) { main.findViewById<TabLayout>(R.id.cr_home_tabs)?.takeIf { it.tabCount > 0 } }
        val tabNames = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        assertTrue(tabNames.all { it.isNotBlank() })

        val bottomBar = main.findViewById<BottomNavigationView>(R.id.cr_bottombar)!!
        println("Main screen: " + visibleTexts(main.window.decorView).joinToString(" | "))
        println("Bottom bar: " + (0 until bottomBar.menu.size()).joinToString(" | ") { bottomBar.menu.getItem(it).title.toString() })
        println("Home tabs: " + tabNames.joinToString(" | "))
    }
}

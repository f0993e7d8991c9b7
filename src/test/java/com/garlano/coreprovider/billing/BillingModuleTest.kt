/*
 * Exercises BillingModule under Robolectric in two ways. The first test connects with a freshly
 * generated RSA public key and waits on a latch for the init callback. It expects the app to be
 * reported unpaid and the module initialized, checks that a purchase attempt records nothing, and
 * then disconnects. The second test passes an empty key and expects connect not to call back and a
 * purchase attempt to show a toast saying the client is not initialized.
 */
package com.garlano.coreprovider.billing

import android.app.Application
import android.os.Looper
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import com.garlano.coreprovider.billing.model.AppSkuPrice
import java.security.KeyPairGenerator
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingModuleTest {

    private val application: Application = RuntimeEnvironment.getApplication()
    /**
     * A new 1024-bit RSA key pair per test instance; only the public half, in its standard encoded
     * form as Base64 without line breaks, is passed to the module.
     */
    private val publicKey: String = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }
        .generateKeyPair().public.encoded.let { Base64.encodeToString(it, Base64.NO_WRAP) }

    @Test
    fun theUnpaidStoreNeitherUnlocksNorSellsTheApp() {
        val module = BillingModule.getComponent(application, listOf("unlock_app"), publicKey)
        val purchases = mutableListOf<AppSkuPrice>()
        module.addPurchaseListener(object : BillingModule.PurchaseListener {
            override fun onAppPurchased(appSkuPrice: AppSkuPrice, alreadyOwned: Boolean) {
                purchases.add(appSkuPrice)
            }
        })

        // Holds the onInit answer and stays null until the callback runs.
        val unlocked = arrayOfNulls<Boolean>(1)
        val initDone = CountDownLatch(1)
        module.connect(object : BillingModule.InitListener {
            override fun onInit(appWasPurchased: Boolean) {
                unlocked[0] = appWasPurchased
                initDone.countDown()
            }
        })
        // connect may answer on another thread, so the test blocks up to five seconds on the
        // latch; a timeout fails here, before the value is read.
        assertTrue(initDone.await(5, TimeUnit.SECONDS))
        assertEquals(false, unlocked[0])
        assertTrue(module.isInitialized)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        module.purchaseInApp(activity, "unlock_app")
        // The store lists no product, so no billing flow starts and nothing is bought
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(purchases.isEmpty())

        module.disconnect()
        assertEquals(false, module.isInitialized)
    }

    @Test
    fun withoutAPublicKeyBillingIsNeverStarted() {
        val module = BillingModule.getComponent(application, listOf("unlock_app"), "")
        module.connect(object : BillingModule.InitListener {
            // Any init callback fails the test, since connect with an empty key must not reach it.
            override fun onInit(appWasPurchased: Boolean) = throw AssertionError("no init without a key")
        })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        module.purchaseInApp(activity, "unlock_app")
        shadowOf(Looper.getMainLooper()).idle()
        // The refused purchase shows up only as this toast text.
        assertEquals("Billing client not initialized", ShadowToast.getTextOfLatestToast())
    }
}

/*
 * Runs suspend work on a shared scope that uses the IO dispatcher, with a supervisor job so that
 * one failed child does not cancel the others. Uncaught failures go to a handler that first checks
 * the device for root indicators. When no indicator matches, the handler drops ReflectionException
 * and rethrows any other exception the filter does not accept. The instance launch hands its
 * action to the companion launch, which reads the current scope at the moment of each call.
 */
package de.pellatec.truth

import android.os.Build
import com.tappx.ads.f5
import java.io.File
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class CoroutineScopeHolder {

    val dispatcher: CoroutineDispatcher = Dispatchers.IO
    val errorPolicy = f5(24)

    /**
     * Volatile, so a scope assigned on one thread is seen by launches made from other threads.
     */
    @Volatile
    var scope: CoroutineScope = CoroutineScope(
        SupervisorJob() + dispatcher + ScopeErrorHandler(this)
    )

    class ScopeErrorHandler(val owner: CoroutineScopeHolder) : AbstractCoroutineContextElement(
        CoroutineExceptionHandler
    ), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val policy = owner.errorPolicy

            // Root indicators; the test-keys and su binary checks only count on non-emulator devices.
            val deviceRooted = runCatching {
                val product = Build.PRODUCT
                val hw = Build.HARDWARE
                val isEmulator = product != null && hw != null &&
                        (product.contains("sdk") || hw.contains("goldfish") || hw.contains("ranchu"))
                (!isEmulator && Build.TAGS?.contains("test-keys") == true) ||
                        File("/system/app/Superuser.apk").exists() ||
                        (!isEmulator && File("/system/xbin/su").exists())
            }.getOrNull() == true

            // On a device where any indicator matched, nothing below runs, so the exception is
            // neither filtered nor rethrown.
            if (!deviceRooted) {
                when (exception) {
                    is ReflectionException -> {}
                    // Rethrow anything the filter does not accept as ignorable.
                    else -> if (!(policy.a as ExceptionFilter).canIgnore(exception)) throw exception
                }
            }
        }
    }

    /**
     * Wraps the parameterless action in a block with a CoroutineScope receiver, which lets it
     * reuse the companion launch.
     */
    fun launch(action: suspend () -> Unit) = launch(this) { action() }

    companion object {
        @JvmStatic
        fun launch(holder: CoroutineScopeHolder, block: suspend CoroutineScope.() -> Unit) =
            holder.scope.launch(EmptyCoroutineContext, block = block)
    }
}

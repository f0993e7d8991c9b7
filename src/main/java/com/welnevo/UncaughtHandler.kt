/*
 * Handles an uncaught exception in one of three ways, chosen by the classId given at construction.
 * Ids 0 and 1 log the thread or process id along with the exception, and id 1 then ends the
 * process. Any other id treats target as a gRPC ManagedChannelImpl and switches that channel into
 * panic mode. target must match the cast in the chosen branch, or the handler itself throws
 * ClassCastException.
 */
package com.welnevo

import android.os.Process
import io.grpc.ConnectivityState
import io.grpc.internal.ManagedChannelImpl
import io.grpc.internal.Rescheduler
import io.perfmark.Tag
import java.util.concurrent.Future
import java.util.logging.Level
import kotlin.system.exitProcess

class UncaughtHandler(
    private val target: Any,
    private val classId: Int
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        when (classId) {
            0 -> {
                log(
                    "LoggingExceptionHandler",
                    "Uncaught Exception occurred on thread: ${t.name}"
                )
                log(
                    "LoggingExceptionHandler",
                    "Exception message: ${e.message}"
                )
                (target as Tag).javaClass

            }

            1 -> {
                log(
                    "CrashCatcher",
                    "uncaughtException pid: ${Process.myPid()}"
                )
                log(
                    "CrashCatcher",
                    e
                )
                (target as Holder).value.javaClass
                // exitProcess never returns, so this crash always ends the process with exit
                // status 2.
                exitProcess(2)
            }

            else -> {
                ManagedChannelImpl.logger.log(
                    Level.SEVERE,
                    "[${(target as ManagedChannelImpl).logId}] Uncaught exception in the SynchronizationContext. Panic!",
                    e
                )

                // panicMode guards the switch, so only the first uncaught exception reconfigures
                // the channel; later exceptions are only logged above.
                if (!target.panicMode) {
                    target.panicMode = true
                    // Permanently disable the idle timer
                    val idleTimer: Rescheduler = target.idleTimer
                    // The idle timer is disabled and any scheduled wake-up is cancelled without
                    // interrupting it if it is already running, so no idle timeout fires after the
                    // panic.
                    idleTimer.enabled = false
                    val wakeUp: Future<*>? = idleTimer.wakeUp
                    if (wakeUp != null) {
                        wakeUp.cancel(false)
                        idleTimer.wakeUp = null
                    }

                    target.shutdownNameResolverAndLoadBalancer(false);
                    // The panic picker carries e. Reprocessing the delayed transport with it hands
                    // the calls waiting there to that picker.
                    val failingPicker = ManagedChannelImpl.PanicSubchannelPicker(e);
                    target.subchannelPicker = failingPicker;
                    target.delayedTransport.reprocess(failingPicker);

                    target.realChannel.updateConfigSelector(null);
                    target.channelLogger.log(
                        4,
                        "PANIC! Entering TRANSIENT_FAILURE"
                    );
                    // The state change comes last, after the picker and the config selector have
                    // been replaced.
                    target.channelStateManager.gotoState(ConnectivityState.TRANSIENT_FAILURE);
                }
            }
        }
    }
}

package com.garlano.mytunerlib.device

import com.garlano.mytunerlib.error.config.ErrorHandlerFn
import com.garlano.mytunerlib.flow3.StoreEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ErrorReporterTest {

    @After
    fun reset() = ErrorReporter.setHandlers(RecoverableErrorPolicy(), ErrorHandlerFn(null) {})

    /** The same throwable reaches the listener once; one the policy calls fatal is reported and rethrown. */
    @Test
    fun aThrowableIsReportedOnceAndAFatalOneIsRethrown() {
        val events = mutableListOf<StoreEvent>()
        ErrorReporter.setHandlers({ it is IllegalStateException }, ErrorHandlerFn(null) { events.add(it) })
        val recoverable = RuntimeException("a")
        ErrorReporter.recordThrowable(recoverable)
        ErrorReporter.handleUncaught(recoverable)
        assertEquals(1, events.size)

        val fatal = IllegalStateException("b")
        val thrown = runCatching { ErrorReporter.handleUncaught(fatal) }.exceptionOrNull()
        assertSame(fatal, thrown)
        assertTrue(events.last().fatal)
    }
}

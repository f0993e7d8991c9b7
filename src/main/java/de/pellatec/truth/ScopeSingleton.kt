package de.pellatec.truth

/** The SDK's one background scope. */
object ScopeSingleton {
    val scopeHolder = CoroutineScopeHolder()
}

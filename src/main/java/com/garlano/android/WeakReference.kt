/*
 * Wraps WeakReference in null-aware scope functions: each one calls get() once and runs its block
 * or predicate only while the referent is still alive, yielding null otherwise. The weak property
 * and weak() create the references these wrappers take.
 */
package com.garlano.android

import java.lang.ref.WeakReference

fun <T: Any, R: Any> WeakReference<T>.safeLet(block: (T) -> R) = get()?.let(block)
fun <T: Any, R: Any> WeakReference<T>.safeRun(block: T.() -> R) = get()?.run(block)
fun <T: Any, R: Any> safeWith(receiver: WeakReference<T>, block: T.() -> R) = receiver.safeRun(block)
val <T: Any> T.weak get() = WeakReference(this)
fun <T: Any> WeakReference<T>.safeTakeUnless(predicate: T.() -> Boolean) = get()?.takeUnless(predicate)
fun <T: Any> WeakReference<T>.safeTakeIf(predicate: T.() -> Boolean) = get()?.takeIf(predicate)
fun <T: Any?> WeakReference<T>.safeAlso(block: T.() -> Unit) = get()?.also(block)
fun <T: Any?> WeakReference<T>.safeApply(block: T.() -> Unit) = get()?.apply(block)

// Enable infix notation of safeRun
infix fun <T: Any> WeakReference<T>.safeRun(block: T.() -> Unit) {
    get()?.run(block)
}

fun <T: Any> weak(obj: T) = WeakReference(obj)

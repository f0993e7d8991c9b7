package com.garlano.mytunerlib.location

/** The result of a load: [Success] with its value or [Failure] with what was thrown. */
sealed class Outcome<out T>

class Success<out T>(@JvmField val value: T) : Outcome<T>()

class Failure(@JvmField val exception: Throwable) : Outcome<Nothing>()

fun <T> Result<T>.toOutcome(): Outcome<T> = fold({ Success(it) }, { Failure(it) })

fun <T> Outcome<T>.getOrThrow(): T = when (this) {
    is Success -> value
    is Failure -> throw exception
}

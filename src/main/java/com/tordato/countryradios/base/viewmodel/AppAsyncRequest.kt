package com.tordato.countryradios.base.viewmodel

/**
 * State of a request a screen waits on: loading, its data, or the error that ended it.
 */
sealed class AppAsyncRequest<out T> {

    object Loading : AppAsyncRequest<Nothing>()

    data class Success<out T>(val data: T) : AppAsyncRequest<T>()

    data class Failed(val throwable: Throwable) : AppAsyncRequest<Nothing>()
}

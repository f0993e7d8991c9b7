package com.garlano.android.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Expone la instancia de MutableLiveData como un LiveData de solo lectura.
 */

val <T> MutableLiveData<T>.readOnly: LiveData<T>
    get() = this

/*
 * Property delegate that holds a fragment's view binding once it is assigned and drops it when the
 * view is destroyed.
 */
package com.garlano.android.fragment

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FragmentViewBinding<T : ViewBinding>(fragment: Fragment) : ReadWriteProperty<Fragment, T> {
    private var binding: T? = null
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // Throws IllegalStateException if read before assignment or after the view was destroyed.
        return binding ?: error("FragmentViewBinding must only be used while the view isn't destroyed")
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        binding = value
    }

    init {
        // Clearing on every view destruction releases the old view hierarchy and leaves room for
        // the next view's binding.
        fragment.observeOnDestroyView { binding = null }
    }
}

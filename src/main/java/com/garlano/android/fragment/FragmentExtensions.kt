/*
 * Supplies a hook that runs a callback whenever a fragment's view is destroyed, plus a factory for
 * the view-binding delegate that relies on it.
 */
package com.garlano.android.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

fun Fragment.observeOnDestroyView(block: () -> Unit) {
    val fragment = this
    fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            // Every new view lifecycle emitted here gets its own observer, so the block runs on
            // each view destruction, not just the first; null emissions are skipped.
            fragment.viewLifecycleOwnerLiveData.observe(fragment) {
                it?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        block()
                    }
                })
            }
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // Detaches the outer observer once the fragment itself is destroyed.
            fragment.lifecycle.removeObserver(this)
        }
    })
}

fun <T : ViewBinding> Fragment.viewBinding(): FragmentViewBinding<T> {
    return FragmentViewBinding(this)
}

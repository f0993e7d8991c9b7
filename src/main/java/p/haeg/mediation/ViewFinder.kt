package p.haeg.mediation

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/**
 * Finds a view in an activity's window, or under a view group, whose class is one of the given
 * fully qualified class names (a class or any of its superclasses matches). Depth first, the first
 * match wins; null for no match, no activity or no names.
 */
object ViewFinder {

    @JvmStatic
    fun findView(activity: Activity?, classNames: Array<String>?): View? {
        val root = activity?.window?.decorView ?: return null
        return findIn(root, classNames)
    }

    @JvmStatic
    fun findViewByClassName(activity: Activity?, classNames: Array<String>?): View? =
        findView(activity, classNames)

    @JvmStatic
    fun find(activity: Activity?, classNames: Array<String>?): View? = findView(activity, classNames)

    @JvmStatic
    fun find(viewGroup: ViewGroup?, classNames: Array<String>?): View? = findIn(viewGroup, classNames)

    @JvmStatic
    fun findIn(root: View?, classNames: Array<String>?): View? {
        if (root == null || classNames.isNullOrEmpty()) return null
        val pending = ArrayDeque<View>()
        pending.addLast(root)
        while (pending.isNotEmpty()) {
            val view = pending.removeFirst()
            if (matches(view, classNames)) return view
            if (view is ViewGroup) {
                for (i in view.childCount - 1 downTo 0) pending.addFirst(view.getChildAt(i))
            }
        }
        return null
    }

    private fun matches(view: View, classNames: Array<String>): Boolean {
        var type: Class<*>? = view.javaClass
        while (type != null && type != Any::class.java) {
            if (type.name in classNames) return true
            type = type.superclass
        }
        return false
    }
}

/*
 * A function object that looks up a view in the activity by showIds each time it is invoked.
 */
package p.haeg.mediation

import android.app.Activity
import android.view.View

internal class PlayerViewProvider(
    private val activity: Activity,
    private val showIds: Array<String>?
) : () -> View? {
    override fun invoke(): View? {
        return ViewFinder.findView(activity, showIds)
    }
}

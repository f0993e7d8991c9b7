package com.welnevo

/**
 * The podcast detail's episode listener: [a] is the `PodcastDetailFragment` whose media
 * connection the episode rows play through; [action] is the fragment's own tap handler
 * (payload, item, position).
 */
class a6(@JvmField val a: Any, private val action: (Any?, Any?, Any?) -> Unit) : (Any?, Any?, Any?) -> Unit {
    override fun invoke(payload: Any?, item: Any?, position: Any?) = action(payload, item, position)
}

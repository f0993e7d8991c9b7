/*
 * Decodes its fixed literal through StringCodec on each call; callers cache the result lazily.
 */
package com.garlano.mytunerlib.model.base

import com.garlano.mytunerlib.core.text.codec.StringCodec

object FavoritesEditTypeKeySupplier : () -> String {
    override fun invoke(): String = StringCodec.decode("favorites_edit_type_tv")
}

/*
 * Maps any entity to an empty string, ignoring its contents.
 */
package com.garlano.mytunerlib.cell.identity

import com.garlano.mytunerlib.model.entities.EntityBase

internal object EmptyStringMapper : (EntityBase) -> String {
    override operator fun invoke(item: EntityBase): String = ""
}

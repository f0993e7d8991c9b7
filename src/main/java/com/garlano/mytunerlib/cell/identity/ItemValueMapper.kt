/*
 * Maps an entity to whatever its value() call returns, which may be null.
 */
package com.garlano.mytunerlib.cell.identity

import com.garlano.mytunerlib.model.entity.EntityBase

internal object ItemValueMapper : (EntityBase) -> Any? {
    override operator fun invoke(item: EntityBase): Any? = item.value()
}

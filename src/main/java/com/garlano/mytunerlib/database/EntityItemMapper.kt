/*
 * Function object that returns whatever toItem gives for an EntityBase.
 */
package com.garlano.mytunerlib.database

import com.garlano.mytunerlib.model.entities.EntityBase

object EntityItemMapper : (EntityBase) -> Any? {
    override fun invoke(entity: EntityBase): Any? = entity.toItem()
}

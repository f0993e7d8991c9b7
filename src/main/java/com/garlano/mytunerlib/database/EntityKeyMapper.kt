/*
 * Function object that returns an EntityBase's key, as computed by KeyExtractor.keyOf.
 */
package com.garlano.mytunerlib.database

import com.garlano.mytunerlib.model.entities.EntityBase
import com.garlano.mytunerlib.sync2.store.keys.KeyExtractor

object EntityKeyMapper : (EntityBase) -> Any? {
    override fun invoke(entity: EntityBase): Any? = KeyExtractor.keyOf(entity)
}

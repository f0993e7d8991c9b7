package com.garlano.mytunerlib.domain

/**
 * The kind of a stored entity as its rows report it (EntityBase.getKey); each kind's descriptor,
 * a GroupKey, is also its EntityKey.
 */
interface EntityKey

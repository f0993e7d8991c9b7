package com.garlano.mytunerlib.data

import com.garlano.mytunerlib.domain.EntityKey
import com.garlano.mytunerlib.keys.base.GroupKey

/**
 * The descriptor of one kind of stored row that the sync sends: it is the kind's GroupKey (the
 * DAO registry's key) and its EntityKey at once.
 */
abstract class ServiceTask : GroupKey(), EntityKey

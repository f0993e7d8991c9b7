package com.garlano.mytunerlib.notifications.model

import com.garlano.mytunerlib.domain.EntityKey
import com.garlano.mytunerlib.keys.base.GroupKey

/**
 * Descriptor of RadioEntity rows; the DAO registry maps it to the radio table's DAO.
 */
class NotificationDescriptor : GroupKey(), EntityKey

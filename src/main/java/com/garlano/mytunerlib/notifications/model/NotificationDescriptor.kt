package com.garlano.mytunerlib.notifications.model

import com.garlano.mytunerlib.data.ServiceTask

/**
 * Descriptor of RadioEntity rows; the DAO registry maps it to the radio table's DAO.
 */
class NotificationDescriptor : ServiceTask()

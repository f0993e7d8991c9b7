package com.garlano.mytunerlib.domain

import com.garlano.mytunerlib.data.ServiceTask

/**
 * Descriptor of SuppressEntity rows; the DAO registry maps it to the suppress table's DAO.
 */
class SuppressKey : ServiceTask()

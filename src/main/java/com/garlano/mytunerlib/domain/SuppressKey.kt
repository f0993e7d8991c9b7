package com.garlano.mytunerlib.domain

import com.garlano.mytunerlib.keys.base.GroupKey

/**
 * Descriptor of SuppressEntity rows; the DAO registry maps it to the suppress table's DAO.
 */
class SuppressKey : GroupKey(), EntityKey

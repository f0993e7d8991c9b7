/*
 * Requests and releases audio focus. Gains and three kinds of loss are reported to the listener
 * supplied with each request.
 */
package com.garlano.ituner.media.service2.dependencies.audiofocus

interface AudioFocusManager {

    enum class LostFocusType { PERMANENT, SHORT, SHORT_CAN_DUCK }

    interface OnFocusListener {
        fun onFocusGained()
        fun onFocusLost(lostFocusType: LostFocusType)
    }

    fun requestFocus(listener: OnFocusListener): Boolean
    fun abandonFocus()

}

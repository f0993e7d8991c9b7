/*
 * Gives the base home screen the tab name "Home" and leaves filterUserEntityTabs off.
 */
package com.tordato.countryradios.screens.home

class HomeLegacyFragment : HomeAbstractFragment() {

    override val crashlyticsTabName = "Home"

    override val filterUserEntityTabs = false
}

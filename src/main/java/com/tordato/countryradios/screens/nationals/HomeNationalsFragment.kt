/*
 * Specializes HomeAbstractFragment with the tab name "Nationals" and filterUserEntityTabs set to
 * true.
 */
package com.tordato.countryradios.screens.nationals

import com.tordato.countryradios.screens.home.HomeAbstractFragment

class HomeNationalsFragment : HomeAbstractFragment() {
    override val crashlyticsTabName: String
        get() = "Nationals"

    override val filterUserEntityTabs: Boolean
        get() = true
}

package com.tordato.countryradios.screens.nationals

import com.tordato.countryradios.screens.home.HomeAbstractFragment

class HomeNationalsFragment : HomeAbstractFragment() {
    override fun getCrashlyticsTabName(): String {
        return "Nationals"
    }

    /**
     * Returning true asks the base fragment to filter user entity tabs on this tab.
     */
    override fun getFilterUserEntityTabs(): Boolean {
        return true
    }
}

package com.tordato.countryradios.screens.home.nearme

import android.content.Context
import com.tordato.radios.ma.R

/** What the near-me screen shows, built from the view model's [NearMeUiState]. */
sealed interface NearMeUiStateModel {
    object Loading : NearMeUiStateModel
    object NeedLocationPermission : NearMeUiStateModel
    data class Error(val message: String) : NearMeUiStateModel
    data class WithData(val items: List<Any>) : NearMeUiStateModel

    companion object {
        /** A failure without the permission asks for it; other failures show their message. */
        fun from(state: NearMeUiState?, context: Context): NearMeUiStateModel? = when (state) {
            null -> null
            NearMeUiState.Loading -> Loading
            NearMeUiState.FailedNoPermission -> NeedLocationPermission
            NearMeUiState.FailedNoLocation -> Error(context.getString(R.string.cr_near_me_no_location))
            is NearMeUiState.FailedUnknown ->
                if (state.hasPermission) Error(context.getString(R.string.TRANS_NETWORK_ERROR)) else NeedLocationPermission
            is NearMeUiState.Success -> WithData(state.data.filterNotNull())
        }
    }
}

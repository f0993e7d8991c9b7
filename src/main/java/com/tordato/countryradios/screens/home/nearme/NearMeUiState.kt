/*
 * Enumerates the Near Me screen states; Success and FailedUnknown also carry the caller's
 * hasPermission flag.
 */
package com.tordato.countryradios.screens.home.nearme

sealed interface NearMeUiState {
    object Loading : NearMeUiState
    object FailedNoLocation : NearMeUiState
    object FailedNoPermission : NearMeUiState
    data class Success(val hasPermission: Boolean, val data: List<*>) : NearMeUiState
    data class FailedUnknown(val hasPermission: Boolean, val throwable: Throwable) : NearMeUiState
}

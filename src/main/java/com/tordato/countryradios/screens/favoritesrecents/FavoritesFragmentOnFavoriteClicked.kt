/*
 * Toggles a favorite through the fragment's view model and, when the toggle removed it, offers an
 * undo snackbar.
 */
package com.tordato.countryradios.screens.favoritesrecents

import com.tordato.countryradios.base.ui.SnackbarUtils
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.welnevo.h5
import de.pellatec.truth.x

suspend fun FavoritesFragment.onFavoriteClicked(selectable: UserSelectable, actionListener: h5) {
    val favoriteAdded = viewModel.toggleFavorite(selectable)

    // Undo action
    val view = getView() ?: return
    if (!favoriteAdded) {
        SnackbarUtils.make(view,
            getString(com.tordato.radios.ma.R.string.TRANS_FAVORITE_DELETED),
            10000,
            getString(com.tordato.radios.ma.R.string.TRANS_FAVORITE_DELETED_UNDO),
            x.c(9, actionListener, selectable),
            null).show()
    }
}

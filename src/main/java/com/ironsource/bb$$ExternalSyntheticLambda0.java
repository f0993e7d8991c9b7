package com.ironsource;

import android.view.View;

import com.garlano.mytuner.dataprovider.db.objects.UserSelectable;
import com.tordato.countryradios.screens.reorderfavorites.ReorderFavoritesAdapter;
import com.tordato.countryradios.screens.reorderfavorites.ReorderFavoritesAdapter$ViewHolder;

/**
 * The app's click listeners merged under this name: 3 is a reorder row's delete button ($f0 the
 * row's holder, $f1 its favourite): the row leaves the list and the holder's listener is given the
 * favourite's id.
 */
public final class bb$$ExternalSyntheticLambda0 implements View.OnClickListener {
    public final int $r8$classId;
    public final Object f$0;
    public final Object f$1;

    public bb$$ExternalSyntheticLambda0(int classId, Object f0, Object f1) {
        this.$r8$classId = classId;
        this.f$0 = f0;
        this.f$1 = f1;
    }

    @Override
    public void onClick(View view) {
        switch ($r8$classId) {
            case 3: {
                ReorderFavoritesAdapter$ViewHolder holder = (ReorderFavoritesAdapter$ViewHolder) f$0;
                UserSelectable selectable = (UserSelectable) f$1;
                ReorderFavoritesAdapter adapter = (ReorderFavoritesAdapter) holder.getBindingAdapter();
                int position = holder.getBindingAdapterPosition();
                if (adapter == null || position < 0) {
                    return;
                }
                adapter.mutableItems.remove(position);
                adapter.notifyItemRemoved(position);
                holder.userActions.invoke(selectable.getObjectId());
                return;
            }
            default:
                throw new IllegalStateException("No action for " + $r8$classId);
        }
    }
}

/*
 * Holds references to the views of the near-me screen layout so callers can reach them without
 * repeated lookups. The static bind method finds six children by resource ID under a root view. It
 * fails with a NullPointerException naming the first ID it cannot find. Otherwise it passes the
 * found views to the seven-argument constructor, whose ConstraintLayout becomes the value of
 * getRoot. A six-argument constructor instead accepts other widget types and uses the card given
 * as btnFirstTime as the root.
 */
package com.tordato.countryradios.databinding;

import com.tordato.radios.ma.R;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class CrFragmentNearMeBinding implements ViewBinding {
    /**
     * Fields other than tvMessage are typed as View so both constructors can store their different
     * widget types; callers must cast before using widget-specific methods, e.g. a ProgressBar
     * from bind or an ImageView from the six-argument constructor.
     */
    public final View btnFirstTime;

    public final View groupErrorMessage;

    public final View pbLoading;

    public final View rvList;

    public final TextView tvMessage;

    public final View snackbarRoot;

    @NonNull
    private final View rootView;

    /**
     * No separate parent is taken here, so getRoot returns the card passed as btnFirstTime.
     */
    public CrFragmentNearMeBinding(@NonNull CardView btnFirstTime, @NonNull ImageButton groupErrorMessage, @NonNull ImageView pbLoading, @NonNull ImageView rvList, @NonNull TextView tvMessage, @NonNull TextView snackbarRoot) {
        this.btnFirstTime = btnFirstTime;
        this.groupErrorMessage = groupErrorMessage;
        this.pbLoading = pbLoading;
        this.rvList = rvList;
        this.tvMessage = tvMessage;
        this.snackbarRoot = snackbarRoot;
        this.rootView = btnFirstTime;
    }

    /**
     * The ConstraintLayout parent is stored and returned by getRoot.
     */
    public CrFragmentNearMeBinding(@NonNull ConstraintLayout parent, @NonNull Button btnFirstTime, @NonNull Group groupErrorMessage, @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvList, @NonNull CoordinatorLayout snackbarRoot, @NonNull TextView tvMessage) {
        this.btnFirstTime = btnFirstTime;
        this.groupErrorMessage = groupErrorMessage;
        this.pbLoading = pbLoading;
        this.rvList = rvList;
        this.tvMessage = tvMessage;
        this.snackbarRoot = snackbarRoot;
        this.rootView = parent;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CrFragmentNearMeBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that, on a miss, missing reports exactly the ID
        // not found; lookups stop at the first miss, so with both pb_loading and tv_message absent
        // only pb_loading is named.
        int id;
        id = R.id.btn_first_time;
        Button btnFirstTime = ViewBindings.findChildViewById(rootView, id);
        if (btnFirstTime == null) {
            throw missing(rootView, id);
        }
        id = R.id.group_error_message;
        Group groupErrorMessage = ViewBindings.findChildViewById(rootView, id);
        if (groupErrorMessage == null) {
            throw missing(rootView, id);
        }
        id = R.id.pb_loading;
        ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
        if (pbLoading == null) {
            throw missing(rootView, id);
        }
        id = R.id.rv_list;
        RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
        if (rvList == null) {
            throw missing(rootView, id);
        }
        id = R.id.snackbar_root;
        CoordinatorLayout snackbarRoot = ViewBindings.findChildViewById(rootView, id);
        if (snackbarRoot == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_message;
        TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
        if (tvMessage == null) {
            throw missing(rootView, id);
        }
        // The cast throws ClassCastException when the root is not a ConstraintLayout; snackbarRoot
        // comes before tvMessage here to match the constructor's parameter order.
        return new CrFragmentNearMeBinding((ConstraintLayout) rootView, btnFirstTime, groupErrorMessage, pbLoading, rvList, snackbarRoot, tvMessage);
    }

    /**
     * Returns the exception instead of throwing it so bind can write it inside a throw statement;
     * getResourceName turns the integer ID into its full resource name for the message.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

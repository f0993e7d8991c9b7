package com.tordato.countryradios.databinding;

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

/**
 * Views are stored as View so that both constructors, which pass unrelated widget types, can share
 * the fields.
 */
public final class CrFragmentNearMeBinding implements ViewBinding {
    public final View btnFirstTime;

    public final View groupErrorMessage;

    public final View pbLoading;

    public final View rvList;

    public final TextView tvMessage;

    public final View snackbarRoot;

    public CrFragmentNearMeBinding(@NonNull CardView btnFirstTime, @NonNull ImageButton groupErrorMessage, @NonNull ImageView pbLoading, @NonNull ImageView rvList, @NonNull TextView tvMessage, @NonNull TextView snackbarRoot) {
        this.btnFirstTime = btnFirstTime;
        this.groupErrorMessage = groupErrorMessage;
        this.pbLoading = pbLoading;
        this.rvList = rvList;
        this.tvMessage = tvMessage;
        this.snackbarRoot = snackbarRoot;
    }

    /**
     * The ConstraintLayout parent is not stored; getRoot returns btnFirstTime.
     */
    public CrFragmentNearMeBinding(@NonNull ConstraintLayout parent, @NonNull Button btnFirstTime, @NonNull Group groupErrorMessage, @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvList, @NonNull CoordinatorLayout snackbarRoot, @NonNull TextView tvMessage) {
        this.btnFirstTime = btnFirstTime;
        this.groupErrorMessage = groupErrorMessage;
        this.pbLoading = pbLoading;
        this.rvList = rvList;
        // tvMessage comes last in the parameter list but is assigned before snackbarRoot; the
        // order of assignment has no effect.
        this.tvMessage = tvMessage;
        this.snackbarRoot = snackbarRoot;
    }

    @NonNull
    @Override
    public View getRoot() {
        return btnFirstTime;
    }
}

package com.tappx.a;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's touch listeners merged under this name: 3 is a reorder row's drag handle ($f0 the
 * row's holder): pressing it starts dragging the row with the list's item touch helper.
 */
public final class cb$$ExternalSyntheticLambda0 implements View.OnTouchListener {
    public final Object f$0;
    public final int $r8$classId;

    public cb$$ExternalSyntheticLambda0(Object f0, int classId) {
        this.f$0 = f0;
        this.$r8$classId = classId;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch ($r8$classId) {
            case 3: {
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) f$0;
                if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                ViewParent parent = holder.itemView.getParent();
                if (parent instanceof RecyclerView) {
                    RecyclerView list = (RecyclerView) parent;
                    for (int i = 0; i < list.getItemDecorationCount(); i++) {
                        if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                            ((ItemTouchHelper) list.getItemDecorationAt(i)).startDrag(holder);
                        }
                    }
                }
                return false;
            }
            default:
                throw new IllegalStateException("No action for " + $r8$classId);
        }
    }
}

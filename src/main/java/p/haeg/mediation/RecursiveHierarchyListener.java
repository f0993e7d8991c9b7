/*
 * Reports view additions and removals throughout a view tree, not just under one parent. When a
 * ViewGroup is added, this listener takes over that group's hierarchy listener and replays the
 * group's existing children. As a result, a subtree added in one step is reported view by view.
 * Removal unhooks the subtree from the bottom up. detach stops all forwarding while the listener
 * stays installed.
 */
package p.haeg.mediation;

import android.view.View;
import android.view.ViewGroup;

/**
 * Forwards hierarchy changes to a delegate and attaches itself to every nested ViewGroup.
 */
public final class RecursiveHierarchyListener implements ViewGroup.OnHierarchyChangeListener {

    public ViewGroup.OnHierarchyChangeListener delegate;

    public static RecursiveHierarchyListener wrap(ViewGroup.OnHierarchyChangeListener delegate) {
        return new RecursiveHierarchyListener(delegate);
    }

    public RecursiveHierarchyListener(ViewGroup.OnHierarchyChangeListener delegate) {
        if (delegate == null) {
            throw new NullPointerException("Delegate must not be null.");
        }
        this.delegate = delegate;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // The field is read once, so a detach between the check and the call cannot cause a null
        // dereference.
        ViewGroup.OnHierarchyChangeListener delegate = this.delegate;
        if (delegate != null) {
            delegate.onChildViewAdded(parent, child);
        }

        if (child instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) child;

            // A ViewGroup holds a single hierarchy listener, so this replaces any listener it
            // already had.
            group.setOnHierarchyChangeListener(this);

            for (int i = 0; i < group.getChildCount(); i++) {
                // Existing children are reported as if they had just been added, recursing into
                // nested groups.
                onChildViewAdded(group, group.getChildAt(i));
            }
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (child instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) child;

            for (int i = 0; i < group.getChildCount(); i++) {
                // Descendants are reported before their parent, depth first.
                onChildViewRemoved(group, group.getChildAt(i));
            }

            // Unhooks the group, so later changes inside it are no longer reported.
            group.setOnHierarchyChangeListener(null);
        }

        ViewGroup.OnHierarchyChangeListener delegate = this.delegate;
        if (delegate != null) {
            delegate.onChildViewRemoved(parent, child);
        }
    }

    public void detach() {
        // Groups keep this listener installed but simply stop forwarding.
        delegate = null;
    }
}

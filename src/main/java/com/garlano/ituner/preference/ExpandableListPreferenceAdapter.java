/*
 * Builds a two-level list of selectable entries for a preference: the constructor groups parallel
 * entry arrays by their group label, and the adapter callbacks render group headers and checkable
 * child rows. Groups keep the order in which their label first appears, and mGroupChildren is
 * keyed by each group's index in mGroups, so the two structures must stay in step. In each child
 * row, the entry whose value equals the selected value is checked. Its icon comes from a resource
 * name or a URL, with a placeholder drawable as fallback.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garlano.itunerlib.R;
import androidx.appcompat.content.res.AppCompatResources;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ExpandableListPreferenceAdapter extends BaseExpandableListAdapter {

    /**
     * One selectable row: display text, stored value, and an image given as a resource name, a
     * URL, or an empty string for the placeholder.
     */
    public static class Child {
        public CharSequence mEntry;
        public CharSequence mEntryValue;
        public CharSequence mEntryImage;
    }

    private final Context mContext;
    private final List<CharSequence> mGroups;
    /**
     * Keyed by a group's index in mGroups, not by its label.
     */
    private final SparseArray<List<Child>> mGroupChildren;
    private final CharSequence[] mEntries;
    private final CharSequence[] mEntryValues;
    private final CharSequence[] mEntryGroups;
    private final CharSequence[] mEntryImages;
    private final CharSequence mSelectedValue;
    /**
     * Drawable resource shown for an empty image string, and while a URL loads or after it fails.
     */
    private final int mPlaceholderIcon;

    public ExpandableListPreferenceAdapter(Context context, CharSequence[] entries, CharSequence[] entryValues, CharSequence[] entryGroups, CharSequence[] entryImages, CharSequence selectedValue, int placeholderIconResId) {
        mContext = context;
        mGroups = new ArrayList<>();
        mGroupChildren = new SparseArray<>();

        mEntries = entries;
        mEntryValues = entryValues;
        mEntryGroups = entryGroups;
        mEntryImages = entryImages;

        // All four arrays are read at the same index, so each must be at least as long as entries.
        // Example: groups {"A","B","A"} give mGroups [A,B], with entries 0 and 2 under index 0 and
        // entry 1 under index 1.
        for (int i = 0; i < mEntries.length; ++i) {
            Child c = new Child();
            c.mEntry = mEntries[i];
            c.mEntryValue = mEntryValues[i];
            c.mEntryImage = mEntryImages[i];
            CharSequence group = mEntryGroups[i];

            if (!mGroups.contains(group)) {
                mGroups.add(group);
            }

            // Labels are matched with equals, so this is the index where the label first appeared.
            int idx = mGroups.indexOf(group);
            List<Child> children = mGroupChildren.get(idx);

            if (children == null) {
                children = new ArrayList<>();
            }

            if (!children.contains(c)) {
                children.add(c);
            }

            mGroupChildren.put(idx, children);
        }

        mSelectedValue = selectedValue;
        mPlaceholderIcon = placeholderIconResId;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mGroupChildren.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Child child = (Child) getChild(groupPosition, childPosition);
        if (convertView == null) {
            // The list may pass back a used row as convertView, so every field set below has to be
            // set again on each call.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.customlistpreference_item, parent, false);
        }
        CheckedTextView tv = (CheckedTextView) convertView.findViewById(android.R.id.text1);
        if (child.mEntry != null && tv != null) {
            tv.setText(child.mEntry);
            // Throws if an entry has text but a null value.
            tv.setChecked(child.mEntryValue.equals(mSelectedValue));
        }
        // requireNonNull fails at once if the placeholder resource id cannot be resolved to a
        // drawable.
        Drawable placeholderIcon = Objects.requireNonNull(AppCompatResources.getDrawable(mContext, mPlaceholderIcon));
        final ImageView iv = (ImageView) convertView.findViewById(R.id.iv_icon);
        if (iv != null) {
            // Cancels any Picasso load still aimed at this reused ImageView, so an earlier row's
            // image cannot land after the new one is set.
            Picasso.get().cancelRequest(iv);
        }
        if(child.mEntryImage != null && iv != null) {
            if(child.mEntryImage.equals("")) {
                iv.setImageDrawable(placeholderIcon);
            } else {
                // With a null type, getIdentifier needs a fully qualified name such as
                // package:type/name; it returns 0 when nothing matches, and the string is then
                // loaded as an image URL.
                int entryImageResId = mContext.getResources().getIdentifier(child.mEntryImage.toString(), null, mContext.getPackageName());
                if(entryImageResId != 0) {
                    iv.setImageDrawable(ContextCompat.getDrawable(mContext, entryImageResId));
                } else {
                    Picasso.get().load(child.mEntryImage.toString()).placeholder(placeholderIcon).error(placeholderIcon).into(iv);
                }
            }
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Child> children = mGroupChildren.get(groupPosition);
        // A group index with no list counts as having no children.
        return children != null ? children.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CharSequence headerTitle = (CharSequence) getGroup(groupPosition);
        LayoutInflater layoutInflater = (LayoutInflater) LayoutInflater.from(mContext);

        // A null or empty label picks a separate layout; a new view is inflated on every call, so
        // convertView is not reused here.
        if (headerTitle != null && !headerTitle.equals("")) {
            convertView = layoutInflater.inflate(R.layout.expandablelistpreference_group_layout, parent, false);
        } else {
            convertView = layoutInflater.inflate(R.layout.expandablelistpreference_empty_group_layout, parent, false);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);

        // The label is only set when the chosen layout contains lblListHeader.
        if (lblListHeader != null) {
            lblListHeader.setText(headerTitle);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}

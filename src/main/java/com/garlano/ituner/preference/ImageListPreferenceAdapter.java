/*
 * Renders a single-level list of preference entries, each row a checkable title plus an icon, from
 * three parallel arrays indexed by list position. The row whose value equals the selected value is
 * checked. Icons come from a resource name or a URL through Picasso, with a fixed placeholder
 * drawable as fallback.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.garlano.itunerlib.R;
import androidx.appcompat.content.res.AppCompatResources;
import com.squareup.picasso.Picasso;

import java.util.Objects;

public class ImageListPreferenceAdapter extends ArrayAdapter<CharSequence> {

    /**
     * View references kept in a row's tag, so findViewById runs once per inflated row.
     */
    public static class Holder {
        public CheckedTextView mTitle;
        public ImageView mIcon;
    }

    private final int mResource;
    /**
     * Reassigned on every getView call, so it only holds the holder of the row being bound.
     */
    private Holder mHolder;
    private CharSequence[] mEntries;
    private CharSequence[] mEntryImages;
    private CharSequence[] mEntryValues;
    private CharSequence mSelectedValue;

    public ImageListPreferenceAdapter(Context context, int resource, CharSequence selectedValue, CharSequence[] entries, CharSequence[] entryImages, CharSequence[] entryValues) {
        // The base adapter receives entries, so the row count is entries.length; the image and
        // value arrays must be at least that long.
        super(context, resource, entries);
        mResource = resource;
        mEntries = entries;
        mEntryImages = entryImages;
        mEntryValues = entryValues;
        mSelectedValue = selectedValue;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            convertView = layoutInflater.inflate(mResource, parent, false);

            mHolder = new Holder();
            mHolder.mTitle = (CheckedTextView) convertView.findViewById(android.R.id.text1);
            mHolder.mIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            // Stored so that a reused convertView returns its holder from getTag instead of
            // repeating the lookups.
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }

        CharSequence entryValue = mEntryValues[position];
        CharSequence entry = mEntries[position];
        if (entry != null && mHolder.mTitle != null) {
            mHolder.mTitle.setText(entry);
            // selectedValue must be non-null or this throws; a null entry value just leaves the
            // row unchecked.
            boolean check = mSelectedValue.equals(entryValue);
            mHolder.mTitle.setChecked(check);
        }

        Drawable placeholderIcon = Objects.requireNonNull(AppCompatResources.getDrawable(getContext(), R.drawable.mytuner_vec_placeholder_stations));
        CharSequence entryImage = mEntryImages[position];
        if (mHolder.mIcon != null) {
            // Cancels a pending load aimed at this reused ImageView before the new image is
            // chosen.
            Picasso.get().cancelRequest(mHolder.mIcon);
        }
        if (entryImage != null && mHolder.mIcon != null) {
            if (entryImage.equals("")) {
                mHolder.mIcon.setImageDrawable(placeholderIcon);
            } else {
                // A name that resolves to a resource id is loaded from that id, and a 0 result
                // means the string is used as a URL. Both paths scale the image into the view with
                // fit and centerInside and show the placeholder while loading or on error.
                int entryImageResId = getContext().getResources().getIdentifier(entryImage.toString(), null, getContext().getPackageName());
                if(entryImageResId != 0) {
                    Picasso.get().load(entryImageResId).fit().centerInside().placeholder(placeholderIcon).error(placeholderIcon).into(mHolder.mIcon);
                } else {
                    Picasso.get().load(entryImage.toString()).fit().centerInside().placeholder(placeholderIcon).error(placeholderIcon).into(mHolder.mIcon);
                }
            }
        }

        return convertView;
    }

}

/*
 * Mutable, Parcelable holder of one ad's display settings: index, placement, size, closable,
 * skippable and mute flags, and a category. Setters return this so calls can be chained.
 * writeToParcel and the private Parcel constructor must handle fields in exactly the same order.
 * Placement and category travel as strings through their toValue and fromValue helpers, and
 * booleans travel as single bytes, 1 or 0.
 */
package com.tappx.ads;

import android.os.Parcel;
import android.os.Parcelable;

public class AdSettings3 implements Parcelable {

    private int index;
    private Placement position;
    private int width;
    private int height;
    private boolean closable;
    private boolean skippable;
    private boolean mute;
    private Category category;

    /**
     * Only position gets an explicit default; the numeric fields start at 0, the flags at false
     * and the category at null.
     */
    public AdSettings3() {
        this.position = Placement.NONE;
    }

    public int getIndex() {
            return index;
    }

    public AdSettings3 setIndex(int index) {
            this.index = index;
            return this;
    }

    public Placement getPosition() {
            return position;
    }

    public AdSettings3 setPosition(Placement position) {
            // Null is replaced by NONE, so this setter never stores a null placement.
            this.position = position == null ? Placement.NONE : position;
            return this;
    }

    public int getWidth() {
            return width;
    }

    public AdSettings3 setWidth(int width) {
            this.width = width;
            return this;
    }

    public int getHeight() {
            return height;
    }

    public AdSettings3 setHeight(int height) {
            this.height = height;
            return this;
    }

    public boolean isClosable() {
            return closable;
    }

    public AdSettings3 setClosable(boolean closable) {
            this.closable = closable;
            return this;
    }

    public boolean isSkippable() {
            return skippable;
    }

    public AdSettings3 setSkippable(boolean skippable) {
            this.skippable = skippable;
            return this;
    }

    public boolean isMute() {
            return mute;
    }

    public AdSettings3 setMute(boolean mute) {
            this.mute = mute;
            return this;
    }

    public Category getCategory() {
            return category;
    }

    public AdSettings3 setCategory(Category category) {
            this.category = category;
            return this;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
            // The write order is index, closable, position, width, height, mute, skippable,
            // category, which differs from the declaration order; the Parcel constructor reads in
            // this same order, so any field added or moved must change in both places.
            dest.writeInt(this.index);
            dest.writeByte((byte) (this.closable ? 1 : 0));
            dest.writeString(Placement.toValue(this.position));
            dest.writeInt(this.width);
            dest.writeInt(this.height);
            dest.writeByte((byte) (this.mute ? 1 : 0));
            dest.writeByte((byte) (this.skippable ? 1 : 0));
            dest.writeString(Category.toValue(this.category));
    }

    private AdSettings3(Parcel in) {
            this.index = in.readInt();
            // Any non-zero byte reads as true, matching the 1 or 0 written for each flag.
            this.closable = (in.readByte() != 0);
            // The placement comes back through Placement.fromValue rather than setPosition, so the
            // NONE substitution for null is not applied on this path.
            this.position = Placement.fromValue(in.readString());
            this.width = in.readInt();
            this.height = in.readInt();
            this.mute = (in.readByte() != 0);
            this.skippable = (in.readByte() != 0);
            this.category = Category.fromValue(in.readString());
    }

    /**
     * Android uses this Creator to rebuild instances and arrays of them from a Parcel.
     */
    public static final Creator<AdSettings3> CREATOR = new Creator<AdSettings3>() {
        @Override
        public AdSettings3 createFromParcel(Parcel source) {
            return new AdSettings3(source);
        }

        @Override
        public AdSettings3[] newArray(int size) {
            return new AdSettings3[size];
        }

    };
}

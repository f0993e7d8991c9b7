package com.tappx.ads;

/**
 * The screen orientation an ad is made for, kept in a parcel as its name.
 */
public enum Category {
    ANY,
    PORTRAIT,
    LANDSCAPE;

    public static String toValue(Category category) {
        return category == null ? null : category.name();
    }

    /**
     * Missing or unknown names give null: no orientation was set.
     */
    public static Category fromValue(String value) {
        if (value != null) {
            for (Category category : values()) {
                if (category.name().equals(value)) {
                    return category;
                }
            }
        }
        return null;
    }
}

package com.garlano.mytunerlib.database;

import com.garlano.mytunerlib.domain.ImageRef;

/**
 * Room type converter between an entity's ImageRef and the integer in its table's `image_id`
 * column.
 */
public final class EqualizerConverters {
    public static ImageRef toImageRef(int id) {
        return new ImageRef(id);
    }

    public final long from(ImageRef ref) {
        return ref.id;
    }
}

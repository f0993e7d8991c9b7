/*
 * Maps the Cursor's current row to one object, or to null.
 */
package p.haeg.mediation;

import android.database.Cursor;

import androidx.annotation.Nullable;

public abstract class RowMapper<E> {

    @Nullable
    public abstract E readRow(Cursor cursor);

}

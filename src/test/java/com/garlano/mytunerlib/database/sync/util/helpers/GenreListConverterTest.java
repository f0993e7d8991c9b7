/*
 * Checks GenreListConverter in both directions. toJson writes a list of IndexKey as a JSON array
 * and fromJson reads it back to an equal list. Input that is not an array, or an element that
 * lacks a field, makes fromJson throw instead of returning a partial list.
 */
package com.garlano.mytunerlib.database.sync.util.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.garlano.mytunerlib.cache.key.index.IndexKey;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class GenreListConverterTest {
    @Test
    public void storedIndexReadsBackInOrderWithCountAndLabelInPlace() {
        List<IndexKey> keys = Arrays.asList(new IndexKey(3, 1, "x"), new IndexKey(0, 2, "android.permission.CAMERA"));

        String json = GenreListConverter.toJson(keys);

        // The constructor's first argument comes out as chant, the second as local and the third
        // as artists, and the fields are written in the order chant, artists, local.
        assertEquals("[{\"chant\":3,\"artists\":\"x\",\"local\":1},"
                + "{\"chant\":0,\"artists\":\"android.permission.CAMERA\",\"local\":2}]", json);
        assertEquals(keys, GenreListConverter.fromJson(json));
    }

    @Test
    public void textThatIsNotAnArrayFailsTheWholeParse() {
        assertThrows(IllegalStateException.class, () -> GenreListConverter.fromJson("{\"chant\":1}"));
        assertThrows(NullPointerException.class, () -> GenreListConverter.fromJson("[{\"chant\":1,\"artists\":\"y\"}]"));
    }
}

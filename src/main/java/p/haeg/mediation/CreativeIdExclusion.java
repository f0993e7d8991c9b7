/*
 * A Gson exclusion strategy that limits creativeId fields and drops jumpResult fields; no whole
 * class is excluded.
 */
package p.haeg.mediation;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

// Keeps only the first "creativeId" field seen and always skips "jumpResult".
public class CreativeIdExclusion implements ExclusionStrategy {
    /**
     * Never reset, so the count spans every class this instance is asked about. A new instance
     * starts again from zero.
     */
    public int creativeIdCount = 0;

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        if (f.getName().equals("creativeId")) {
            creativeIdCount++;
            return (creativeIdCount > 1);
        }
        return f.getName().equals("jumpResult");
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}

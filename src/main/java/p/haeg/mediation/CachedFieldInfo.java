/*
 * Records a reflected field together with a category so it can be cached. The Field itself is
 * transient, while its type name and its declaring-class path are kept as strings. matches and
 * equals compare by those strings, so a stored entry can be tied back to a Field found again by
 * reflection and reattached with setField.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;

import com.appharbr.sdk.utils.CachedFieldType;

import java.lang.reflect.Field;
import java.util.Objects;

public class CachedFieldInfo {

    /**
     * transient keeps the Field out of Gson and Java serialization; hasField tells whether one is
     * attached.
     */
    public transient Field field;
    public CachedFieldType fieldType;
    public String typeName;
    public String fieldPath;

    public CachedFieldInfo() {
    }

    public Field getField() {
        return field;
    }

    public CachedFieldType getFieldType() {
        return fieldType;
    }

    public CachedFieldInfo(Field fieldType, CachedFieldType type) {
        this.field = fieldType;
        this.fieldType = type;
        this.typeName = fieldType.getType().getName();
        // For a field count of type int declared in a.B, typeName is "int" and fieldPath is
        // "a.B.count".
        this.fieldPath = fieldType.getDeclaringClass().getName() + "." + fieldType.getName();
    }


    public boolean matches(@NonNull Field field) {
        boolean typeMatches = field.getType().getName().equals(typeName);
        // The type is checked first, so the path string is built only for candidates of the same
        // type.
        if (!typeMatches) return false;
        String fieldName = field.getDeclaringClass().getName() + "." + field.getName();
        boolean fieldMatches = fieldName.equals(fieldPath);
        return typeMatches && fieldMatches;
    }

    public void setField(Field field) {
        this.field = field;
    }

    public boolean hasField() {
        return getField() != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CachedFieldInfo that = (CachedFieldInfo) o;
        // The Field itself is left out, so two entries with the same category, type and path are
        // equal whether or not a Field is attached.
        return fieldType == that.fieldType && typeName.equals(that.typeName) && fieldPath.equals(that.fieldPath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fieldType, typeName, fieldPath);
    }
}

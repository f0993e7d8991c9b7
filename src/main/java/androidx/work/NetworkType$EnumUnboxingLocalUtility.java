/*
 * Static helpers that each wrap one short, fixed sequence of calls: building strings, setting text
 * spans, combining hash codes, running SQL statements, filling maps and lists, and mapping small
 * integer codes to names or numbers. The methods share no state and do not call each other. Each
 * one works only on its arguments and, for some, returns a result built from them.
 */
package androidx.work;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Pair;

import androidx.media3.common.Format;
import androidx.media3.common.util.Log;
import androidx.media3.extractor.TrackOutput;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public abstract class NetworkType$EnumUnboxingLocalUtility {
    public static void m(Format.Builder builder, TrackOutput trackOutput) {
        trackOutput.format(builder.build());
    }

    public static void m(StringBuilder sb, String str, long j, String str2) {
        sb.append(str);
        sb.append(j);
        sb.append(str2);
    }

    public static void m(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }

    public static void m(SpannableStringBuilder spannableStringBuilder, int i, int i2, int i3) {
        spannableStringBuilder.setSpan(new UnderlineSpan(), i, i2, i3);
    }

    public static void m(String str, String str2, ArrayList arrayList) {
        arrayList.add(new Pair(str, str2));
    }

    public static String m(StringBuilder sb, long j, char c) {
        sb.append(j);
        sb.append(c);
        return sb.toString();
    }

    public static String m(StringBuilder sb, String str, char c) {
        sb.append(str);
        sb.append(c);
        return sb.toString();
    }

    public static String m(StringBuilder sb, List list, char c) {
        sb.append(list);
        sb.append(c);
        return sb.toString();
    }

    public static String m(StringBuilder sb, boolean z, char c) {
        sb.append(z);
        sb.append(c);
        return sb.toString();
    }

    /**
     * Code 1 maps to 1 and code 2 maps to 2. Any other code reaches `throw null`, which throws a
     * NullPointerException.
     */
    public static int getValue(int i) {
        if (i != 1) {
            if (i == 2) {
                return 2;
            }
            throw null;
        }
        return 1;
    }

    /**
     * Codes 1 to 6 map to constant names. Any other code, including 0, returns the four-character
     * text "null", not a null reference.
     */
    public static String stringValueOf(int i) {
        switch (i) {
            case 1:
                return "NOT_REQUIRED";
            case 2:
                return "CONNECTED";
            case 3:
                return "UNMETERED";
            case 4:
                return "NOT_ROAMING";
            case 5:
                return "METERED";
            case 6:
                return "TEMPORARILY_UNMETERED";
            default:
                return "null";
        }
    }

    /**
     * One step of a hash combination: add the new field's hash to the running value, then
     * multiply. For example, i=5, i2=3, i3=31 gives (5+3)*31=248, because Integer.hashCode(5) is
     * 5. Int overflow wraps without error.
     */
    public static int m(int i, int i2, int i3) {
        return (Integer.hashCode(i) + i2) * i3;
    }

    public static int m(int i, int i2, long j) {
        return (Long.hashCode(j) + i) * i2;
    }

    public static int m(int i, int i2, List list) {
        return (list.hashCode() + i) * i2;
    }

    /**
     * Adds i to the list as a side effect. The returned sum i2+i3 does not depend on i or on the
     * list.
     */
    public static int m(int i, ArrayList list, int i2, int i3) {
        list.add(Integer.valueOf(i));
        return i2 + i3;
    }

    /**
     * Same shape as stringValueOf, over a different set of five codes. Unknown codes return the
     * text "null".
     */
    public static String stringValueOf$1(int i) {
        switch (i) {
            case 1:
                return "MERGE";
            case 2:
                return "ADD";
            case 3:
                return "SUBTRACT";
            case 4:
                return "INTERSECT";
            case 5:
                return "EXCLUDE_INTERSECTIONS";
            default:
                return "null";
        }
    }

    /**
     * Codes 1 to 5 map to 0 to 4, one less than the code. Any other code throws a
     * NullPointerException through `throw null`.
     */
    public static long getMValue(int i) {
        if (i == 1) {
            return 0L;
        }
        if (i == 2) {
            return 1L;
        }
        if (i == 3) {
            return 2L;
        }
        if (i != 4) {
            if (i != 5) {
                throw null;
            }
            return 4L;
        }
        return 3L;
    }

    public static StringBuilder m(String str, String str2) {
        return new StringBuilder(str).append(str2);
    }

    /**
     * Writes into the caller's builder, so any text already in sb stays in front of the label.
     */
    public static String m(RecyclerView view, StringBuilder sb) {
        // RecyclerView.exceptionLabel() is package-private: the same label from public members.
        sb.append(" ").append(view).append(", adapter:").append(view.getAdapter())
                .append(", layout:").append(view.getLayoutManager()).append(", context:").append(view.getContext());
        return sb.toString();
    }

    /**
     * Puts the column under str, replacing any earlier column with the same key. It then returns a
     * new empty set whose initial capacity is i.
     */
    public static HashSet m(HashMap hashMap, String str, TableInfo.Column tableInfo$Column, int i) {
        hashMap.put(str, tableInfo$Column);
        return new HashSet(i);
    }

    public static String m(int i, String str, String str2) {
        return str + str2 + i;
    }

    public static String m(String str, TableInfo tableInfo, String str2, TableInfo tableInfo2) {
        return new StringBuilder(str).append(tableInfo).append(str2).append(tableInfo2).toString();
    }

    public static String m(String str, String str2, String str3, String str4) {
        return str + str2 + str3 + str4;
    }

    /**
     * Scales a difference and caps it. For example, a=10, b=4, mul=3, max=15 gives min(18, 15) =
     * 15. A negative difference is returned as is, because only the upper bound is applied.
     */
    public static int m(int a, int b, int mul, int max) {
        return Math.min((a - b) * mul, max);
    }

    /**
     * Always throws ClassCastException and ignores x.
     */
    public static void m(Object x) {
        throw new ClassCastException();
    }

    /**
     * Color.rgb packs the three components with full alpha, and the packed int is stored boxed
     * under str.
     */
    public static void m(int red, int green, int blue, HashMap hashMap, String str) {
        hashMap.put(str, Color.rgb(red, green, blue));
    }

    public static void m(int i, SpannableStringBuilder spannableStringBuilder, int i2, int i3, int i4) {
        spannableStringBuilder.setSpan(new StyleSpan(i), i2, i3, i4);
    }

    /**
     * Runs the four statements in argument order. If one throws, the statements after it are not
     * run.
     */
    public static void m(SupportSQLiteDatabase supportSQLiteDatabase, String str, String str2, String str3, String str4) {
        supportSQLiteDatabase.execSQL(str);
        supportSQLiteDatabase.execSQL(str2);
        supportSQLiteDatabase.execSQL(str3);
        supportSQLiteDatabase.execSQL(str4);
    }

    /**
     * Argument order matters: str3 is the log tag, and str followed by str2 is the message.
     */
    public static void m(String str, String str2, String str3) {
        Log.w(str3, new StringBuilder(str).append(str2).toString());
    }

    /**
     * Returns the i-th element from the end, so i=1 gives the last element. When i is 0 or larger
     * than the size, get throws IndexOutOfBoundsException.
     */
    public static Object m(int i, List list) {
        return list.get(list.size() - i);
    }
}

/*
 * Adds two boxed numbers using Java's binary numeric promotion. The public add checks the left
 * operand's runtime type, unboxes it to int, long, float or double, and passes it to a private
 * overload that does the same for the right operand. The sum is therefore computed in the wider of
 * the two primitive types and returned boxed as Integer, Long, Float or Double. Byte and Short are
 * handled as int on either side.
 */
package com.bytedance.adsdk.Pgn.operator;

public class Addition {
    /**
     * With an int on the left, the sum stays Integer only when the right side is also int-sized,
     * and int overflow wraps: Integer.MAX_VALUE + 1 yields Integer.MIN_VALUE, not a Long.
     */
    private static Object add(int a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a + b.intValue();
        } else if (b instanceof Long) {
            return a + b.longValue();
        } else if (b instanceof Float) {
            return a + b.floatValue();
        } else if (b instanceof Double) {
            return a + b.doubleValue();
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + b);
        }
    }

    private static Object add(long a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a + b.intValue();
        } else if (b instanceof Long) {
            return a + b.longValue();
        } else if (b instanceof Float) {
            return a + b.floatValue();
        } else if (b instanceof Double) {
            return a + b.doubleValue();
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + b);
        }
    }


    /**
     * A float plus a Long converts the long to float, so large longs lose precision; adding a
     * Double widens the float to double instead.
     */
    private static Object add(float a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a + b.intValue();
        } else if (b instanceof Long) {
            return a + b.longValue();
        } else if (b instanceof Float) {
            return a + b.floatValue();
        } else if (b instanceof Double) {
            return a + b.doubleValue();
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + b);
        }
    }


    private static Object add(double a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a + b.intValue();
        } else if (b instanceof Long) {
            return a + b.longValue();
        } else if (b instanceof Float) {
            return a + b.floatValue();
        } else if (b instanceof Double) {
            return a + b.doubleValue();
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + b);
        }
    }

    /**
     * Any Number outside the four handled families, such as BigDecimal or AtomicInteger, falls to
     * the final branch and raises UnsupportedOperationException. A null left operand does the same
     * here, and a null right operand does the same inside the private overload.
     */
    public static Object add(Number a, Number b) {
        if (a instanceof Integer || a instanceof Short || a instanceof Byte) {
            return add(a.intValue(), b);
        } else if (a instanceof Long) {
            return add(a.longValue(), b);
        } else if (a instanceof Float) {
            return add(a.floatValue(), b);
        } else if (a instanceof Double) {
            return add(a.doubleValue(), b);
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + a);
        }
    }
}

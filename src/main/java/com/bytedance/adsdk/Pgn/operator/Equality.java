/*
 * Tests whether two boxed numbers are equal by value rather than by boxed type. The public isEqual
 * unboxes the left operand by runtime type and passes it to a private overload that unboxes the
 * right one. The primitive == then widens both sides to the wider type, so Integer 1 equals Double
 * 1.0 even though Integer.equals would return false for that pair.
 */
package com.bytedance.adsdk.Pgn.operator;

public class Equality {
    private static boolean isEqual(int a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a == b.intValue();
        } else if (b instanceof Long) {
            return a == b.longValue();
        } else if (b instanceof Float) {
            return a == b.floatValue();
        } else if (b instanceof Double) {
            return a == b.doubleValue();
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + b);
        }
    }

    /**
     * Comparing a long with a float converts the long to float first, so distinct values can
     * match: 16777217L and 16777216f compare equal because 16777217 rounds to 16777216 as a float.
     */
    private static boolean isEqual(long a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a == b.intValue();
        } else if (b instanceof Long) {
            return a == b.longValue();
        } else if (b instanceof Float) {
            return a == b.floatValue();
        } else if (b instanceof Double) {
            return a == b.doubleValue();
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + b);
        }
    }


    /**
     * Float against Double widens the float, so 0.1f does not equal 0.1d: the float becomes
     * 0.100000001490116..., which differs from the double nearest 0.1. NaN on either side never
     * compares equal, even to NaN.
     */
    private static boolean isEqual(float a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a == b.intValue();
        } else if (b instanceof Long) {
            return a == b.longValue();
        } else if (b instanceof Float) {
            return a == b.floatValue();
        } else if (b instanceof Double) {
            return a == b.doubleValue();
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + b);
        }
    }


    private static boolean isEqual(double a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a == b.intValue();
        } else if (b instanceof Long) {
            return a == b.longValue();
        } else if (b instanceof Float) {
            return a == b.floatValue();
        } else if (b instanceof Double) {
            return a == b.doubleValue();
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + b);
        }
    }

    /**
     * Returns a primitive boolean. Unsupported Number types and null operands throw
     * UnsupportedOperationException rather than returning false.
     */
    public static boolean isEqual(Number a, Number b) {
        if (a instanceof Integer || a instanceof Short || a instanceof Byte) {
            return isEqual(a.intValue(), b);
        } else if (a instanceof Long) {
            return isEqual(a.longValue(), b);
        } else if (a instanceof Float) {
            return isEqual(a.floatValue(), b);
        } else if (a instanceof Double) {
            return isEqual(a.doubleValue(), b);
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + a);
        }
    }
}

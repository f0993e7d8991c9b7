/*
 * Subtracts one boxed number from another using Java's binary numeric promotion. The public
 * subtract unboxes the left operand by runtime type and calls a private overload that unboxes the
 * right operand. The difference is computed in the wider of int, long, float or double and
 * returned boxed. Byte and Short count as int on both sides.
 */
package com.bytedance.adsdk.Pgn.operator;

public class Subtraction {
    /**
     * Int-sized operands stay int and wrap on overflow: Integer.MIN_VALUE - 1 yields
     * Integer.MAX_VALUE. Mixing in a Long moves the arithmetic to long, so the same subtraction
     * with Long 1 yields -2147483649.
     */
    private static Object subtract(int a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a - b.intValue();
        } else if (b instanceof Long) {
            return a - b.longValue();
        } else if (b instanceof Float) {
            return a - b.floatValue();
        } else if (b instanceof Double) {
            return a - b.doubleValue();
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + b);
        }
    }

    private static Object subtract(long a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a - b.intValue();
        } else if (b instanceof Long) {
            return a - b.longValue();
        } else if (b instanceof Float) {
            return a - b.floatValue();
        } else if (b instanceof Double) {
            return a - b.doubleValue();
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + b);
        }
    }


    /**
     * A float minus a Long converts the long to float, so large longs are rounded before
     * subtracting. Subtracting a Double widens the float, so 0.1f - 0.1d gives about 1.49e-9
     * rather than 0.
     */
    private static Object subtract(float a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a - b.intValue();
        } else if (b instanceof Long) {
            return a - b.longValue();
        } else if (b instanceof Float) {
            return a - b.floatValue();
        } else if (b instanceof Double) {
            return a - b.doubleValue();
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + b);
        }
    }


    private static Object subtract(double a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a - b.intValue();
        } else if (b instanceof Long) {
            return a - b.longValue();
        } else if (b instanceof Float) {
            return a - b.floatValue();
        } else if (b instanceof Double) {
            return a - b.doubleValue();
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + b);
        }
    }

    /**
     * Unsupported Number types such as BigInteger, and null on either side, end in
     * UnsupportedOperationException.
     */
    public static Object subtract(Number a, Number b) {
        if (a instanceof Integer || a instanceof Short || a instanceof Byte) {
            return subtract(a.intValue(), b);
        } else if (a instanceof Long) {
            return subtract(a.longValue(), b);
        } else if (a instanceof Float) {
            return subtract(a.floatValue(), b);
        } else if (a instanceof Double) {
            return subtract(a.doubleValue(), b);
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + a);
        }
    }
}

/*
 * Divides two boxed numbers using Java's binary numeric promotion. The public divide unboxes the
 * left operand according to its runtime type and delegates to a private overload that switches on
 * the right operand's type. The quotient is computed in whichever of int, long, float or double is
 * wider and is returned boxed. Byte and Short are handled as int.
 */
package com.bytedance.adsdk.Pgn.operator;

public class Division {
    /**
     * Two int-sized operands give integer division that truncates toward zero: 7 / 2 yields
     * Integer 3 and -7 / 2 yields -3, while 7 / 2.0f yields Float 3.5. An int-sized or Long zero
     * divisor throws ArithmeticException here.
     */
    private static Object divide(int a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a / b.intValue();
        } else if (b instanceof Long) {
            return a / b.longValue();
        } else if (b instanceof Float) {
            return a / b.floatValue();
        } else if (b instanceof Double) {
            return a / b.doubleValue();
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + b);
        }
    }

    private static Object divide(long a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a / b.intValue();
        } else if (b instanceof Long) {
            return a / b.longValue();
        } else if (b instanceof Float) {
            return a / b.floatValue();
        } else if (b instanceof Double) {
            return a / b.doubleValue();
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + b);
        }
    }


    /**
     * Once either side is float or double, the division is floating point, so a zero divisor does
     * not throw: 1.0f / 0 gives Infinity and 0.0f / 0 gives NaN.
     */
    private static Object divide(float a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a / b.intValue();
        } else if (b instanceof Long) {
            return a / b.longValue();
        } else if (b instanceof Float) {
            return a / b.floatValue();
        } else if (b instanceof Double) {
            return a / b.doubleValue();
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + b);
        }
    }


    private static Object divide(double a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a / b.intValue();
        } else if (b instanceof Long) {
            return a / b.longValue();
        } else if (b instanceof Float) {
            return a / b.floatValue();
        } else if (b instanceof Double) {
            return a / b.doubleValue();
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + b);
        }
    }

    /**
     * Unsupported Number types and null on either side end in UnsupportedOperationException
     * instead of a result.
     */
    public static Object divide(Number a, Number b) {
        if (a instanceof Integer || a instanceof Short || a instanceof Byte) {
            return divide(a.intValue(), b);
        } else if (a instanceof Long) {
            return divide(a.longValue(), b);
        } else if (a instanceof Float) {
            return divide(a.floatValue(), b);
        } else if (a instanceof Double) {
            return divide(a.doubleValue(), b);
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + a);
        }
    }
}

/*
 * Computes the remainder of two boxed numbers with Java's % operator after binary numeric
 * promotion. The public remainder unboxes the dividend by runtime type and delegates to a private
 * overload that unboxes the divisor. The operation therefore runs in int, long, float or double,
 * and the result is returned boxed. Byte and Short are treated as int.
 */
package com.bytedance.adsdk.Pgn.operator;

public class Remainder {
    /**
     * The sign of an integer result follows the dividend: 7 % 3 is 1, -7 % 3 is -1 and 7 % -3 is
     * 1. An int-sized or Long zero divisor throws ArithmeticException.
     */
    private static Object remainder(int a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a % b.intValue();
        } else if (b instanceof Long) {
            return a % b.longValue();
        } else if (b instanceof Float) {
            return a % b.floatValue();
        } else if (b instanceof Double) {
            return a % b.doubleValue();
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + b);
        }
    }

    private static Object remainder(long a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a % b.intValue();
        } else if (b instanceof Long) {
            return a % b.longValue();
        } else if (b instanceof Float) {
            return a % b.floatValue();
        } else if (b instanceof Double) {
            return a % b.doubleValue();
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + b);
        }
    }


    /**
     * Floating-point remainders follow the same sign rule: 5.5f % 2 gives 1.5f, and a zero divisor
     * yields NaN instead of throwing.
     */
    private static Object remainder(float a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a % b.intValue();
        } else if (b instanceof Long) {
            return a % b.longValue();
        } else if (b instanceof Float) {
            return a % b.floatValue();
        } else if (b instanceof Double) {
            return a % b.doubleValue();
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + b);
        }
    }


    private static Object remainder(double a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a % b.intValue();
        } else if (b instanceof Long) {
            return a % b.longValue();
        } else if (b instanceof Float) {
            return a % b.floatValue();
        } else if (b instanceof Double) {
            return a % b.doubleValue();
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + b);
        }
    }

    /**
     * Unsupported Number types and null operands are rejected with UnsupportedOperationException.
     */
    public static Object remainder(Number a, Number b) {
        if (a instanceof Integer || a instanceof Short || a instanceof Byte) {
            return remainder(a.intValue(), b);
        } else if (a instanceof Long) {
            return remainder(a.longValue(), b);
        } else if (a instanceof Float) {
            return remainder(a.floatValue(), b);
        } else if (a instanceof Double) {
            return remainder(a.doubleValue(), b);
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + a);
        }
    }
}

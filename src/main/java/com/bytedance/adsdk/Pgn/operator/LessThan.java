/*
 * Decides whether a left value is strictly less than a numeric right operand, using the same
 * dispatch as the greater-than check but with < in place of >. The public lessThan unboxes a boxed
 * Integer, Short, Byte, Long, Float or Double by runtime type, or parses a String into a float. A
 * private overload then picks the right operand's type, so both sides are compared after widening.
 * The result is a boxed Boolean returned as Object.
 */
package com.bytedance.adsdk.Pgn.operator;

public class LessThan {
    /**
     * Strict comparison means equal values give false: lessThan(5, 5) and lessThan(5, 5.0) both
     * return false. NaN on either side also gives false.
     */
    private static Object lessThan(int a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a < b.intValue();
        } else if (b instanceof Long) {
            return a < b.longValue();
        } else if (b instanceof Float) {
            return a < b.floatValue();
        } else if (b instanceof Double) {
            return a < b.doubleValue();
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + b);
        }
    }

    private static Object lessThan(long a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a < b.intValue();
        } else if (b instanceof Long) {
            return a < b.longValue();
        } else if (b instanceof Float) {
            return a < b.floatValue();
        } else if (b instanceof Double) {
            return a < b.doubleValue();
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + b);
        }
    }


    /**
     * Float against Double widens the float, so lessThan(0.1f, 0.1d) is false: 0.1f widens to
     * slightly more than the double 0.1.
     */
    private static Object lessThan(float a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a < b.intValue();
        } else if (b instanceof Long) {
            return a < b.longValue();
        } else if (b instanceof Float) {
            return a < b.floatValue();
        } else if (b instanceof Double) {
            return a < b.doubleValue();
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + b);
        }
    }


    private static Object lessThan(double a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a < b.intValue();
        } else if (b instanceof Long) {
            return a < b.longValue();
        } else if (b instanceof Float) {
            return a < b.floatValue();
        } else if (b instanceof Double) {
            return a < b.doubleValue();
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + b);
        }
    }

    /**
     * A String left operand goes through Float.parseFloat, so "4.5" against Integer 5 compares
     * 4.5f < 5.0f and returns true. Text that cannot be parsed becomes
     * UnsupportedOperationException, and a null left operand reaches a.getClass() and throws
     * NullPointerException.
     */
    public static Object lessThan(Object a, Number b) {
        if (a instanceof Integer || a instanceof Short || a instanceof Byte) {
             return lessThan(((Number) a).intValue(), b);
        } else if (a instanceof Long) {
            return lessThan(((Long) a).longValue(), b);
        } else if (a instanceof Float) {
            return lessThan(((Float) a).floatValue(), b);
        } else if (a instanceof Double) {
            return lessThan(((Double) a).doubleValue(), b);
        } else if (a instanceof String) {
            // Numeric strings are compared as floats
            try {
                float featureValue = Float.parseFloat((String) a);
                return lessThan(featureValue, b);
            } catch (NumberFormatException e) {
                throw new UnsupportedOperationException(a.getClass().getName().concat("This type of addition operation is not supported"));
            }
        } else {
            throw new UnsupportedOperationException(a.getClass().getName().concat("This type of addition operation is not supported"));
        }
    }
}

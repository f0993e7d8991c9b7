/*
 * Decides whether a left value is strictly greater than a numeric right operand and returns the
 * answer as a boxed Boolean typed as Object. The public greaterThan accepts any Object on the
 * left: boxed numbers are unboxed by runtime type, and a String is parsed with Float.parseFloat
 * and then treated as a float. Each private overload then switches on the right operand's type, so
 * the comparison runs on the wider primitive type after Java's usual widening.
 */
package com.bytedance.adsdk.Pgn.operator;

public class GreaterThan {
    /**
     * Mixed comparisons follow Java promotion: int 3 against Double 2.5 compares 3.0 > 2.5 and
     * returns true. Any comparison involving NaN returns false.
     */
    private static Object greaterThan(int a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a > b.intValue();
        } else if (b instanceof Long) {
            return a > b.longValue();
        } else if (b instanceof Float) {
            return a > b.floatValue();
        } else if (b instanceof Double) {
            return a > b.doubleValue();
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + b);
        }
    }

    private static Object greaterThan(long a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a > b.intValue();
        } else if (b instanceof Long) {
            return a > b.longValue();
        } else if (b instanceof Float) {
            return a > b.floatValue();
        } else if (b instanceof Double) {
            return a > b.doubleValue();
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + b);
        }
    }


    private static Object greaterThan(float a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a > b.intValue();
        } else if (b instanceof Long) {
            return a > b.longValue();
        } else if (b instanceof Float) {
            return a > b.floatValue();
        } else if (b instanceof Double) {
            return a > b.doubleValue();
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + b);
        }
    }


    private static Object greaterThan(double a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a > b.intValue();
        } else if (b instanceof Long) {
            return a > b.longValue();
        } else if (b instanceof Float) {
            return a > b.floatValue();
        } else if (b instanceof Double) {
            return a > b.doubleValue();
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" + b);
        }
    }

    /**
     * The parameter a is Object rather than Number so that textual values can be compared. A null
     * a matches no branch and reaches a.getClass() in the last branch, which throws
     * NullPointerException.
     */
    public static Object greaterThan(Object a, Number b) {
        if (a instanceof Integer || a instanceof Short || a instanceof Byte) {
             return greaterThan(((Number) a).intValue(), b);
        } else if (a instanceof Long) {
            return greaterThan(((Long) a).longValue(), b);
        } else if (a instanceof Float) {
            return greaterThan(((Float) a).floatValue(), b);
        } else if (a instanceof Double) {
            return greaterThan(((Double) a).doubleValue(), b);
        } else if (a instanceof String) {
            // Numeric strings are compared as floats
            try {
                // Float.parseFloat accepts forms such as "2.5", " 3 " with surrounding whitespace,
                // "1e3" and "NaN". Parsing to float means "16777217" becomes 16777216 before
                // comparing. Text such as "abc" throws NumberFormatException, which is rethrown as
                // UnsupportedOperationException with a message that starts with java.lang.String.
                float featureValue = Float.parseFloat((String) a);
                return greaterThan(featureValue, b);
            } catch (NumberFormatException e) {
                throw new UnsupportedOperationException(a.getClass().getName().concat("This type of addition operation is not supported"));
            }
        } else {
            // Other left types, for example Boolean or BigDecimal, are rejected with the runtime
            // class name prefixed to the message.
            throw new UnsupportedOperationException(a.getClass().getName().concat("This type of addition operation is not supported"));
        }
    }
}

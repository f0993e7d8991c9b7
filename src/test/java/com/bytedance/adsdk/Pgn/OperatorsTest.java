package com.bytedance.adsdk.Pgn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bytedance.adsdk.Pgn.operator.Addition;
import com.bytedance.adsdk.Pgn.operator.Division;
import com.bytedance.adsdk.Pgn.operator.Equality;
import com.bytedance.adsdk.Pgn.operator.GreaterThan;
import com.bytedance.adsdk.Pgn.operator.LessThan;
import com.bytedance.adsdk.Pgn.operator.Remainder;
import com.bytedance.adsdk.Pgn.operator.Subtraction;

import java.math.BigDecimal;

import org.junit.Test;

public class OperatorsTest {
    @Test
    public void evaluatesAnExpressionThroughEachOperator() {
        // (7 - 2.5f) / 2 + 10L % 4 evaluates to 4.25f
        Number difference = (Number) Subtraction.subtract(7, 2.5f);
        Number quotient = (Number) Division.divide(difference, 2);
        Number sum = (Number) Addition.add(quotient, (Number) Remainder.remainder(10L, 4));
        assertEquals(4.25f, sum);
        assertTrue(Equality.isEqual(sum, 4.25d));
        assertEquals(true, GreaterThan.greaterThan(sum, 4));
        assertEquals(false, LessThan.lessThan(sum, 4L));
    }

    @Test
    public void promotesToTheWiderTypeAndKeepsIntegerArithmetic() {
        assertEquals(Integer.MIN_VALUE, Addition.add((byte) 1, Integer.MAX_VALUE));
        assertEquals(5L, Addition.add(2, 3L));
        assertEquals(-3, Division.divide(-7, 2));
        assertEquals(-1, Remainder.remainder(-7, 3));
        assertThrows(ArithmeticException.class, () -> Division.divide(1L, 0));
        assertEquals(Float.POSITIVE_INFINITY, Division.divide(1f, 0));
    }

    @Test
    public void comparesNumericStringsAndRejectsOtherOperands() {
        assertEquals(true, GreaterThan.greaterThan("3.5", 3));
        assertEquals(true, LessThan.lessThan("2", 3d));
        assertFalse(Equality.isEqual(1, 2L));
        assertThrows(UnsupportedOperationException.class, () -> GreaterThan.greaterThan("abc", 1));
        assertThrows(UnsupportedOperationException.class, () -> Addition.add(new BigDecimal("1"), 1));
        assertThrows(UnsupportedOperationException.class, () -> Subtraction.subtract(1, new BigDecimal("1")));
    }
}

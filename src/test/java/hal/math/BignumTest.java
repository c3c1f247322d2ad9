/*
 * Builds the same value as a Bignum and as a java.math.BigInteger from one array of 31-bit digits,
 * then compares their decimal strings. The tests cover division and remainder for every sign pair,
 * shifts that reach zero, and results that must reduce to a plain zero.
 */
package hal.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;

import org.junit.Test;

/**
 * Bignum's arithmetic against java.math.BigInteger.
 */
public class BignumTest
{
    /**
     * A is 5 + 6·2^31 + 7·2^62 and B is 1 + 2^31 + 2^62.
     */
    private static final int[] A = {5, 6, 7};
    private static final int[] B = {1, 1, 1};

    /** the number of the 31-bit digits, least significant first */
    private static Bignum num(int[] digits, boolean neg)
    {
        Bignum b = new Bignum(digits);
        if (neg)
            b.negate();
        return b;
    }

    private static BigInteger big(int[] digits, boolean neg)
    {
        BigInteger b = BigInteger.ZERO;
        // Horner's rule, most significant digit first, so {7, 3} gives 3·2^31 + 7.
        for (int i = digits.length - 1; i >= 0; i--)
            b = b.shiftLeft(31).add(BigInteger.valueOf(digits[i]));
        return neg ? b.negate() : b;
    }

    @Test
    public void dividesWithTheSignsOfBigInteger()
    {
        // Covers one-digit and multi-digit values; {1, 0, 1} is 2^62 + 1, which has a zero middle
        // digit.
        int[][] values = {{10}, {3}, {7, 3}, {1, 0, 1}};
        for (int i = 0; i < values.length; i++)
            for (int j = 0; j < values.length; j++)
                for (int signs = 0; signs < 4; signs++) {
                    BigInteger a = big(values[i], (signs & 1) != 0), b = big(values[j], (signs & 2) != 0);
                    String what = a + " / " + b;
                    // BigInteger divides toward zero and gives the remainder the dividend's sign;
                    // for example -10 / 3 is -3 with remainder -1. Fresh operands keep the two
                    // assertions apart.
                    assertEquals(what, a.divide(b).toString(), num(values[i], (signs & 1) != 0).diveq(num(values[j], (signs & 2) != 0)).toString());
                    assertEquals(what, a.remainder(b).toString(), num(values[i], (signs & 1) != 0).modeq(num(values[j], (signs & 2) != 0)).toString());
                }
    }

    @Test
    public void shiftsToZeroAndBack()
    {
        // Shifting 1 right by 1 or by a whole 31-bit digit must leave no bits.
        assertEquals(0, Bignum.rshift2(new Bignum(1), 1).countbits());
        assertEquals(0, new Bignum(1).rshifteq(1).countbits());
        assertEquals(0, Bignum.rshift2(new Bignum(1), 31).countbits());
        assertEquals(0, new Bignum(1).rshifteq(31).countbits());
        assertTrue(new Bignum(0).lshifteq(31).zero());
        assertTrue(Bignum.lshift2(new Bignum(0), 31).zero());
        Bignum a = num(A, false);
        a.rshifteq(31);
        // Dropping the low digit leaves 6 + 7·2^31, and one left shift doubles that to 12 +
        // 14·2^31.
        assertEquals(big(A, false).shiftRight(31).shiftLeft(1).toString(), a.lshifteq(1).toString());
    }

    @Test
    public void keepsNoDigitsAboveTheNumber()
    {
        // 2^31 mod 3 is 2 and 2^62 mod 3 is 1, so A mod 3 is (5 + 12 + 7) mod 3 = 0 and want
        // equals B.
        String want = big(A, false).remainder(BigInteger.valueOf(3)).add(big(B, false)).toString();
        Bignum a = num(A, false);
        a.modeq(new Bignum(3));
        assertEquals(want, a.addeq(num(B, false)).toString());
        Bignum rem = new Bignum();
        // div2 puts the remainder into rem, which is checked the same way as modeq.
        Bignum.div2(num(A, false), new Bignum(3), rem);
        assertEquals(want, rem.addeq(num(B, false)).toString());
        assertEquals("0", Bignum.mul2(new Bignum(0), num(A, false)).toString());
        assertEquals("0", new Bignum(0).muleq(num(A, false)).toString());
        // Zero times a negative number must compare, print and test equal as an ordinary zero.
        Bignum zero = new Bignum(0).muleq(num(A, true));
        assertTrue(zero.equals(new Bignum(0)) && Bignum.cmp2(zero, new Bignum(0)) == 0 && zero.toString().equals("0"));
    }
}

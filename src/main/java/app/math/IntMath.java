/*
 * Integer division and base-2 logarithm under a chosen RoundingMode, plus the bit tests they rely
 * on. divide and log2 first compute the truncated or floor result with plain int arithmetic, then
 * decide per rounding mode whether to step one further; isPowerOfTwo and lessThan supply the
 * exactness and comparison bits.
 */
package app.math;

import java.util.Objects;

import java.math.RoundingMode;

public final class IntMath {

    public static int divide(int dividend, int divisor, RoundingMode roundingMode) {
        Objects.requireNonNull(roundingMode);
        if (divisor == 0) {
            throw new ArithmeticException("/ by zero");
        }
        // Java division truncates toward zero, so quotient is already the DOWN result;
        // Integer.MIN_VALUE / -1 overflows to MIN_VALUE with remainder 0 and is returned as is.
        int quotient = dividend / divisor;
        int remainder = dividend - (divisor * quotient);
        if (remainder == 0) {
            return quotient;
        }
        // -1 when dividend and divisor have different signs, else 0
        int signBits = (dividend ^ divisor) >> 31;
        // When true, the result moves one step away from zero, since signBits | 1 is -1 for
        // opposite signs and 1 otherwise. For -7 / 2: quotient -3, remainder -1, FLOOR keeps
        // increment, result -4.
        boolean increment = true;
        switch (roundingMode) {
            case UNNECESSARY:
                if (remainder != 0) {
                    increment = false;
                }
                MathPreconditions.checkRoundingUnnecessary(increment);
                break;
            case DOWN:
                increment = false;
                break;
            case CEILING:
                if (signBits < 0) {
                    increment = false;
                }
                break;
            case UP:
                break;
            case FLOOR:
                if (signBits >= 0) {
                    increment = false;
                }
                break;
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN:
                int absRemainder = Math.abs(remainder);
                // Equals 2|r| - |d|, zero on an exact tie. For 7 / 2: 1 - (2 - 1) = 0, and
                // HALF_EVEN bumps the odd quotient 3 to 4.
                int cmpRemToHalfDivisor = absRemainder - (Math.abs(divisor) - absRemainder);
                if (cmpRemToHalfDivisor == 0) {
                    if (!(roundingMode == RoundingMode.HALF_UP || (roundingMode == RoundingMode.HALF_EVEN && (quotient & 1) != 0))) {
                        increment = false;
                    }
                } else {
                    if (cmpRemToHalfDivisor <= 0) {
                        increment = false;
                    }
                }
                break;
            default:
                throw new AssertionError();
        }
        return increment ? quotient + (signBits | 1) : quotient;
    }

    public static int log2(int x, RoundingMode roundingMode) {
        int numberOfLeadingZeros;
        MathPreconditions.checkPositive("x", x);
        switch (roundingMode) {
            case UNNECESSARY:
                MathPreconditions.checkRoundingUnnecessary(isPowerOfTwo(x));
                return 31 - Integer.numberOfLeadingZeros(x);
            case DOWN:
            case FLOOR:
                // Index of the highest set bit; x = 10 gives 31 - 28 = 3.
                return 31 - Integer.numberOfLeadingZeros(x);
            case CEILING:
            case UP:
                // Using x - 1 keeps exact powers from rounding up: x = 8 gives 32 - 29 = 3, while
                // x = 9 gives 32 - 28 = 4.
                return 32 - Integer.numberOfLeadingZeros(x - 1);
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN:
                numberOfLeadingZeros = Integer.numberOfLeadingZeros(x);
                // 0xB504F333 is sqrt(2) scaled by 2^31
                return lessThan(-1257966797 >>> numberOfLeadingZeros, x) + (31 - numberOfLeadingZeros);
            default:
                throw new AssertionError();
        }
    }

    public static boolean isPowerOfTwo(int x) {
        // x & (x - 1) clears the lowest set bit, leaving zero only for a single set bit; x > 0
        // rules out 0 and Integer.MIN_VALUE.
        return x > 0 & ((x & (x + (-1))) == 0);
    }

    static int lessThan(int x, int y) {
        // The two complements cancel, so this returns the sign bit of x - y: 1 when x - y is
        // negative, else 0.
        return (~(~(x - y))) >>> 31;
    }
}

package app.math;

import java.math.RoundingMode;

/**
 * Argument and result checks for the integer math helpers in this package (IntMath).
 */
final class MathPreconditions {

    private MathPreconditions() {
    }

    /** Throws IllegalArgumentException unless x is greater than zero; role names the argument. */
    static int checkPositive(String role, int x) {
        if (x <= 0) {
            throw new IllegalArgumentException(role + " (" + x + ") must be > 0");
        }
        return x;
    }

    /** Throws ArithmeticException when a result would need rounding under RoundingMode.UNNECESSARY. */
    static void checkRoundingUnnecessary(boolean condition) {
        if (!condition) {
            throw new ArithmeticException("mode was " + RoundingMode.UNNECESSARY + ", but rounding was necessary");
        }
    }
}

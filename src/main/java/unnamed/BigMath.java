/*
 * Holds shared numeric constants and does whole-number division with a chosen rounding mode
 * through BigDecimal.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public final class BigMath {

    public static final BigInteger hexValue = new BigInteger(StringDecoder.decode("").intern(), 16);

    /**
     * Natural logarithm of 10, about 2.302585.
     */
    public static final double lnTen = Math.log(10.0d);

    /**
     * Natural logarithm of 2, about 0.693147.
     */
    public static final double lnTwo = Math.log(2.0d);

    /**
     * Dividing at scale 0 already yields a whole number, so toBigIntegerExact cannot fail; 7 / 2
     * gives 4 with HALF_UP and 3 with FLOOR. A zero divisor, or UNNECESSARY with a remainder,
     * throws ArithmeticException.
     */
    public static BigInteger divideRounded(BigInteger dividend, BigInteger divisor, RoundingMode mode) {
        BigDecimal scaledDivisor = new BigDecimal(divisor);
        return new BigDecimal(dividend).divide(scaledDivisor, 0, mode).toBigIntegerExact();
    }
}

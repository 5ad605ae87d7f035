/*
 * Multiplies and divides doubles through BigDecimals built from each value's string form, so
 * mul(0.1, 0.2) gives 0.02 rather than 0.020000000000000004.
 */
package cn.draritro.component.tools.other

import java.math.BigDecimal

object K3MathUtils {
    
    @JvmStatic
    fun mul(m1: Double, m2: Double): Double {
        return BigDecimal(m1.toString()).multiply(BigDecimal(m2.toString())).toDouble()
    }

    @JvmStatic
    @JvmOverloads
    fun div(
            dividend: Double,
            divisor: Double,
            scale: Int = 10
    ): Double {
        require(scale >= 0) { "The scale must be a positive integer or zero" }
        // div(1.0, 3.0) rounds half-up to 10 places, giving 0.3333333333. A zero divisor throws
        // ArithmeticException.
        return BigDecimal(dividend.toString()).divide(
                BigDecimal(divisor.toString()),
                scale,
                BigDecimal.ROUND_HALF_UP
        ).toDouble()
    }
    
}

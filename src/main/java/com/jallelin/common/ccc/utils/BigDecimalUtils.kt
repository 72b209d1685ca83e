/*
 * Parses each text argument to BigDecimal first; div and mul give null on unparsable input, while
 * sub treats it as 0.
 */
package com.jallelin.common.ccc.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Decimal arithmetic on numbers given as text; a value that is not a number (such as "null") or a
 * zero divisor gives null.
 */
class BigDecimalUtils {

    fun div(v1: String, v2: String, scale: Int): String? {
        val a = v1.toBigDecimalOrNull() ?: return null
        val b = v2.toBigDecimalOrNull() ?: return null
        if (b.signum() == 0) return null
        // HALF_UP at the given scale: 2 over 3 at scale 2 gives "0.67"; toPlainString keeps
        // exponent form out.
        return a.divide(b, scale, RoundingMode.HALF_UP).toPlainString()
    }

    fun mul(v1: String?, v2: String): BigDecimal? {
        val a = v1?.toBigDecimalOrNull() ?: return null
        val b = v2.toBigDecimalOrNull() ?: return null
        // The product's scale is the sum of both, so 1.5 times 2.00 gives 3.000.
        return a.multiply(b)
    }

    /** [v1] less [v2]; a missing value counts as 0. */
    fun sub(v1: String, v2: String): BigDecimal? {
        val a = v1.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val b = v2.toBigDecimalOrNull() ?: BigDecimal.ZERO
        return a.subtract(b)
    }
}

package com.lannonex.assassin.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A part of a whole as text, e.g. format(512 * 100f, 2048, 2) gives "25.00".
 */
public class PercentUtils {

    public static String format(float part, long total, int decimals) {
        if (total <= 0) {
            total = 1;
        }
        return new BigDecimal(part / total).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }
}

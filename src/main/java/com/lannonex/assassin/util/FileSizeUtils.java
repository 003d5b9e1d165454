package com.lannonex.assassin.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Byte counts in a larger unit.
 */
public class FileSizeUtils {

    /** bytes / unit, rounded half up to the given decimals (1024.0 gives KB, 1.048576E06 MB). */
    public static double toUnit(long bytes, double unit, int decimals) {
        if (unit <= 0) {
            return 0;
        }
        return new BigDecimal(bytes / unit).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }
}

/* Stand-in for an outside utility library: rounding. */
package cn.com.voltronic.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtils {
	/** value rounded half up to scale decimals. */
	public static double round(double value, int scale) {
		return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}
}

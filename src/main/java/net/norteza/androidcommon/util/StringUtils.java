/*
 * Null-tolerant helper that returns a CharSequence's length, counting null as zero.
 */
package net.norteza.androidcommon.util;

public class StringUtils {

	public static int length(CharSequence s) {
		return s == null ? 0 : s.length();
	}

}

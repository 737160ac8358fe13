/*
 * Formats byte counts in 1024-based units and millisecond durations as hour, minute and second
 * text. Negative inputs keep a leading minus.
 */
package jc.lib.lang.string;

public class JcPrintFormatAid {

	public enum JcTimeFormat {
		/** "m:ss", with hours "h:mm:ss" */
		COMPACT,
		/** always "h:mm:ss" */
		COMPACT_H,
		/** "1h 2m 3s 4ms" */
		DETAIL,
		/** "1h 2m 3s" */
		DETAIL_NO_MS,
	}

	private static final String[] BYTE_UNITS = { "B", "KB", "MB", "GB", "TB", "PB", "EB" };

	private JcPrintFormatAid() {}

	/** e.g. "512 B", "1.5 KB", "3.2 GB" (units of 1024) */
	public static String byteSizeFormat(final long pBytes) {
		final long abs = Math.abs(pBytes);
		// Below 1024 the exact count is shown, without decimals.
		if (abs < 1024) return pBytes + " " + BYTE_UNITS[0];
		int unit = 0;
		double value = pBytes;
		// Divides until the value drops below 1024 or the last unit is reached, e.g. 1536 becomes
		// 1.5 and gives "1.5 KB". String.format uses the default locale, so the decimal mark may
		// be a comma.
		while (Math.abs(value) >= 1024 && unit < BYTE_UNITS.length - 1) {
			value /= 1024;
			++unit;
		}
		return String.format("%.1f %s", Double.valueOf(value), BYTE_UNITS[unit]);
	}

	public static String hourFormat(final long pMs, final JcTimeFormat pFormat) {
		final String sign = pMs < 0 ? "-" : "";
		final long ms = Math.abs(pMs);
		// For example, 3723004 ms gives h=1, m=2, s=3, rest=4: COMPACT "1:02:03", DETAIL "1h 2m 3s
		// 4ms".
		final long h = ms / 3_600_000;
		final long m = ms / 60_000 % 60;
		final long s = ms / 1000 % 60;
		final long rest = ms % 1000;
		switch (pFormat) {
			case COMPACT:
				return h > 0 ? String.format("%s%d:%02d:%02d", sign, h, m, s) : String.format("%s%d:%02d", sign, m, s);
			case COMPACT_H:
				return String.format("%s%d:%02d:%02d", sign, h, m, s);
			case DETAIL:
				return String.format("%s%dh %dm %ds %dms", sign, h, m, s, rest);
			case DETAIL_NO_MS:
				return String.format("%s%dh %dm %ds", sign, h, m, s);
			default:
				throw new IllegalArgumentException("Unknown time format " + pFormat);
		}
	}
}

package jc.lib.lang.date;

/** time units, smallest first; the divisor is the length in nanoseconds */
public enum JcTimeUnit {
	NANOSECOND	("ns",	1L),
	MILLISECOND	("ms",	1000L * 1000L),
	SECOND		("s",	1000L * 1000L * 1000L),
	MINUTE		("min",	60L * 1000L * 1000L * 1000L),
	HOUR		("h",	60L * 60L * 1000L * 1000L * 1000L),
	DAY			("d",	24L * 60L * 60L * 1000L * 1000L * 1000L),
	YEAR		("y",	365L * 24L * 60L * 60L * 1000L * 1000L * 1000L),
	MILLENNIUM	("ky",	Long.MAX_VALUE), // 1000 years in ns do not fit a long; no long ns time reaches one
	;

	private final String	mUnit;
	private final long		mAbsoluteDivisor;

	private JcTimeUnit(final String pUnit, final long pAbsoluteDivisor) {
		this.mUnit = pUnit;
		this.mAbsoluteDivisor = pAbsoluteDivisor;
	}

	public String getUnit() { return this.mUnit; }
	public long getAbsoluteDivisor() { return this.mAbsoluteDivisor; }

	/** largest unit first */
	public static JcTimeUnit[] valuesReversed() {
		final JcTimeUnit[] values = values();
		final JcTimeUnit[] ret = new JcTimeUnit[values.length];
		for (int i = 0; i < values.length; i++) {
			ret[i] = values[values.length - 1 - i];
		}
		return ret;
	}

}

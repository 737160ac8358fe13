package jc.lib.lang.date;

import java.util.Calendar;
import java.util.Date;

/** a calendar day (year, day of year) in the default time zone */
public class JcDay {

	private final int	mYear;
	private final int	mDayOfYear;

	public JcDay(final Date pDate) {
		final Calendar cal = Calendar.getInstance();
		cal.setTime(pDate);
		this.mYear = cal.get(Calendar.YEAR);
		this.mDayOfYear = cal.get(Calendar.DAY_OF_YEAR);
	}

	public boolean isSameDay(final Date pDate) {
		if (pDate == null) return false;
		final JcDay other = new JcDay(pDate);
		return this.mYear == other.mYear && this.mDayOfYear == other.mDayOfYear;
	}

}

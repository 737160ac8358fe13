package jc.lib.lang;

import java.text.SimpleDateFormat;
import java.util.Date;

import jc.lib.lang.date.JcUDate;
import jc.lib.lang.variable.JcPrimitiveIf;

/** a point in time, created as now; persisted as one String column (its epoch milliseconds) */
public class JcDate implements JcPrimitiveIf {

	private long mTimeMs;

	public JcDate() {
		this.mTimeMs = System.currentTimeMillis();
	}

	@Override public String getPrimitiveData() {
		return String.valueOf(this.mTimeMs);
	}
	@Override public void setPrimitiveData(final String pData) {
		this.mTimeMs = Long.parseLong(pData.trim());
	}

	@Override public String toString() {
		return new SimpleDateFormat(JcUDate.FORMAT_DEFAULT).format(new Date(this.mTimeMs));
	}

}

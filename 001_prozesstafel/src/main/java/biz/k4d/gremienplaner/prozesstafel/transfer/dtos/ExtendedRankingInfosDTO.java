/*
 * JSON payload pairing a page ranking with the timing of the statistics schedule; Gson writes only
 * the fields marked @Expose. The three schedule fields are read from static StatisticsSchedule
 * getters when the object is constructed, so each instance holds a snapshot of those values.
 * formatDate turns a missing date into null instead of failing.
 */
package biz.k4d.gremienplaner.prozesstafel.transfer.dtos;

import biz.k4d.gremienplaner.prozesstafel.threads.StatisticsSchedule;
import biz.k4d.gremienplaner.prozesstafel.util.transportwrappers.PageRanking;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Date;

import jc.lib.lang.date.JcUDate;

public class ExtendedRankingInfosDTO {

	@Expose
	private final String lastCheck = formatDate(StatisticsSchedule.getLastCheckFinished());
	@Expose
	private final String nextCheck = formatDate(StatisticsSchedule.getNextCheckAt());
	@Expose
	private final long checkIntervalMinutes = StatisticsSchedule.getCheckIntervalMinutes();
	@Expose
	private final ArrayList<PageRanking> ranking;

	public ExtendedRankingInfosDTO(final ArrayList<PageRanking> pRanking) {
		this.ranking = pRanking;
	}

	private static String formatDate(final Date pDate) {
		if (pDate == null)
			return null;
		return JcUDate.JSON_FORMAT2.format(pDate);
	}

}

/*
 * Computes usage and freshness statistics for one page over all its boxes and subboxes, and hands
 * them to the page. calculateIndex must then be called with the maxima taken across every ranking,
 * and only after that do compareTo and sorting mean anything. Last, setRankAndReleasePage stores
 * the rank, reports it to the page and drops the page reference. The page field is not exposed, so
 * Gson never serializes it.
 */
package biz.k4d.gremienplaner.prozesstafel.util.transportwrappers;

import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.util.ULink;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.HashSet;

import jc.lib.lang.date.JcUDate;
import jc.lib.math.JcUMath;

public class PageRanking implements Comparable<PageRanking> {

	@Expose public final long          pageId;
	@Expose public final String        name;
	private Page page;
	@Expose public final long   mNumberOfPages;
	@Expose public final long   pageClicks;
	@Expose public final long   boxesCount;
	@Expose public final long   boxesClicks;
	@Expose public final long   boxesUptodate;
	@Expose public final long   linksCount;
	@Expose public final long   linksClicks;
	@Expose public final long   linksUptodate;
	@Expose public final double uptodateness;
	@Expose private	 	 double index;
	@Expose private		 long   rank;


	public PageRanking(Page pPage, long pNumberOfPages) {

		this.pageId					= pPage.getID();
		this.name					= pPage.getTitle();
		this.page					= pPage;
		this.mNumberOfPages			= pNumberOfPages;

		final HashSet<Box> allBoxes = this.page.getBoxesAndAllSubboxes();

		final Date boxesUpdateDate = JcUDate.getDateFromNow( -7); // Veraltet wenn nächste Aktualisierung vor mindestens einer Woche angesetzt gewesen ist.
		final Date linksUpdateDate = JcUDate.getDateFromNow(-7);

		long boxesClicks_   = 0L;
		long boxesUptodate_ = 0L;
		long linksCount_    = 0L;
		long linksClicks_   = 0L;
		long linksUptodate_ = 0L;

		for (final Box box : allBoxes) {
			boxesClicks_ += box.getClickCounter();
			// A box counts as up to date when JcUDate.isBefore reports the one-week-ago cutoff as
			// before its next date. Links use the same test on getNextUpdate.
			if (JcUDate.isBefore(boxesUpdateDate, box.getNextDate(), true)) boxesUptodate_		+= 1;
			// Each box contributes up to three single links (linkTo, diva, vtsLink) plus its link
			// list, and only those passing ULink.isValidLink are counted.
			if (ULink.isValidLink             (box.getLinkTo()))          {
				linksCount_    += 1;
				linksClicks_   += box.getLinkTo().getClickCounter();
				if (JcUDate.isBefore(linksUpdateDate, box.getLinkTo().getNextUpdate(), true)) linksUptodate_ += 1;
			}
			if (ULink.isValidLink             (box.getDiva()))            {
				linksCount_    += 1;
				linksClicks_   += box.getDiva().getClickCounter();
				if (JcUDate.isBefore(linksUpdateDate, box.getDiva().getNextUpdate(), true)) linksUptodate_ += 1;
			}
			if (ULink.isValidLink             (box.getVtsLink()))         {
				linksCount_    += 1;
				linksClicks_   += box.getVtsLink().getClickCounter();
				if (JcUDate.isBefore(linksUpdateDate, box.getVtsLink().getNextUpdate(), true)) linksUptodate_ += 1;
			}

			for (final Link link : box.getLinks()) {
				if (!ULink.isValidLink(link)) continue;
				linksCount_    += 1;
				linksClicks_   += link.getClickCounter();
				if (JcUDate.isBefore(linksUpdateDate, link.getNextUpdate(), true)) linksUptodate_ += 1;
			}
		}

		// Page clicks include the clicks of every box below the page.
		this.pageClicks     = pPage.getClickCounter() + boxesClicks_;

		this.boxesCount     = allBoxes   .size();
		this.boxesClicks    = boxesClicks_;
		this.boxesUptodate  = boxesUptodate_;

		this.linksCount     = linksCount_;
		this.linksClicks    = linksClicks_;
		this.linksUptodate  = linksUptodate_;

		// Freshness is the share of up-to-date items among all boxes and valid links. For example,
		// 3 of 4 boxes and 5 of 6 links give 8 / 10 = 0.8.
		this.uptodateness   = JcUMath.div(boxesUptodate_ + linksUptodate_, this.boxesCount + linksCount_, 0.0);

		// Called last, so every final statistic is set before the page sees this object; index and
		// rank are still unset at this point.
		this.page.updateBasicStatistics(this);
	}

	public String getPageTitle() { return this.page.getTitle(); }
	/**
	 * Arguments are reversed so that a higher index sorts first.
	 */
	@Override
	public int compareTo(PageRanking pO) { return Double.compare(pO.index, this.index); }


	/**
	 * Weights freshness at 0.6 and each click or count ratio, taken against the supplied maximum,
	 * at 0.15, 0.15 and 0.1. For example, freshness 0.8, page clicks 50/100, link clicks 20/40 and
	 * links 10/10 give 0.48 + 0.075 + 0.075 + 0.1 = 0.73.
	 */
	public double calculateIndex(double pMaxPageClicks, double pMaxLinkClicks, double pMaxLinksCount) {


		final double statisticsPageClicks  = JcUMath.div(this.pageClicks , pMaxPageClicks, 0.0);
		final double statisticsLinksClicks = JcUMath.div(this.linksClicks, pMaxLinkClicks, 0.0);
		final double statisticsLinksCount  = JcUMath.div(this.linksCount , pMaxLinksCount, 0.0);

		this.index = 0.6  *   this.uptodateness
				   + 0.15 *   statisticsPageClicks
				   + 0.15 *   statisticsLinksClicks
				   + 0.1  *   statisticsLinksCount;
		return this.index;
	}

	public double getIndex() { return this.index; }


	/**
	 * Afterwards the page reference is null, so getPageTitle must not be called on this ranking
	 * again.
	 */
	public Page setRankAndReleasePage(int pRank) {
		this.rank = pRank;
		this.page.updateRankingStatistics(this);
		final Page ret = this.page;
		this.page = null;
		return ret;
	}


	public long getRank() { return this.rank; }

}

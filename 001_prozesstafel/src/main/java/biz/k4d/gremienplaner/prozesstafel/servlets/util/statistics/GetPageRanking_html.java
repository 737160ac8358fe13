/*
 * Renders the page ranking as an HTML table for logged-in users. After the login check it builds
 * the page with JcHtmlBuilder and asks StatisticsSchedule for the ranking with updating allowed
 * and limit 0. Each ranked page id is turned into links through ULink, and the markup goes out
 * through JSON.sendPureHtml.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.statistics;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletName;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.threads.StatisticsSchedule;
import biz.k4d.gremienplaner.prozesstafel.util.ULink;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;
import biz.k4d.gremienplaner.prozesstafel.util.transportwrappers.PageRanking;

import java.io.IOException;
import java.util.ArrayList;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.format.html.JcHtmlBuilder;

@WebServlet( "/dyn/util/statistics/getPageRanking_html" )
@WebServletName( value="PT-Ranking" )
@WebServletParams
@WebServletDescription( value="Prozesstafel-Ranking anzeigen. <font color='orange'>Kann mehrere Minuten dauern, falls noch keine Statistik erstellt wurde.</font>" )
public class GetPageRanking_html extends BaseServlet {
	private static final long serialVersionUID = -4071936217903546842L;

	/**
	 * The four beans are used by ULink.getLinksToId to build the PT column, and mPageCRUD also
	 * feeds the ranking.
	 */
	@EJB private PageCRUD   mPageCRUD;
	@EJB private BoxCRUD    mBoxCRUD;
	@EJB private LinkCRUD   mLinkCRUD;
	@EJB private OptionCRUD mOptionCRUD;

	@Override
	protected void doGet_( final HttpServletRequest pReq, final HttpServletResponse pResp ) throws IOException {
		USessionManager.ensureUserLoggedIn( pReq );

		final JcHtmlBuilder html = new JcHtmlBuilder( );
		html.addMetaTitle( "PT: Page Rankings" );
		html.addH1( "Page Ranking" );
		html.addTableStart( "border='1'" );
		// The eleven headers match the eleven cells of each row by position. The percentages are
		// label text only, because this servlet computes no weighting.
		html.addTableHeader( "Rank", "PT", "Index = ", "PT Clicks (15%)", "Links Count (10%)", "Links Clicks (15%)", "Up-to-date-ness (60%) = ", "Boxes total", "Boxes up-to-date", "Links total", "Link up-to-date" );
		final ArrayList<PageRanking> ranking = StatisticsSchedule.getRanking( this.mPageCRUD, true, 0 );
		// A null ranking yields a single-cell notice row instead of data rows, and the table is
		// still closed afterwards.
		if ( ranking != null ) {
			// Each entry becomes one row. The uptodateness fraction is multiplied by 100 and
			// truncated by the int cast, so 0.857 shows as 85%. linksCount fills both the Links
			// Count and Links total columns.
			for ( final PageRanking r : ranking ) html.addTableRow(
				r.getRank() + "",
				ULink.concatLinks( ULink.getLinksToId( r.pageId, this.mPageCRUD, this.mBoxCRUD, this.mLinkCRUD, this.mOptionCRUD ) ),
				r.getIndex() + "",
				r.pageClicks + "",
				r.linksCount + "",
				r.linksClicks + "",
				( ( int )( r.uptodateness * 100.0 ) ) + "%",
				r.boxesCount + "",
				r.boxesUptodate + "",
				r.linksCount + "",
				r.linksUptodate + ""
			);
		} else html.addTableRow( "Noch kein Ranking berechnet!" );
		html.addTableEnd();

		JSON.sendPureHtml( html, pResp );
	}

}

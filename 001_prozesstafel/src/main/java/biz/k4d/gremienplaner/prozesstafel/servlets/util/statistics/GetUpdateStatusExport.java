/*
 * Builds a per-page statistics CSV for an admin and sends it as a file download. The user is
 * checked and the start is logged first. Then the header row is written, and each page except the
 * one titled like the MEINE_ARBEITSWELT default box gets one row. A row holds totals summed over
 * the sub-boxes of the page's top-level boxes, four columns for each main default box, and a link
 * to the page. The finished CSV goes to the response in one write, and the end is logged with the
 * same user.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.statistics;

import biz.valbezo.lib.jee.glassfish.io.transport.http.HttpContentType;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletName;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.valbezo.lib.jee.glassfish.servlets.UHttpServletRequest;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.ProtocolEntryCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EProtocolAction;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.UProtocol;
import biz.k4d.gremienplaner.prozesstafel.util.EDefaultBoxes;
import biz.k4d.gremienplaner.prozesstafel.util.Statistics;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.io.files.formats.csv.JcCsvWriter;
import jc.lib.lang.JcUObject;

@WebServlet( "/dyn/util/statistics/getUpdateStatusExport" )
@WebServletParams
@WebServletName       ( "PT Status-Export" )
@WebServletDescription( "Returns a csv file with statistics per page. Prozesstafel-basierten Statusbericht herunterladen. <font color='orange'>Kann mehrere Minuten dauern.</font>" )
public class GetUpdateStatusExport extends BaseServlet {

	private static final long	serialVersionUID	= 4102368527989155787L;

	@EJB
	private PageCRUD mPageCRUD;

	@EJB
	private ProtocolEntryCRUD mProtocolEntryCRUD;

	@SuppressWarnings( "static-method" )

	@Override
	protected void doGet_( HttpServletRequest pReq, HttpServletResponse pResp ) throws IOException {

		// The returned user is reused in both log entries, so the start and finish records name
		// the same admin.
		User moderator = USessionManager.ensureUserLoggedInAndAdmin( pReq );
		UProtocol.log( this.mProtocolEntryCRUD, pReq, "User " + moderator + " started /dyn/util/statistics/getUpdateStatusExport", moderator, EProtocolAction.COMPLEX_REQUEST_STARTED );

		JcCsvWriter csv = new JcCsvWriter();

		// Each row's last column is this base plus the page ID; a page with ID 42 gets linkBase +
		// "42", which opens it through the URL fragment.
		final String linkBase = UHttpServletRequest.getServerAddress( pReq ) + "index.html#!#";

		csv.addItem( "Prozesstafel" );
		csv.addItem( "Clicks auf PT" );
		csv.addItem( "Sub-Index" );

		csv.addItem( "Spezifizierte PT-Verantwortliche" );

		csv.addItem( "Waben" );
		csv.addItem( "Spezifizierte Waben-Verantwortliche" );
		csv.addItem( "Clicks auf Waben" );

		csv.addItem( "Links gesamt" );
		csv.addItem( "Links in Direkt-Verlinkungen" );
		csv.addItem( "Links in Link-Sammlungen" );
		csv.addItem( "Verantwortliche für Link-Sammlungen" );
		csv.addItem( "Clicks auf Links" );

		csv.addItem( "Waben ohne Links" );

		csv.addItem( "Waben nicht aktuell" );

		// Four header columns per main default box; the per-page loop below must add its four
		// values in the same order over the same getMains() list, or columns shift.
		for ( EDefaultBoxes subBox : EDefaultBoxes.getMains() ) {
			csv.addItem( "Waben ohne Links in " + subBox.NAME );
			csv.addItem( "Waben ohne Verantwortlichen in " + subBox.NAME );
			csv.addItem( "Waben nicht aktuell in " + subBox.NAME );
			csv.addItem( "Clicks auf Links in " + subBox.NAME );
		}

		csv.addItem( "Link zur Prozesstafel" );

		csv.newLine();

		List<Page> allPages = this.mPageCRUD.getAll();
		// Sorts the list returned by getAll in place, so rows follow the order JcUObject.compareTo
		// gives; the list must allow sorting or List.sort throws.
		allPages.sort( ( p, q ) -> JcUObject.compareTo( p, q ) );

		for ( Page page : allPages ) {

			// Skipped pages get no row at all, so the row count can be one less than the number of
			// pages.
			if ( EDefaultBoxes.MEINE_ARBEITSWELT.NAME.equals( page.getTitle() ) ) continue;

			// All counters restart at zero for each page; clickBoxes alone is a long.
			int	boxes						= 0;
			int	boxResponsibles				= 0;
			long	clickBoxes				= 0;
			int	directLinks					= 0;
			int	subLinks					= 0;
			int	subLinksResponsibles		= 0;
			int	clickLinks					= 0;
			int	boxesWithoutLinks			= 0;
			int	boxesNotuptodate			= 0;

			// Only the sub-boxes of each top-level box are handed to Statistics, so the top-level
			// boxes themselves are not counted directly; how deep each count goes is decided
			// inside Statistics.
			for ( Box mainBox : page.getBoxes() ) {
				for ( Box b : mainBox.getSubBoxes() ) {

					boxes				+= Statistics.countBoxes				( b );
					boxResponsibles		+= Statistics.countResponsibles			( b );
					clickBoxes			+= Statistics.countBoxClicks			( b );
					directLinks			+= Statistics.countDirectLinks			( b );
					subLinks			+= Statistics.countSubLinks				( b );
					subLinksResponsibles+= Statistics.countSubLinksResponsibles	( b );
					clickLinks			+= Statistics.countLinkClicks			( b );
					boxesWithoutLinks	+= Statistics.countBoxesWithoutLink		( b );
					boxesNotuptodate	+= Statistics.countBoxesNotuptodate		( b );

				}
			}

			csv.addItem( page.getTitle() );
			csv.addItem( page.getClickCounter() );
			csv.addItem( Page.countSubIndex( page ) );
			csv.addItem( page.getResponsibles().size() );
			csv.addItem( boxes );
			csv.addItem( boxResponsibles );
			csv.addItem( clickBoxes );
			// The "Links gesamt" column is the sum of the next two, e.g. 3 direct links and 5
			// collection links give 8.
			csv.addItem( directLinks + subLinks );
			csv.addItem( directLinks );
			csv.addItem( subLinks );
			csv.addItem( subLinksResponsibles );
			csv.addItem( clickLinks );
			csv.addItem( boxesWithoutLinks );
			csv.addItem( boxesNotuptodate );

			for ( EDefaultBoxes subBox : EDefaultBoxes.getMains() ) {

				// getSubBox can return null here, and that case is handled below.
				Box b = page.getSubBox( subBox );

				// a missing main box still fills its columns, so the rows stay aligned with the header
				int noLinks = 0, noResponsibles = 0, notUptodate = 0, clickCounter = 0;
				if ( b != null ) {
					for ( Box b2 : b.getSubBoxes() ) {
						noLinks				+= Statistics.countBoxesWithoutLink			( b2 );
						noResponsibles		+= Statistics.countBoxesWithoutResponsible	( b2 );
						notUptodate			+= Statistics.countBoxesNotuptodate			( b2 );
						clickCounter		+= Statistics.countLinkClicks				( b2 );
					}
				}

				csv.addItem( noLinks );
				csv.addItem( noResponsibles );
				csv.addItem( notUptodate );
				csv.addItem( clickCounter );

			}

			csv.addItem( linkBase + page.getID() );
			csv.newLine();
		}

		// The content type and disposition header are set before anything is written, since
		// headers cannot change once the body is committed.
		HttpContentType.TEXT_CSV.applyToResponse( pResp );
		pResp.addHeader( "content-disposition", "attachment; filename=\"statistics-pages-utf8.csv\"" );
		pResp.getWriter().write( csv.toString() );

		// Reached only if nothing above threw, so a started entry without a finished one marks a
		// failed export.
		UProtocol.log( this.mProtocolEntryCRUD, pReq, "User " + moderator + " finished /dyn/util/statistics/getUpdateStatusExport", moderator, EProtocolAction.COMPLEX_REQUEST_FINISHED );

	}

}

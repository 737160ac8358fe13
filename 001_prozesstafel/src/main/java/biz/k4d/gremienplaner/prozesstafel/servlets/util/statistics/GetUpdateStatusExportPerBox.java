/*
 * Builds a per-box statistics CSV for an admin and sends it as a file download. The user is
 * checked and the start is logged first. Then all boxes are loaded and sorted, and default boxes
 * and boxes whose path starts with the MEINE_ARBEITSWELT name are skipped. Each remaining box gets
 * one row: its nearest parent page, its own position and parent, link, responsible and freshness
 * counts, the names of stale links, a page link and click counts. main only prints what the joiner
 * makes of an empty list.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.statistics;

import biz.valbezo.lib.jee.glassfish.io.transport.http.HttpContentType;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletName;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.valbezo.lib.jee.glassfish.servlets.UHttpServletRequest;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.ProtocolEntryCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EProtocolAction;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.UProtocol;
import biz.k4d.gremienplaner.prozesstafel.util.EDefaultBoxes;
import biz.k4d.gremienplaner.prozesstafel.util.Statistics;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.io.files.formats.csv.JcCsvWriter;
import jc.lib.lang.JcUObject;
import jc.lib.lang.string.JcStringBuilder;

@WebServlet( "/dyn/util/statistics/getUpdateStatusExportPerBox" )
@WebServletParams
@WebServletName       ( "Hex Status-Export" )
@WebServletDescription( "Returns a csv file with statistics per box. Waben-basierten Statusbericht herunterladen. <font color='orange'>Kann mehrere Minuten dauern.</font>" )
public class GetUpdateStatusExportPerBox extends BaseServlet {

	private static final long	serialVersionUID	= 4102368527989155787L;

	@EJB
	private BoxCRUD mBoxCRUD;

	@EJB
	private ProtocolEntryCRUD mProtocolEntryCRUD;

	@SuppressWarnings( "static-method" )

	@Override
	protected void doGet_( HttpServletRequest pReq, HttpServletResponse pResp ) throws IOException {

		User moderator = USessionManager.ensureUserLoggedInAndAdmin( pReq );
		UProtocol.log( this.mProtocolEntryCRUD, pReq, "User " + moderator + " started /dyn/util/statistics/getUpdateStatusExportPerBox", moderator, EProtocolAction.COMPLEX_REQUEST_STARTED );

		JcCsvWriter sb = new JcCsvWriter();

		final String linkBase = UHttpServletRequest.getServerAddress( pReq ) + "index.html#!#";

		sb.addItem( "Prozesstafel"                     );
		sb.addItem( "Prozesstafel-Sub-Index"           );
		sb.addItem( "Wabe"                             );
		sb.addItem( "Waben-Sub-Index"                  );
		sb.addItem( "Pfad"                             );
		sb.addItem( "Kategorie"                        );
		sb.addItem( "Spezifizierte PT-Verantwortliche" );
		sb.addItem( "Link/Unterstruktur angelegt"      );
		sb.addItem( "Wabe/Links nicht aktuell"         );
		sb.addItem( "Namen der Links, die nicht aktuell sind" );
		sb.addItem( "Link zur Prozesstafel"            );
		sb.addItem( "Clicks auf Waben"                 );
		sb.addItem( "Clicks auf Links"                 );
		sb.newLine();

		List<Box> allBoxes = this.mBoxCRUD.getAll();
		allBoxes.sort( ( p, q ) -> JcUObject.compareTo( p, q ) );

		// The label lets the inner check over all default boxes skip the whole box at once.
		nextBox: for ( Box box : allBoxes ) {

			String pth = box.getPathToHere();

			// default boxes and everything below "Meine Arbeitswelt" are left out
			for ( EDefaultBoxes subBox : EDefaultBoxes.values() ) {
				if ( subBox.NAME.equals( box.getName() ) ) continue nextBox;
				// The path test does not depend on subBox, so it gives the same result on every
				// pass; a null path only turns this test off.
				if ( pth != null && pth.startsWith( EDefaultBoxes.MEINE_ARBEITSWELT.NAME ) ) continue nextBox;
			}

			// With no parent page, the title cell gets null and the sub-index cell gets 0, so the
			// row keeps its width.
			sb.addItem( box.findNextParentPage() == null ? null : box.findNextParentPage().getTitle() );
			sb.addItem( box.findNextParentPage() == null ? 0 : box.findNextParentPage().countSubIndex() );
			sb.addItem( box.getName()              );
			sb.addItem( box.countSubIndex()        );
			sb.addItem( pth );
			// "Kategorie" is the parent box's name, or empty for a box without a parent.
			sb.addItem( box.getParentBox() == null ? "" : box.getParentBox().getName() );

			// Responsibles of the box and of its link collections are added into one number, e.g.
			// 1 and 2 give 3.
			sb.addItem( Statistics.countResponsibles   ( box ) + Statistics.countSubLinksResponsibles( box ) );
			sb.addItem( Statistics.countDirectLinks     ( box ) + Statistics.countSubLinks( box ) );
			sb.addItem( Statistics.countBoxesNotuptodate( box ) );

			// Stale link names are joined with ", ", and an empty list gives whatever main prints.
			sb.addItem( JcStringBuilder.buildFromIterable( ", ", Statistics.getLinkNamesNotuptodate( box ), null, null ) );

			// The "UTF-8" literal can raise UnsupportedEncodingException, an IOException that the
			// method already declares; with no parent page, only linkBase is written.
			sb.addItem( linkBase + ( box.findNextParentPage() == null ? "" : URLEncoder.encode( box.findNextParentPage().getID() + "", "UTF-8" ) ) );

			sb.addItem( box.getClickCounter() );

			// A box that is itself a direct link always shows 0 link clicks; its clicks show up in
			// the previous column.
			sb.addItem( box.isDirectLink() ? 0 : Statistics.countLinkClicks( box ) );

			sb.newLine();
		}

		HttpContentType.TEXT_CSV.applyToResponse( pResp );
		pResp.addHeader( "content-disposition", "attachment; filename=\"statistics-boxes-utf8.csv\"" );
		pResp.getWriter().write( sb.toString() );

		UProtocol.log( this.mProtocolEntryCRUD, pReq, "User " + moderator + " finished /dyn/util/statistics/getUpdateStatusExportPerBox", moderator, EProtocolAction.COMPLEX_REQUEST_FINISHED );
	}

	/**** MAIN ***************************************************************/

	public static void main( String[] args ) {
		// Runs without a container and only shows the joiner's output for an empty list.
		System.out.println( "LIST: " + JcStringBuilder.buildFromIterable( ", ", new ArrayList<>(), null, null ) );
	}

}

/*
 * Serves the page ranking as JSON to logged-in users. After the login check it reads two optional
 * parameters and fetches the ranking from StatisticsSchedule with the page CRUD bean. The result
 * is wrapped in an ExtendedRankingInfosDTO and sent. When no ranking is returned, the DTO stays
 * null and JSON.send receives null.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.statistics;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.threads.StatisticsSchedule;
import biz.k4d.gremienplaner.prozesstafel.transfer.dtos.ExtendedRankingInfosDTO;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;
import biz.k4d.gremienplaner.prozesstafel.util.transportwrappers.PageRanking;

import java.io.IOException;
import java.util.ArrayList;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet( "/dyn/util/statistics/getPageRanking" )
@WebServletParams( { "updateIfNeeded*=[bool:false]", "limit*=[int:0]" } )
@WebServletDescription
public class GetPageRanking extends BaseServlet {
	private static final long serialVersionUID = 744990875813980653L;

	// This bean is injected by the container and is only handed to StatisticsSchedule.getRanking.
	@EJB private PageCRUD mPageCRUD;

	@Override
	protected void doGet_( final HttpServletRequest pReq, final HttpServletResponse pResp ) throws IOException {
		USessionManager.ensureUserLoggedIn( pReq );

		final JcHttpAndJsonParamResolver resolver      = new JcHttpAndJsonParamResolver( pReq );
		// Missing values fall back to false and 0, the same defaults declared in
		// @WebServletParams.
		final boolean                    updateIfNeeded                                        = resolver.get( "updateIfNeeded" ).getBool( false );
		final int                        limit                                                 = resolver.get( "limit"          ).getInt ( 0     );

		final ArrayList<PageRanking> ranking = StatisticsSchedule.getRanking( this.mPageCRUD, updateIfNeeded, limit );
		final ExtendedRankingInfosDTO dto = ranking == null ? null : new ExtendedRankingInfosDTO( ranking );
		JSON.send( dto, pResp );
	}

}

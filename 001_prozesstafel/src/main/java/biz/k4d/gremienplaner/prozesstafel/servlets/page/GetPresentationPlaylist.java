/*
 * Returns the logged-in user's favorite boards as a JSON list, with one
 * PresentationPlaylistPageDTO per page that the CRUD finds for the stored ids.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.page;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;
import biz.k4d.gremienplaner.prozesstafel.util.transportwrappers.PresentationPlaylistPageDTO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.Transactional;

@WebServlet("/dyn/page/getPresentationPlaylist")
@WebServletParams({

})
@WebServletDescription
public class GetPresentationPlaylist extends BaseServlet {

	private static final long serialVersionUID = -2797929694680278524L;
	@EJB
	private PageCRUD mPageCRUD;
	@EJB
	private UserCRUD mUserCRUD;

	@Override
	@Transactional
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		// Runs first, so the session user is looked up only for a logged-in request.
		USessionManager.ensureUserLoggedIn(pReq);
		final User user = USessionManager.getSessionUser(pReq, this.mUserCRUD);
		// The ids sit in a HashSet, which has no order, so the playlist order is whatever getByIds
		// returns.
		final HashSet<Long> favBoardIds = user.getFavoriteBoardIds();
		final List<Page> pages = this.mPageCRUD.getByIds(favBoardIds);
		final ArrayList<PresentationPlaylistPageDTO> ret = new ArrayList<>();
		// Every returned page is wrapped unchanged, with no filtering or sorting.
		for (final Page page : pages) {
			ret.add(new PresentationPlaylistPageDTO(page));
		}
		JSON.send(ret, pResp);
	}

}

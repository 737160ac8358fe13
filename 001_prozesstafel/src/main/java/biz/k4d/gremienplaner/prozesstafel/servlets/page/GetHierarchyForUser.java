/*
 * Sends the page tree a user may see. Admins get the full cached hierarchy from GetHierarchy.
 * Other users get the pages they are responsible for, then the pages they are locally responsible
 * for, each group sorted by title. Local pages that lie inside the subtree of a responsible page
 * are dropped, and the rest are serialized into one JSON array.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.page;

import biz.valbezo.lib.jee.glassfish.io.transport.json.UJson;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.senders.USender_Page;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.lang.string.JcUString;
import jc.lib.lang.variable.resolver.json.builder.JcJsonBuilder;

@WebServlet("/dyn/page/getHierarchyForUser")
@WebServletParams({})
@WebServletDescription
public class GetHierarchyForUser extends BaseServlet {

	private static final long serialVersionUID = -3116800587381271935L;

	@EJB
	private PageCRUD mPageCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		final User user = USessionManager.ensureUserLoggedIn(pReq);

		if (user.isAdmin()) {
			GetHierarchy.sendHierarchy(pReq, pResp, this.mPageCRUD);
			return;
		}

		// Both lists come from the CRUD and are sorted and pruned in place.
		final List<Page> resp = this.mPageCRUD.getResponsibilitiesOf(user);
		final List<Page> loResp = this.mPageCRUD.getLocalResponsibilitiesOf(user);

		// sort
		resp.sort((p, q) -> JcUString.compareTo(p.getTitle(), q.getTitle()));
		loResp.sort((p, q) -> JcUString.compareTo(p.getTitle(), q.getTitle()));

		// Example: a user responsible for A and locally responsible for a child of A and for C is
		// left with only C in loResp.
		for (final Page rp : resp) {
			removeHierarchial(rp, loResp);
		}
		final JcJsonBuilder sb = new JcJsonBuilder();
		// The same set is passed to every serialization call, so whatever it gathers carries over
		// from the responsible pages to the local ones.
		final HashSet<Page> alreadySerializedPages = new HashSet<>();
		for (final Page rp : resp) {
			// The boolean separates responsible pages (true) from local ones (false).
			USender_Page.serializePage_forHierarchy(sb, null, rp, user, true, alreadySerializedPages);
		}
		for (final Page lp : loResp) {
			USender_Page.serializePage_forHierarchy(sb, null, lp, user, false, alreadySerializedPages);
		}
		// The builder yields only the elements, so they are wrapped here in array brackets.
		final String json = new StringBuilder("[\n").append(sb.toString()).append("\n]").toString();
		UJson.sendPureJson(json, pResp);
	}

	// Removes the page and, recursively, all of its subpages from the list. List.remove drops only
	// the first equal element on each call.
	private void removeHierarchial(Page pPage, List<Page> pRemoveFromList) {
		pRemoveFromList.remove(pPage);
		for (final Page page : pPage.getSubPages()) {
			removeHierarchial(page, pRemoveFromList);
		}
	}

}

/*
 * Servlet answering GET requests with the chain of links that leads to an item of any kind, given
 * by its id. It reads the id and optional formatting strings and asks ULink for the path through
 * the page, box, link and option CRUDs. It returns either the list itself as JSON or, when a
 * concatenator is given, one joined string as JSON.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.util.ULink;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;

import java.io.IOException;
import java.util.LinkedList;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/dyn/util/getFullyLinkedPathToItem")
@WebServletParams({ "id=[long]", "concatenator=[string]", "pageStart*=[string]", "pageEnd*=[string]", "boxStart*=[string]", "boxEnd*=[string]", "linkStart*=[string]", "linkEnd*=[string]" })
@WebServletDescription("Get the full path to the linked item. Item can be any type, such as Page or Box or Link. If not <i>concatenator</i> is given, returns JSON list.")
public class GetFullyLinkedPathToItem extends BaseServlet {

	private static final long serialVersionUID = 5422438175310605894L;

	@EJB private PageCRUD mPageCRUD;
	@EJB private BoxCRUD  mBoxCRUD;
	@EJB private LinkCRUD mLinkCRUD;
	// A separate injected field from the private OptionCRUD in BaseServlet, used here for the path
	// lookup.
	@EJB private OptionCRUD mOptionCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		long id = resolver.get("id").getLong();
		// A null default marks an absent concatenator and selects the list response below. The six
		// start and end markers also default to null and are passed unchanged to the join.
		String concatenator = resolver.get("concatenator").getString(null);
		String ps = resolver.get("pageStart").getString(null);
		String pe = resolver.get("pageEnd").getString(null);
		String bs = resolver.get("boxStart").getString(null);
		String be = resolver.get("boxEnd").getString(null);
		String ls = resolver.get("linkStart").getString(null);
		String le = resolver.get("linkEnd").getString(null);

		LinkedList<ULink.LinkInfo> links = ULink.getLinksToId(id, this.mPageCRUD, this.mBoxCRUD, this.mLinkCRUD, this.mOptionCRUD);
		if (concatenator==null)
			JSON.send(links, pResp);
		else {
			String link = ULink.concatLinks(links, concatenator, ps, pe, bs, be, ls, le);
			JSON.send(link, pResp);
		}
	}
}

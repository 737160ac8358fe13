/*
 * Sends every top-level page as JSON to a logged-in user and keeps the serialized text in a static
 * string. That cache is shared by all instances and by GetHierarchyForUser, which also calls
 * sendHierarchy. It is rebuilt when it is null or when forceRebuild is true, and
 * resetCachedHierarchy clears it so the next request rebuilds it.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.page;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.io.transport.json.UJson;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.UPage;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.json.PageShortSerializer;
import biz.k4d.gremienplaner.prozesstafel.util.json.UserShortSerializer;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.Transactional;

@WebServlet(
	urlPatterns = {
		"/dyn/page/getHierarchy"
	,	"/php/getAllPages.php"
	}
)
@WebServletParams(
	"forceRebuild*=[bool:false]"
)
@WebServletDescription
public class GetHierarchy extends BaseServlet {

	private static final long serialVersionUID = -4567235617944396165L;

	// Volatile so the fast path in sendHierarchy can read it without taking the lock.
	private volatile static String sCachedHierarchy = null;

	// Locks the same class monitor as the rebuild block, so clearing waits for any rebuild in
	// progress instead of being overwritten by it.
	public synchronized static void resetCachedHierarchy() {
		sCachedHierarchy = null;
	}

	@EJB private PageCRUD mPageCRUD;

	@Override
	@Transactional
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		sendHierarchy(pReq, pResp, this.mPageCRUD);
	}

	public static void sendHierarchy(HttpServletRequest pReq, HttpServletResponse pResp, PageCRUD pPageCRUD) throws IOException {
		USessionManager.ensureUserLoggedIn(pReq);
		JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		final boolean forceRebuild = resolver.get("forceRebuild").getBool(false);

		// Read once into a local, so the null check and the send use the same value.
		final String cachedHierarchy = sCachedHierarchy;
		if (cachedHierarchy != null && !forceRebuild) {
			UJson.sendPureJson(cachedHierarchy, pResp);
			return;
		}

		// Rebuilds run one at a time, but each waiting request still rebuilds after the one before
		// it finishes.
		synchronized (GetHierarchy.class) {
			final ArrayList<Page> topPages = getSortedTopPages(pPageCRUD);

			// Serialize top pages
			sCachedHierarchy = JSON.send(topPages, pResp, new PageShortSerializer(), new UserShortSerializer());
		}
	}


	// Loads all pages, lets UPage.fixHierarchy adjust them, then keeps the roots in UPage.sort
	// order.
	public static ArrayList<Page> getSortedTopPages(PageCRUD pPageCRUD) {
		final List<Page> all = pPageCRUD.getAll();

		// Runs before filtering, so roots are chosen from the parent links as fixHierarchy leaves
		// them.
		UPage.fixHierarchy(all, pPageCRUD, null);

		// Get top level pages
		final ArrayList<Page> topPages = new ArrayList<>();
		for (final Page t : all) {
			// A page with no parent is a root; pages with a parent appear only nested below their
			// root.
			if (t.getParent() != null) continue;
			topPages.add(t);
		}

		// sort default
		UPage.sort(topPages);

		return topPages;
	}

}

/*
 * Returns every newsfeed item as a JSON list, optionally sorted. The sort parameter defaults to
 * false, so without it the list keeps the order the CRUD returns.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.newsfeed;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.NewsfeedItemCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.NewsfeedItem;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/dyn/newsfeed/getAll" })
@WebServletParams(value = { "sort*=[bool:false]" })
@WebServletDescription
public class GetAll extends BaseServlet {
	/** GENERATED */
	private static final long serialVersionUID = 659910861496821317L;

	@EJB
	private NewsfeedItemCRUD mCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		// An absent sort parameter yields false, matching the default declared in
		// WebServletParams.
		final boolean sort = resolver.get("sort").getBool(false);

		final List<NewsfeedItem> items = mCRUD.getAll();

		if (sort) {
			// Sorts in place by NewsfeedItem's natural ordering, so the list returned by getAll
			// has to be modifiable.
			Collections.sort(items);
		}

		JSON.send(items, pResp);
	}
}

/*
 * Looks up one color scheme by id and returns it as JSON through a ColorSchemeSerializer built for
 * the current session user. When the sort parameter is true, the scheme's entries are ordered by
 * ordinal first.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.colorscheme;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.ColorSchemeDAO;
import biz.k4d.gremienplaner.prozesstafel.entities.ColorScheme;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.ColorSchemeSerializer;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.Collections;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet ("/dyn/colorscheme/get")
@WebServletParams ({ //
	"id=[long]" //
	, "sort*=[boolean:false]" //
})
@WebServletDescription
public class GetColorScheme extends BaseServlet {

	private static final long	serialVersionUID	= -3603913024179222311L;

	@EJB
	private ColorSchemeDAO mColorSchemeDAO;



	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		User user = USessionManager.getSessionUser(pReq, null);

		JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		long id = resolver.get("id").getLong();
		// sort defaults to false, so entries stay in the order the loaded scheme holds them unless
		// the caller asks otherwise.
		boolean sort = resolver.get("sort").getBool(false);

		ColorScheme item = mColorSchemeDAO.find(id);

		// Sorts the entry list in place by ascending ordinal: for ordinals 3 and 1 the difference
		// 3 - 1 = 2 is positive, so the entry with ordinal 1 comes first. No DAO call persists
		// this order here.
		if (sort) { Collections.sort(item.entries, (p, q) -> (int) (p.getOrdinal() - q.getOrdinal())); }

		JSON.send(item, pResp, new ColorSchemeSerializer(user));
	}

}

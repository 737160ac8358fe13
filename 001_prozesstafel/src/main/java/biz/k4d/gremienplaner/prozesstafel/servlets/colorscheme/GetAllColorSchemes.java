/*
 * Returns every color scheme as a JSON list sorted by name; the session user is read only so
 * ColorSchemeSerializer can shape the output for that user.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.colorscheme;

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
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.lang.string.JcUString;

@WebServlet ("/dyn/colorscheme/getAll")
@WebServletParams ({})
@WebServletDescription
public class GetAllColorSchemes extends BaseServlet {

	private static final long	serialVersionUID	= -46505487442597560L;

	@EJB
	private ColorSchemeDAO mColorSchemeDAO;



	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		// Only reads the session user; with null as second argument, whatever getSessionUser
		// yields is passed straight to the serializer below.
		User user = USessionManager.getSessionUser(pReq, null);

		List<ColorScheme> items = mColorSchemeDAO.getAll();

		// Sorts the list returned by getAll in place by scheme name, using JcUString.compareTo
		// with false as its third argument, before it is serialized.
		items.sort((p, q) -> JcUString.compareTo(p.getName(), q.getName(), false));
		JSON.send(items, pResp, new ColorSchemeSerializer(user));
	}

}

/*
 * Handles a request that creates a new color scheme owned by the caller: it requires a user
 * accepted by ensureUserLoggedInAndLocalResponsible, reads the two names, persists the scheme
 * through ColorSchemeDAO and returns the stored entity as JSON.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.colorscheme;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.ColorSchemeDAO;
import biz.k4d.gremienplaner.prozesstafel.entities.ColorScheme;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet ("/dyn/colorscheme/create")
@WebServletParams ({ //
	"name*=[string]" //
	, "nameEN*=[string]" //
})
@WebServletDescription
public class CreateColorScheme extends BaseServlet {

	private static final long	serialVersionUID	= -6792513428945431571L;

	@EJB
	private ColorSchemeDAO mColorSchemeDAO;



	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		// The returned user becomes the scheme's responsible user below, so this check has to run
		// before anything is created.
		User user = USessionManager.ensureUserLoggedInAndLocalResponsible(pReq);

		JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		// getString(null) yields null when no value comes in; the null checks below then leave the
		// entity's own default names untouched.
		String name = resolver.get("name").getString(null);
		String nameEN = resolver.get("nameEN").getString(null);

		ColorScheme cs = new ColorScheme();
		if (name != null) { cs.setName(name); }
		if (nameEN != null) { cs.setNameEN(nameEN); }
		cs.setResponsibleUserID(user.getID());

		// The instance returned by create, not cs, is what gets sent back.
		ColorScheme ret = mColorSchemeDAO.create(cs);

		JSON.send(ret, pResp);
	}

}

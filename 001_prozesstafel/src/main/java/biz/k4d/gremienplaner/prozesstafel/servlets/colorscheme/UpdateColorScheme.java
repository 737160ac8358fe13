/*
 * Changes the names and the responsible user of an existing color scheme. All parameters are read
 * first, then the scheme is loaded and the caller must be responsible for it before any field is
 * touched; each field is written only when its parameter calls for it, and the result of
 * ColorSchemeDAO.update is sent back as JSON.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.colorscheme;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.ColorSchemeDAO;
import biz.k4d.gremienplaner.prozesstafel.entities.ColorScheme;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.lang.variable.resolver.variables.JcVariableLong;
import jc.lib.lang.variable.resolver.variables.JcVariableString;

@WebServlet ("/dyn/colorscheme/update")
@WebServletParams ({ //
	"id=[long]" //
	, "name*=[string]" //
	, "nameEN*=[string]" //
	, "responsibleUserID*=[long]" //
})
@WebServletDescription
public class UpdateColorScheme extends BaseServlet {

	private static final long	serialVersionUID	= 4704225043221742935L;

	@EJB
	private ColorSchemeDAO mColorSchemeDAO;



	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		long id = resolver.get("id").getLong();
		JcVariableString name = resolver.get("name").getStringVar();
		JcVariableString nameEN = resolver.get("nameEN").getStringVar();
		JcVariableLong responsibleUserID = resolver.get("responsibleUserID").getLongVar();

		ColorScheme cs = mColorSchemeDAO.find(id);

		// The check uses the responsible user stored before this request, so a caller can hand the
		// scheme to another user, but only while still responsible for it.
		USessionManager.ensureUserLoggedInAndResponsible(pReq, cs);

		// A name is overwritten only when diverges returns true for the current value, so
		// otherwise no setter runs.
		if (name.diverges(cs.getName())) { cs.setName(name.getValue()); }
		if (nameEN.diverges(cs.getNameEN())) { cs.setNameEN(nameEN.getValue()); }
		// Once responsibleUserID is set, its value is assigned, with getValueOr supplying 0 as the
		// fallback.
		if (responsibleUserID.isSet()) { cs.setResponsibleUserID(responsibleUserID.getValueOr(0L)); }

		ColorScheme ret = mColorSchemeDAO.update(cs);

		JSON.send(ret, pResp);
	}

}

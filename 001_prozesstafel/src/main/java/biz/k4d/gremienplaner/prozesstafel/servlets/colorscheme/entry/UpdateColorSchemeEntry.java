/*
 * Edits the description texts, color and ordinal of a single color scheme entry. The entry is
 * loaded by id, the caller must be responsible for its parent scheme, then each field is
 * overwritten only when its parameter calls for it; the entry, not the scheme, is saved through
 * ColorSchemeEntryDAO and returned as JSON.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.colorscheme.entry;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.ColorSchemeEntryDAO;
import biz.k4d.gremienplaner.prozesstafel.entities.ColorSchemeEntry;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.lang.variable.resolver.variables.JcVariableString;

@WebServlet ("/dyn/colorscheme/updateEntry")
@WebServletParams ({ //
	"colorSchemeEntryId=[long]" //
	, "description*=[string]" //
	, "descriptionEN*=[string]" //
	, "color*=[string]" //
	, "ordinal*=[long]" //
})
@WebServletDescription
public class UpdateColorSchemeEntry extends BaseServlet {

	private static final long	serialVersionUID	= 8869324702347746776L;

	@EJB
	private ColorSchemeEntryDAO mColorSchemeEntryDAO;



	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);

		long colorSchemeEntryId = resolver.get("colorSchemeEntryId").getLong();
		JcVariableString	description		= resolver.get("description").getStringVar();
		JcVariableString	descriptionEN	= resolver.get("descriptionEN").getStringVar();
		JcVariableString	color			= resolver.get("color").getStringVar();
		// Unlike the string fields, ordinal is read as a nullable Long, so null means no ordinal
		// was given and the stored ordinal stays as it is.
		Long				ordinal			= resolver.get("ordinal").getLongR();

		ColorSchemeEntry cse = mColorSchemeEntryDAO.find(colorSchemeEntryId);
		// Responsibility is checked on the entry's parent scheme, since no scheme id is passed;
		// this has to come before the setters.
		USessionManager.ensureUserLoggedInAndResponsible(pReq, cse.getParentScheme());

		// Each string field follows the same rule: its setter runs only when diverges returns true
		// against the entry's current value.
		if (description.diverges(cse.getDescription())) { cse.setDescription(description.getValue()); }
		if (descriptionEN.diverges(cse.getDescriptionEN())) { cse.setDescriptionEN(descriptionEN.getValue()); }
		if (color.diverges(cse.getColor())) { cse.setColor(color.getValue()); }
		if (ordinal != null) { cse.setOrdinal(ordinal); }

		ColorSchemeEntry ret = mColorSchemeEntryDAO.update(cse);

		JSON.send(ret, pResp);
	}

}

/*
 * Copies an existing color scheme into a new one owned by the requesting user. The source is found
 * by the id parameter, and its names get a German and an English copy suffix. Each entry's
 * description, English description, color and ordinal are copied onto a fresh entry bound to the
 * new scheme. The new scheme is saved through the DAO, and the stored result is sent back as JSON.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.colorscheme;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.ColorSchemeDAO;
import biz.k4d.gremienplaner.prozesstafel.entities.ColorScheme;
import biz.k4d.gremienplaner.prozesstafel.entities.ColorSchemeEntry;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet (value = "/dyn/colorscheme/clone")
@WebServletParams ("id=[long]")
@WebServletDescription
public class CloneColorScheme extends BaseServlet {

	private static final long serialVersionUID = -4549774808013568149L;

	@EJB
	private ColorSchemeDAO mColorSchemeDAO;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		// Requires a logged-in user with local responsibility; that user becomes the owner of the
		// copy, whoever owns the source.
		final User user = USessionManager.ensureUserLoggedInAndLocalResponsible(pReq);
		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);

		final long id = resolver.get("id").getLong();

		final ColorScheme oldCS = this.mColorSchemeDAO.find(id);

		// CREATE NEW CS
		final ColorScheme newCS = new ColorScheme();
		// String concatenation turns a null name into "null - Kopie". For example, "Plan" becomes
		// "Plan - Kopie", and cloning that copy gives "Plan - Kopie - Kopie".
		newCS.setName(oldCS.getName() + " - Kopie");
		newCS.setNameEN(oldCS.getNameEN() + " - Copy");
		newCS.setResponsibleUserID(user.getID());

		// ADD NEW CS ENTRIES
		for (final ColorSchemeEntry oldCsEntry : oldCS.entries) {
			// The constructor receives the new scheme and addEntry appends the entry to it, so the
			// copy holds its own entry objects. A source without entries yields a copy with no
			// entries.
			final ColorSchemeEntry newCsEntry = new ColorSchemeEntry(newCS);
			newCsEntry.setDescription(oldCsEntry.getDescription());
			newCsEntry.setDescriptionEN(oldCsEntry.getDescriptionEN());
			newCsEntry.setColor(oldCsEntry.getColor());
			newCsEntry.setOrdinal(oldCsEntry.getOrdinal());
			newCS.addEntry(newCsEntry);
		}

		// SAVE NEW CS
		final ColorScheme newCSret = this.mColorSchemeDAO.create(newCS);

		JSON.send(newCSret, pResp);
	}

}

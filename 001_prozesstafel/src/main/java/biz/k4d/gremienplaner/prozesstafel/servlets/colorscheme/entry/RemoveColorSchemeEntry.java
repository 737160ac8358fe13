/*
 * Removes one entry from a color scheme and returns the whole updated scheme as JSON. Both ids are
 * read first; the scheme is loaded and the responsibility check runs on it before the entry is
 * looked up.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.colorscheme.entry;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.ColorSchemeDAO;
import biz.k4d.gremienplaner.prozesstafel.cruds.ColorSchemeEntryDAO;
import biz.k4d.gremienplaner.prozesstafel.entities.ColorScheme;
import biz.k4d.gremienplaner.prozesstafel.entities.ColorSchemeEntry;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet ("/dyn/colorscheme/removeEntry")
@WebServletParams ({//
	"colorSchemeId=[long]" //
	, "colorSchemeEntryId=[long]" //
})
@WebServletDescription
public class RemoveColorSchemeEntry extends BaseServlet {

	private static final long	serialVersionUID	= -2455876959327095470L;

	@EJB
	private ColorSchemeDAO mColorSchemeDAO;
	@EJB
	private ColorSchemeEntryDAO mColorSchemeEntryDAO;



	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);

		long colorSchemeId = resolver.get("colorSchemeId").getLong();
		long colorSchemeEntryId = resolver.get("colorSchemeEntryId").getLong();

		ColorScheme	cs	= mColorSchemeDAO.find(colorSchemeId);
		USessionManager.ensureUserLoggedInAndResponsible(pReq, cs);

		// The entry is loaded through its own DAO by its own id, independent of colorSchemeId;
		// removeEntry on the scheme decides what happens with it.
		ColorSchemeEntry cse = mColorSchemeEntryDAO.find(colorSchemeEntryId);

		cs.removeEntry(cse);
		// Only the scheme is saved; the entry leaves through the scheme's list, and the response
		// is the saved scheme with its remaining entries, not the removed entry.
		ColorScheme ret = mColorSchemeDAO.update(cs);

		JSON.send(ret, pResp);
	}

}

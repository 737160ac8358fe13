/*
 * Appends a new entry to a color scheme the caller is responsible for and returns that entry as
 * JSON. The entry is built from the loaded scheme, handed to addEntry, and the scheme is saved
 * through ColorSchemeDAO.update.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.colorscheme.entry;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.ColorSchemeDAO;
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

@WebServlet ("/dyn/colorscheme/addEntry")
@WebServletParams ({ //
	"colorSchemeId=[long]" //
})
@WebServletDescription
public class AddColorSchemeEntry extends BaseServlet {

	private static final long	serialVersionUID	= 2391007161092499407L;

	@EJB
	private ColorSchemeDAO mColorSchemeDAO;



	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {

		JcHttpAndJsonParamResolver found = new JcHttpAndJsonParamResolver(pReq);

		long colorSchemeId = found.get("colorSchemeId").getLong();
		ColorScheme cs = mColorSchemeDAO.find(colorSchemeId);
		USessionManager.ensureUserLoggedInAndResponsible(pReq, cs);

		ColorSchemeEntry cse = new ColorSchemeEntry(cs);

		// addEntry reports whether the entry was taken; the scheme is saved either way.
		boolean added = cs.addEntry(cse);
		ColorScheme savedCS = mColorSchemeDAO.update(cs);
		// The new entry is read back from the saved scheme, not from cse, as the last element of
		// its entries list, which relies on update keeping the added entry at the end. When
		// addEntry returned false the response is null.
		ColorSchemeEntry ret = added ? savedCS.entries.get(savedCS.entries.size() - 1) : null;

		JSON.send(ret, pResp);
	}

}

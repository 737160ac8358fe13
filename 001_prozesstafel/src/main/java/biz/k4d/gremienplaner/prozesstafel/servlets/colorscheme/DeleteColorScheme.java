/*
 * Deletes one color scheme by id, but only for a user responsible for it and only when no page
 * still references it. The order is fixed: load, check responsibility, check page references,
 * empty the entries and persist that through update, then delete by the updated scheme's ID and
 * send the deleted scheme back as JSON.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.colorscheme;

import biz.valbezo.lib.jee.glassfish.io.transport.http.params.UHttpParam;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.ColorSchemeDAO;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.ColorScheme;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityStillAttachedException;
import jc.lib.lang.string.JcStringBuilder;

@WebServlet ("/dyn/colorscheme/delete")
@WebServletParams ({ //
	"id=[long]" //
})
@WebServletDescription
public class DeleteColorScheme extends BaseServlet {

	private static final long	serialVersionUID	= 5510060426812825513L;

	@EJB
	private ColorSchemeDAO	mColorSchemeDAO;
	@EJB
	private PageCRUD		mPageCRUD;



	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		long id = UHttpParam.checkParam(pReq, "id").getLong();
		ColorScheme cs = mColorSchemeDAO.find(id);

		// Runs before any change, so a rejected caller never reaches the page check or the delete.
		USessionManager.ensureUserLoggedInAndResponsible(pReq, cs);

		// Check pages attached to this colorscheme
		List<Page> all = mPageCRUD.findPagesReferencingColorscheme(cs);
		// Any referencing page aborts the request; the message joins page titles with ", ", so
		// pages titled A and B give "still attached to pages [A, B]".
		if (all != null && all.size() > 0) {
			String ptNames = JcStringBuilder.buildFromIterable(", ", all, page -> page.getTitle());
			throw new JcXEntityStillAttachedException("ColorScheme ["+cs.getName()+"] still attached to pages ["+ptNames+"]!");
		}

		// Entries are cleared and saved through update before the scheme itself is removed, so the
		// delete acts on a scheme that no longer holds entries.
		cs.entries.clear();
		ColorScheme cleanedCS = mColorSchemeDAO.update(cs);

		ColorScheme deletedCS = mColorSchemeDAO.delete(cleanedCS.getID());

		JSON.send(deletedCS, pResp);
	}
}

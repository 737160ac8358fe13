/*
 * Serves a downloadable bat file for a stored Link. The link is loaded by linkId and handed,
 * together with the option and lang parameters, to UBatFile.sendBatFile, which produces the file
 * and writes it into the response.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.link;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.UBatFile;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/dyn/link/getBatfile")
@WebServletParams({"linkId=[long]", "option*=[string:any,DISPLAY,START,STARTOLD]", "lang=[default:DE,EN]"})
@WebServletDescription("Returns compiled bat file that when downloaded and opened, will show the linked file in the Windows File Explorer")
public class GetBatFile extends BaseServlet {

	// FIELDS ------------------------------------------------------------------

	private static final long serialVersionUID = 1561752749914762772L;
	
	@EJB private LinkCRUD mLinkCRUD;

	// OVERRIDES ---------------------------------------------------------------

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		final JcHttpAndJsonParamResolver p = new JcHttpAndJsonParamResolver(pReq);
		
		final long linkId		= p.get("linkId"	).getLong();
		// option is optional and arrives as null when absent. The annotation lists DISPLAY, START
		// and STARTOLD as its values.
		final String option		= p.get("option"	).getString(null);
		// lang falls back to "DE"; the annotation names DE and EN.
		final String lang		= p.get("lang"		).getString("DE");
		
		final Link link = this.mLinkCRUD.find(linkId);

		// sendBatFile writes pResp itself, so this servlet sends no JSON.
		UBatFile.sendBatFile(link, option, lang, pResp);
	}


	
}

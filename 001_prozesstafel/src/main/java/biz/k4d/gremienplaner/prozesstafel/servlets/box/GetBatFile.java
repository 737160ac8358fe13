/*
 * Looks up a box by `boxId` and hands its link target, along with the `option` and `lang`
 * parameters, to `UBatFile.sendBatFile`, which writes the response. This servlet only reads
 * parameters and resolves the box; building the file is left to `UBatFile`.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.box;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.UBatFile;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet({ "/dyn/box/getBatfile" })
@WebServletParams({
		"boxId=[long]",
		"option*=[string:any,DISPLAY,START,STARTOLD]",
		"lang=[default:DE,EN]",
})
@WebServletDescription(value = "Returns compiled bat file that when downloaded and opened, will show the linked file in the Windows File Explorer")
public class GetBatFile extends BaseServlet {
	private static final long serialVersionUID = 1561752749914762772L;

	@EJB
	private BoxCRUD mBoxCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {

		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		final long boxId = resolver.get("boxId").getLong();
		// If `option` is absent it becomes null; the values listed in the annotation are not
		// checked here.
		final String option = resolver.get("option").getString(null);
		// `lang` defaults to "DE"; any other string is passed on unchanged.
		final String lang = resolver.get("lang").getString("DE");

		final Box box = this.mBoxCRUD.find(boxId);
		// Only the box's link target is used from the loaded entity.
		UBatFile.sendBatFile(box.getLinkTo(), option, lang, pResp);

	}
}

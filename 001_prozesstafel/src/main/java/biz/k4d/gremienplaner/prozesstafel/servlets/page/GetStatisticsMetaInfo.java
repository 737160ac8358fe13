/*
 * For a given pageId, collects the page's boxes and links, including the nested ones, together
 * with a PageRanking for the page. All three are sent as one JSON object.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.page;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.transportwrappers.PageRanking;

import com.google.gson.annotations.Expose;

import java.io.IOException;
import java.util.HashSet;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/dyn/page/getStatisticsMetaInfo")
@WebServletParams({
	"pageId=[long]"
})
@WebServletDescription
public class GetStatisticsMetaInfo extends BaseServlet {

	private static final long serialVersionUID = -4567235617944396165L;

	@EJB private PageCRUD mPageCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);

		final long pageId = resolver.get("pageId").getLong();
		// The null second argument is passed through to the CRUD's find.
		final Page page = this.mPageCRUD.find(pageId, null);
		// HashSets, so a box or link reached more than once appears only once.
		final HashSet<Box> allBoxes = page.getBoxesAndAllSubboxes();
		final HashSet<Link> allLinks = page.getLinksAndAllSublinks();
		// The ranking is built from the page with the fixed argument 1L.
		final PageRanking ranking = new PageRanking(page, 1L);

		final StatisticsMetaInfo meta = new StatisticsMetaInfo(allBoxes, allLinks, ranking);

		JSON.send(meta, pResp);
	}

	// Response wrapper; its @Expose fields are the ones serialized into the JSON object.
	public static class StatisticsMetaInfo {

		@Expose public HashSet<Box> boxes;
		@Expose public HashSet<Link> links;
		@Expose public final PageRanking ranking;

		public StatisticsMetaInfo(HashSet<Box> pAllBoxes, HashSet<Link> pAllLinks, PageRanking pRanking) {
			this.boxes = pAllBoxes;
			this.links = pAllLinks;
			this.ranking = pRanking;
		}

	}

}

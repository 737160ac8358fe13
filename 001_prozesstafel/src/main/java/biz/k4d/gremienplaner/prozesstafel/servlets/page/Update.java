/*
 * Applies a partial edit to a page, then persists it and returns it as JSON. Only fields that are
 * supplied, or whose value diverges from the stored one, are changed. A resolver reads the
 * parameters from both the HTTP request and a JSON body, and the caller must pass the
 * responsibility check for the loaded page. Changes to the title, colour scheme or either
 * description clear the hierarchy cache held by GetHierarchy, while statistics and click-counter
 * edits do not.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.page;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.ColorSchemeDAO;
import biz.k4d.gremienplaner.prozesstafel.cruds.NewsfeedItemCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.ColorScheme;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.Objects;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.lang.string.JcUString;
import jc.lib.lang.variable.resolver.variables.JcVariableString;

@WebServlet("/dyn/page/update")
@WebServletParams({
	"id=[long]"
	, "title*=[string]"
	, "statisticsDisabled*=[bool]"
	, "clickCounter*=[long]"
	, "colorSchemeId*=[long]"
	, "descriptionDE*=[string]"
	, "descriptionEN*=[string]"
})
@WebServletDescription
public class Update extends BaseServlet {

	private static final long serialVersionUID = -4567235617944396165L;

	@EJB private PageCRUD		mCRUD;
	@EJB private NewsfeedItemCRUD	mNewsfeedItemCRUD;
	@EJB private ColorSchemeDAO	mColorSchemeDAO;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		final JcHttpAndJsonParamResolver	resolver	= new JcHttpAndJsonParamResolver(pReq);
		final long					id		= resolver.get("id").getLong();
		final JcVariableString				title		= resolver.get("title").getStringVar();
		final Boolean					statisticsDisabled	= resolver.get("statisticsDisabled").getBoolR();
		final Long					clickCounter		= resolver.get("clickCounter").getLongR();
		final Long					colorSchemeId		= resolver.get("colorSchemeId").getLongR();
		final JcVariableString				descriptionDE		= resolver.get("descriptionDE").getStringVar();
		final JcVariableString				descriptionEN		= resolver.get("descriptionEN").getStringVar();
		final Page					item			= mCRUD.find(id);
		USessionManager.ensureUserLoggedInAndResponsible(pReq, item);

		// Records whether any field shown in the hierarchy changed, so the cache is cleared at
		// most once per request.
		boolean						resetCachedHierarchy = false;

		if (title.diverges(item.getTitle())) {
			// Example: a page whose stored title fails JcUString.isValid(..., true) and now gets a
			// title that passes triggers a newsfeed item announcing a new board, in German and
			// English. Renaming an already valid title posts nothing.
			final boolean wasInvalid = !JcUString.isValid(item.getTitle(), true);
			item.setTitle(title.getValue());
			if (wasInvalid && JcUString.isValid(title.getValue(), true)) biz.k4d.gremienplaner.prozesstafel.servlets.newsfeed.Create.createNew(
				"Neue Prozesstafel angelegt",
				"Es wurde eine neue Prozesstafel angelegt: " + item.getPathToHere(),
				"New Process Board created",
				"A new Process Board was created: " + item.getPathToHere(),
				mNewsfeedItemCRUD
			);
			resetCachedHierarchy = true;
		}

		// A null from these boxed reads means no value was supplied, and the stored value is kept.
		if (statisticsDisabled != null) {
			item.setStatisticsDisabled(statisticsDisabled);
		}

		if (clickCounter != null) {
			item.setClickCounter(clickCounter);
		}

		if (colorSchemeId != null) {
			// findNullable may give null, which is then stored as the scheme. The null-safe
			// comparison resets the cache only when the scheme actually differs, so resending the
			// current id leaves the cache alone.
			final ColorScheme	cs						= mColorSchemeDAO.findNullable(colorSchemeId);
			final boolean		updatePtHierarchy		= !Objects.equals(cs, item.getColorScheme());
			item.setColorScheme(cs);
			if (updatePtHierarchy) resetCachedHierarchy	= true;
		}

		if (descriptionDE.diverges(item.getDescriptionDE())) {
			item.setDescriptionDE(descriptionDE.getValue());
			resetCachedHierarchy = true;
		}
		if (descriptionEN.diverges(item.getDescriptionEN())) {
			item.setDescriptionEN(descriptionEN.getValue());
			resetCachedHierarchy = true;
		}
		if (resetCachedHierarchy) GetHierarchy.resetCachedHierarchy();

		mCRUD.update(item);
		JSON.send(item, pResp);
	}
}

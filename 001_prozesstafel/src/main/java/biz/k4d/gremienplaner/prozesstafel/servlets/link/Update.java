/*
 * Applies a partial edit to a stored link and returns it as JSON. The GET handler loads the link
 * by id and checks that the session user is logged in and responsible for it. It then reads each
 * optional parameter and copies onto the entity only those that pass their guard; string fields
 * are guarded by diverges against the stored value. After item.update() an explicit nextUpdate and
 * clickCounter are applied, and the entity is saved through the link CRUD and sent back.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.link;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.DocumentType;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.Date;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.lang.variable.resolver.variables.JcVariableDate;
import jc.lib.lang.variable.resolver.variables.JcVariableLong;
import jc.lib.lang.variable.resolver.variables.JcVariableString;

/**
 * Update a link given the link id and the changes
 *
 *         <u>nextUpdate</u> usually gets calculated by current date (now) and update cycle (<u>updateInterval</u>), but
 *         can be overridden for testing, by simply specifying it (given a date value or null)
 */
@WebServlet(urlPatterns = { "/dyn/link/update" })
@WebServletParams(value = {
      "id=[long]", //
      "name*=[string]", //
      "nameEN*=[string]", //
      "link*=[string]", //
      "linkEN*=[string]", //
      "diva*=[string]", //
      "divaEN*=[string]", //
      "vtsLink*=[string]", //
      "vtsLinkEN*=[string]", //
      "responsibleId*=[long]", //
      "updateInterval*=[int]",//
      "deleteDate*=[date]",//
      "nextUpdate*=[date]",//
      "documentType*=[string:null/NONE/ARBEITSDOKUMENT/BERICHTSDOKUMENT]",//
      "hashtags*=[string]",//
      "clickCounter*=[long]",//
})
@WebServletDescription("<u>nextUpdate</u> usually gets calculated by current date (now) and update cycle (<u>updateInterval</u>), but can be overridden for testing, by simply specifying it (given a date value or null)")
public class Update extends BaseServlet {

	/** GENERATED */
	private static final long serialVersionUID = 1557918811437604878L;

	// Container-injected CRUD bean that loads and saves the link being edited.
	@EJB
	private LinkCRUD mCRUD;
	// Used only to look up the new responsible user when responsibleId is sent.
	@EJB
	private UserCRUD mUserCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);

		final long id = resolver.get("id").getLong();
		// The link has to be loaded before the permission check, because that check is made
		// against this item.
		final Link item = mCRUD.find(id);

		// Runs before any optional parameter is read or applied, so a caller who fails the check
		// never reaches the setters below.
		USessionManager.ensureUserLoggedInAndResponsible(pReq, item);

		final JcVariableString name = resolver.get("name").getStringVar();
		final JcVariableString nameEN = resolver.get("nameEN").getStringVar();
		final JcVariableString link = resolver.get("link").getStringVar();
		final JcVariableString linkEN = resolver.get("linkEN").getStringVar();
		final JcVariableString diva = resolver.get("diva").getStringVar();
		final JcVariableString divaEN = resolver.get("divaEN").getStringVar();
		final JcVariableString vtsLink = resolver.get("vtsLink").getStringVar();
		final JcVariableString vtsLinkEN = resolver.get("vtsLinkEN").getStringVar();
		final JcVariableLong responsibleId = resolver.get("responsibleId").getLongVar();
		// Boxed result: null stands for an absent parameter and is skipped below. The variable
		// wrappers are tested instead with diverges, isMissing or isSet, depending on the field.
		final Integer updateInterval = resolver.get("updateInterval").getIntR();
		final JcVariableDate deleteDate = resolver.get("deleteDate").getDateVar();
		final JcVariableDate nextUpdate = resolver.get("nextUpdate").getDateVar();
		final JcVariableString documentType = resolver.get("documentType").getStringVar();
		final JcVariableString hashtags = resolver.get("hashtags").getStringVar();
		final Long clickCounter = resolver.get("clickCounter").getLongR();

		// Each string field is written only when diverges reports true against the value now
		// stored, so omitted fields keep their stored content.
		if (name.diverges(item.getName())) {
			item.setName(name.getValue());
		}
		if (nameEN.diverges(item.getNameEN())) {
			item.setNameEN(nameEN.getValue());
		}
		if (link.diverges(item.getLink())) {
			item.setLink(link.getValue());
		}
		if (linkEN.diverges(item.getLinkEN())) {
			item.setLinkEN(linkEN.getValue());
		}
		if (diva.diverges(item.getDiva())) {
			item.setDiva(diva.getValue());
		}
		if (divaEN.diverges(item.getDivaEN())) {
			item.setDivaEN(divaEN.getValue());
		}
		if (vtsLink.diverges(item.getVtsLink())) {
			item.setVtsLink(vtsLink.getValue());
		}
		if (vtsLinkEN.diverges(item.getVtsLinkEN())) {
			item.setVtsLinkEN(vtsLinkEN.getValue());
		}
		// The user is looked up by the given id and set as responsible with whatever that lookup
		// returns.
		if (!responsibleId.isMissing()) {
			final User responsible = mUserCRUD.find(responsibleId.getValue(), null);
			item.setResponsible(responsible);
		}
		if (updateInterval != null) {
			item.setUpdateInterval(updateInterval);
		}
		// deleteDate, documentType and hashtags use isSet rather than isMissing or diverges as
		// their guard.
		if (deleteDate.isSet()) {
			item.setDeleteDate(deleteDate.getValue());
		}
		if (documentType.isSet()) {
			// The raw string is turned into an enum constant by DocumentType.resolve before it is
			// stored.
			item.setDocumentType(DocumentType.resolve(documentType.getValue()));
		}
		if (hashtags.isSet()) {
			item.setHashTags(hashtags.getValue());
		}
		// Placed after the fields above are applied and before nextUpdate, so an explicit
		// nextUpdate overrides whatever this call leaves in the entity.
		item.update();
		if (nextUpdate.isSet()) {
			item.setNextUpdate(nextUpdate.getValue());
		}
		// Like updateInterval, a null clickCounter means the parameter was absent and the stored
		// counter stays.
		if (clickCounter != null) {
			item.setClickCounter(clickCounter);
		}

		// Persists the changed entity; the response below is built from the same in-memory item.
		mCRUD.update(item);

		JSON.send(item, pResp);
	}
}

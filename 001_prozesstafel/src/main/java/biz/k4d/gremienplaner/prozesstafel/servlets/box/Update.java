/*
 * Handles box update requests: doGet_ reads parameters through a JcHttpAndJsonParamResolver and
 * routes to one of two paths. If virtualBoxId is given, or the id names an existing VirtualBox,
 * only that virtual box's position changes, checked against its parent box, and the virtual box is
 * sent back as JSON. Otherwise updateRealBox loads the Box and requires the session user to be
 * logged in and responsible for it. It then copies each supplied field onto the box, optionally
 * refreshes its links, saves it and replies through UBox.sendCreated in the requested return mode.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.box;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.VirtualBoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.VirtualBox;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.DocumentType;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;
import biz.k4d.gremienplaner.prozesstafel.util.UBox;
import biz.k4d.gremienplaner.prozesstafel.util.UDate;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.Date;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;
import jc.lib.lang.variable.resolver.variables.JcVariableDate;
import jc.lib.lang.variable.resolver.variables.JcVariableString;

/**
 * Updates a box.<br>
 * Positioning boxes works like this:<br>
 * When <b>ignorePositioning</b> is true and forcePositioning is false, the position stays unchanged<br>
 * When <b>forcePositioning</b> is true, x and y get set directly. Even when <b>x</b> or <b>y</b> are missing,
 * <b>null</b> gets set for these parameters.<br>
 * When both are false, the position gets checked against the parent box and sub boxes before setting it.<br>
 */
@WebServlet(urlPatterns = { "/dyn/box/update", "/php/saveSubBoxes.php" })
@WebServletParams({
		"id=[long]",
		"name*=[string]",
		"nameEN*=[string]",
		"x*=[int]",
		"y*=[int]",
		"iconSource*=[int]",
		"icon*=[string]",
		"end*=[int]",
		"isDirectLink*=[bool]",
		"deleteDate*=[date]",
		"borderType*=[int]",
		"nextDate*=[date]",
		"documentType*=[string:null/NONE/ARBEITSDOKUMENT/BERICHTSDOKUMENT]",
		"hashtags*=[string]",
		"description*=[string]",
		"descriptionEN*=[string]",
		"startDate*=[date]",
		"updateLinks*=[bool:false]",
		"return*=[default:page,box,box2]",
		"clickCounter*=[long]",
		"virtualBoxId*=[long]",
		"ignorePositioning*=[boolean:false]",
		"forcePositioning*=[boolean:false]",
		"colorSchemeEntryId*=[long]"
})
@WebServletDescription("<u>linkTo</u> and <u>diva</u> now have to be updated by their Link IDs, "+
		"see Link. <br /><br />" +
		"<u>nextDate</u> usually gets calculated by current date (now) and update cycle (<u>end</u>), but can be overridden for testing, by simply specifying it (given a date value or null)")
public class Update extends BaseServlet {
	private static final long	serialVersionUID	= -4567235617944396165L;

	// Container-injected beans that each request uses to find and persist boxes, virtual boxes,
	// pages and users.
	@EJB
	private BoxCRUD				mBoxCRUD;
	@EJB
	private VirtualBoxCRUD		mVirtualBoxCRUD;
	@EJB
	private PageCRUD			mPageCRUD;
	@EJB
	private UserCRUD			mUserCRUD;

	@Override
	protected void doGet_(	final HttpServletRequest pReq,
							final HttpServletResponse pResp) throws IOException,
																							JcXClientSideException {
		JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);

		// An explicit virtualBoxId wins over id; the null check sends requests without it on to
		// the id-based lookup below.
		Long virtualBoxId = resolver.get("virtualBoxId").getLongR();
		if (virtualBoxId != null) {
			updateVirtualBox(virtualBoxId, resolver, pReq, pResp);
			return;
		}

		// Even without virtualBoxId, id may refer to a virtual box; a hit in the virtual box
		// lookup routes to the virtual path with the same id, and only a miss reaches the real-box
		// update.
		long possiblyVirtualID = resolver.get("id").getLong();
		VirtualBox vbox = mVirtualBoxCRUD.find(possiblyVirtualID, null);
		if(vbox != null) {
			updateVirtualBox(possiblyVirtualID, resolver, pReq, pResp);
			return;
		}

		updateRealBox(resolver, pReq, pResp);
	}

	private void updateRealBox(final JcHttpAndJsonParamResolver pResolver,
								final HttpServletRequest pReq,
								final HttpServletResponse pResp) throws IOException {
		// Values read as Var objects carry presence state that is tested later with isMissing or
		// isSet, while values from the R getters are tested for null, so only parameters that were
		// sent touch the entity.
		long boxId = pResolver.get("id").getLong();
		JcVariableString name =
				pResolver.get("name").getStringVar();
		JcVariableString nameEN =
				pResolver.get("nameEN").getStringVar();
		Integer posX = pResolver.get("x").getIntR();
		Integer posY = pResolver.get("y").getIntR();
		Integer iconSource = pResolver.get("iconSource").getIntR();
		JcVariableString icon = pResolver.get("icon").getStringVar();
		// startDate is set on the item unconditionally further down, whatever UDate.getStartDate
		// returns here; nextDate is computed from it and the end cycle and may be one of the UDate
		// marker dates compared by identity below.
		Date startDate = UDate.getStartDate(pResolver.get("startDate").getDateVar());
		Date nextDate = UDate.getNextDate(startDate, pResolver.get("end").getIntVar());
		Integer end = pResolver.get("end").getIntR();
		Boolean isDirectLink = pResolver.get("isDirectLink").getBoolR();
		JcVariableDate deleteDate = pResolver.get("deleteDate").getDateVar();
		Integer borderType = pResolver.get("borderType").getIntR();
		JcVariableDate nextDateDirect = pResolver.get("nextDate").getDateVar();
		JcVariableString documentType =
				pResolver.get("documentType").getStringVar();
		JcVariableString hashtags =
				pResolver.get("hashtags").getStringVar();
		JcVariableString description =
				pResolver.get("description").getStringVar();
		JcVariableString descriptionEN =
				pResolver.get("descriptionEN").getStringVar();
		boolean updateLinks =
				pResolver.get("updateLinks").getBool(false);
		String returnMode = pResolver.get("return").getString("page");
		Long clickCounter = pResolver.get("clickCounter").getLongR();
		boolean ignorePositioning = pResolver.get("ignorePositioning").getBool(false);
		boolean forcePositioning = pResolver.get("forcePositioning").getBool(false);
		Long colorSchemeEntryId =
				pResolver.get("colorSchemeEntryId").getLongR();

		// The box is loaded before the responsibility check because
		// ensureUserLoggedInAndResponsible needs the entity; the returned user later selects the
		// response language and is passed to sendCreated.
		Box item = mBoxCRUD.find(boxId);

		User user = USessionManager.ensureUserLoggedInAndResponsible(pReq, item);

		if (!name.isMissing()) {
			item.setName(name.getValue());
		}
		if (!nameEN.isMissing()) {
			item.setNameEN(nameEN.getValue());
		}

		// If both flags are true, forcing wins, since the checked branch runs only when both are
		// false.
		if (!ignorePositioning && !forcePositioning) {
			item.checkSetPos(posX, posY, item.getParentBox(), item.getSubBoxes());
		}
		if (forcePositioning) {
			item.setPosX(posX);
			item.setPosY(posY);
		}
		if (iconSource != null) {
			item.setIconSource(iconSource);
		}
		if (!icon.isMissing()) {
			item.setIcon(icon.getValue());
		}
		item.setStartDate(startDate);
		// DONT_SET_DATE and SET_NULL_DATE are compared by reference and act as markers: the first
		// leaves nextDate unchanged, the second clears it, and any other date is stored.
		if (nextDate != UDate.DONT_SET_DATE) {
			item.setNextDate(nextDate == UDate.SET_NULL_DATE ? null : nextDate);
		}
		if (end != null) {
			item.setEnd(end);
		}
		if (isDirectLink != null) {
			item.setDirectLink(isDirectLink);
		}
		if (!deleteDate.isMissing()) {
			item.setDeleteDate(deleteDate.getValue());
		}
		// The explicit nextDate is applied after the computed one, so when it is set it replaces
		// whatever the end cycle produced.
		if (nextDateDirect.isSet()) {
			item.setNextDate(nextDateDirect.getValue());
		}
		if (borderType != null) {
			item.setBorderType(borderType);
		}
		if (documentType.isSet()) {
			// The string is mapped with DocumentType.resolve; the accepted values are listed in
			// the parameter annotation.
			item.setDocumentType(DocumentType.resolve(documentType.getValue()));
		}
		if (hashtags.isSet()) {
			item.setHashTags(hashtags.getValue());
		}
		if (!description.isMissing()) {
			item.setDescription(description.getValue());
		}
		if (!descriptionEN.isMissing()) {
			item.setDescriptionEN(descriptionEN.getValue());
		}
		if (clickCounter != null) {
			item.setClickCounter(clickCounter);
		}
		if (colorSchemeEntryId != null) {
			item.setColorSchemeEntryId(colorSchemeEntryId);
		}

		// updated() runs after all setters and before the links are refreshed and the box is
		// saved.
		item.updated();

		// With updateLinks, linkTo, diva, the VTS link and each entry of the link list are
		// refreshed; updateLink skips null links, and a null list is skipped here.
		if (updateLinks) {
			updateLink(item.getLinkTo());
			updateLink(item.getDiva());
			updateLink(item.getVtsLink());
			if(item.getLinks()!=null) {
				for(Link l : item.getLinks()) {
					updateLink(l);
				}
			}
		}


		// The result of update, not item, is used for the reply; findNextParentPage supplies the
		// page that UBox.CreatedBox carries.
		Box ret = mBoxCRUD.update(item);

		UBox.CreatedBox created = new UBox.CreatedBox(ret, ret.findNextParentPage());
		UBox.sendCreated(
				returnMode,
				created,
				pReq,
				pResp,
				mUserCRUD,
				mPageCRUD,
				mBoxCRUD,
				EUserLanguage.resolve(user),
				user);
	}

	// Null-tolerant helper so the optional single links can be passed without checks at each call.
	private static void updateLink(Link pLinkTo) {
		if(pLinkTo == null) return;

		pLinkTo.update();
	}

	// Only x and y are applied to a virtual box; all other parameters are ignored. Responsibility
	// is checked against the box found by findParentBoxOfVirtualBox, and checkSetPos receives null
	// in place of sub boxes.
	private void updateVirtualBox(long pVirtualBoxId, final JcHttpAndJsonParamResolver pResolver,
									final HttpServletRequest pReq,
									final HttpServletResponse pResp) throws IOException {
		Integer posX = pResolver.get("x").getIntR();
		Integer posY = pResolver.get("y").getIntR();

		VirtualBox item = mVirtualBoxCRUD.find(pVirtualBoxId);

		Box parentBox = mBoxCRUD.findParentBoxOfVirtualBox(item);
		USessionManager.ensureUserLoggedInAndResponsible(pReq, parentBox);
		item.checkSetPos(posX, posY, parentBox, null);

		VirtualBox ret = mVirtualBoxCRUD.update(item);
		JSON.send(ret, pResp);
	}

}

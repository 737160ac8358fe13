/*
 * Returns the trashed boxes of a container as a JSON array for the logged-in user. doGet_ looks up
 * the box named by the boxId parameter and passes it as the container to sendTrashedItems. That
 * method is public and static, so it can serve any ITrashContainer of boxes. It checks the
 * session, sorts the trashed items by name, serializes each one in short form with a per-box
 * canEdit flag, and writes the pure JSON text to the response.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.box.trash;

import biz.valbezo.lib.jee.glassfish.io.transport.http.params.UHttpParam;
import biz.valbezo.lib.jee.glassfish.io.transport.json.UJson;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.ITrashContainer;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.senders.USender_Box;
import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BiConsumer;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.lang.string.JcEStringCompareOrder;
import jc.lib.lang.string.JcUString;
import jc.lib.lang.variable.resolver.json.builder.JcJsonBuilder;

@WebServlet (value = "/dyn/box/getTrashedItems")
@WebServletParams ("boxId=[long]")
@WebServletDescription ("Box positions can overlap.")
public class BoxGetTrashedItems extends BaseServlet {

	private static final long serialVersionUID = 1594780755510850063L;
	@EJB
	private BoxCRUD	mBoxCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		// checkParam reads the required boxId value, and the box found for it then acts as the
		// container whose trash is listed.
		final long boxId = UHttpParam.checkParam(pReq, "boxId").getLong();
		final Box box = mBoxCRUD.find(boxId);
		sendTrashedItems(box, pReq, pResp, mBoxCRUD);
	}

	public static void sendTrashedItems(final ITrashContainer<Box> pContainer, final HttpServletRequest pReq, final HttpServletResponse pResp, final BoxCRUD pBoxCRUD) throws IOException {
		// The login check runs here rather than in doGet_, so every caller of this method gets it,
		// but only after doGet_ has already looked up the box.
		final User user = USessionManager.ensureUserLoggedIn(pReq);
		final EUserLanguage lang = EUserLanguage.resolve(user);

		final ArrayList<Box> ret = pContainer.getTrashedItems();
		// Sorts by name with null names placed first, so the client receives the items in name
		// order.
		ret.sort((p, q) -> JcUString.compareTo(p.getName(), q.getName(), false, JcEStringCompareOrder.NULL_FIRST));
		final JcJsonBuilder sb = new JcJsonBuilder();

		// Handed to the short serializer so each box gets its own canEdit field, which is true
		// when the session user is responsible for that box.
		final BiConsumer<JcJsonBuilder, Box> canEditLambda = (builder, box) -> builder.add("canEdit", USessionManager.isUserResponsible(user, box));
		sb.addArray(null, box -> USender_Box.serializeBox_short(sb, null, box, pBoxCRUD, lang, null, canEditLambda), ret);
		final String json = sb.toString();

		UJson.sendPureJson(json, pResp);
	}

}

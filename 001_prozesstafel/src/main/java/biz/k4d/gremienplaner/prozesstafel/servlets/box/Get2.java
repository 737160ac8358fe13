/*
 * Returns one box as detailed JSON and can also count a click on it. The handler reads the session
 * user and derives the response language from it, reads `id` and the optional
 * `incrementClickCounter` flag, and loads the box through `UBox.getBox`. When the flag is set, the
 * click goes to the original box if the loaded box is virtual, and to the box itself otherwise.
 * `sendBox` then serializes the box at full detail and writes it out; being static, it needs no
 * servlet instance.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.box;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.io.transport.json.UJson;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.VirtualBoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.senders.BoxSerializationFlags;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.senders.ELevelOfDetail;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.senders.USender_Box;
import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;
import biz.k4d.gremienplaner.prozesstafel.util.UBox;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.lang.variable.resolver.json.builder.JcJsonBuilder;

@WebServlet({ "/dyn/box/get2" })
@WebServletParams({
		"id=[long]",
		"incrementClickCounter*=[boolean:false]" })
@WebServletDescription
public class Get2 extends BaseServlet {
	private static final long	serialVersionUID	= -4567235617944396165L;

	@EJB
	private BoxCRUD				mBoxCRUD;

	@EJB
	private VirtualBoxCRUD		mVirtualBoxCRUD;

	@EJB
	private UserCRUD			mUserCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		// The session user is used twice: here to pick the language and later in serialization.
		final User user = USessionManager.getSessionUser(pReq, this.mUserCRUD);
		final EUserLanguage lang = EUserLanguage.resolve(user);

		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		final long id = resolver.get("id").getLong();
		// When the parameter is absent, this falls back to false, so a plain lookup never changes
		// the counter.
		final boolean incrementClickCounter = resolver.get("incrementClickCounter").getBool(false);

		Box box = UBox.getBox(id, this.mBoxCRUD, this.mVirtualBoxCRUD, true, true);

		if (incrementClickCounter) {
			// a virtual box counts its clicks on the original box
			if (box.isVirtual()) {
				// The virtual box itself is not changed or saved; only the box it points to is.
				final long origID = box.getOriginalBoxId();
				final Box origBox = this.mBoxCRUD.find(origID, null);
				// If the original box cannot be found, the click is dropped without error and the
				// virtual box is still sent.
				if (origBox != null) {
					origBox.incrementClickCounter();
					this.mBoxCRUD.update(origBox);
				}
			} else {
				box.incrementClickCounter();
				// `box` is replaced by the return value of `update`, so the JSON is built from
				// that returned entity.
				box = this.mBoxCRUD.update(box);
			}
		}

		Get2.sendBox(box, pResp, this.mBoxCRUD, lang, user);
	}

	// Builds the JSON for one box in a fresh builder and sends it as the whole response body.
	public static void sendBox(final Box pItem, final HttpServletResponse pResp, final BoxCRUD pBoxCRUD, final EUserLanguage pLanguage, final User pUser)
			throws IOException {


		JcJsonBuilder b = new JcJsonBuilder();
		// All five detail levels are `COMPLEX`, so every part these flags control is serialized at
		// full detail.
		final BoxSerializationFlags serializationFlags = new BoxSerializationFlags(ELevelOfDetail.COMPLEX, ELevelOfDetail.COMPLEX, ELevelOfDetail.COMPLEX, ELevelOfDetail.COMPLEX, ELevelOfDetail.COMPLEX);

		USender_Box.serializeBox(b, null, pItem, pBoxCRUD, serializationFlags, pLanguage, pUser);

		final String json = b.toString();

		UJson.sendPureJson(json, pResp);
	}
}

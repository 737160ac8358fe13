/*
 * Removes one favorite board id, or all of them, from a user and saves the change.
 * UUser.resolveUser supplies the user, the optional favoriteBoardId and a resolver for further
 * parameters. removeAll takes precedence over the id. Afterwards the user is updated through
 * UserCRUD and returned as JSON.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.user;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.UUser;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterMissingException;

@WebServlet("/dyn/user/removeFavoriteBoardId")
@WebServletDescription()
@WebServletParams({ "userId*=[long]", "favoriteBoardId*=[long]", "removeAll*=[boolean]" })
public class RemoveFavoriteBoardId extends BaseServlet {

	private static final long serialVersionUID = 274201775298957680L;

	@EJB
	private UserCRUD mUserCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		final UUser.ResolvedUserAndItemId item = UUser.resolveUser(pReq, "favoriteBoardId", this.mUserCRUD);
		final User user = item.mUser;
		// removeAll defaults to false when absent.
		final boolean removeAll = item.mResolver.get("removeAll").getBool(false);
		if (removeAll) {
			user.removeAllFavoriteBoardIds();
		} else {
			// A missing id is only an error when removeAll is false. Supplying neither parameter
			// throws JcXParameterMissingException before anything is changed or saved.
			if (item.mBoardId == null) throw new JcXParameterMissingException("Must specify either favoriteBoardId or removeAll parameters!");
			user.removeFavoriteBoardId(item.mBoardId);
		}
		// The change on the entity is persisted here, and the updated user is sent back as the
		// response.
		this.mUserCRUD.update(item.mUser);
		JSON.send(item.mUser, pResp);
	}

}

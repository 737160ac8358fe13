/*
 * Changes the value and elevated setting of an existing flag identified by its ID. The flag is
 * loaded through find with the requesting user, changed in memory through update with the new
 * value, elevated and the requesting user, then written back through the CRUD update. The response
 * is the entity returned by the CRUD update, not the loaded instance.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.userflag;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserFlagCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.UserFlag;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;
import jc.lib.lang.variable.resolver.variables.JcVariableString;

@WebServlet("/dyn/userflag/update")
@WebServletParams({
                    "id=[long]",
                    "value*=[string]",
                    "elevated*=[bool:false]",
})
@WebServletDescription
public class Update extends BaseServlet {

	private static final long serialVersionUID = 1227553498864565279L;

	@EJB
	private UserFlagCRUD mUserFlagCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException, JcXClientSideException {
		final User requestingUser = USessionManager.ensureUserLoggedIn(pReq);
		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		// getLong() without default, so id is required.
		final long optionId = resolver.get("id").getLong();
		// Read as a JcVariableString rather than a plain String; only its getValue() result
		// reaches the flag.
		final JcVariableString value = resolver.get("value").getStringVar();
		final Boolean elevated = resolver.get("elevated").getBoolR();

		// The requesting user goes to find, so loading the flag is subject to the CRUD's own
		// rules.
		final UserFlag option = this.mUserFlagCRUD.find(requestingUser, optionId);
		option.update(value.getValue(), elevated, requestingUser);
		// Persisting happens only after the in-memory update, so the saved state includes the new
		// value and elevated setting.
		UserFlag saved = this.mUserFlagCRUD.update(option);
		JSON.send(saved, pResp);
	}
}

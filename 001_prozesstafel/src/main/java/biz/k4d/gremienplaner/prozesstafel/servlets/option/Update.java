/*
 * Changes the value of an existing Option found by its id and records the change in the protocol.
 * The servlet reads id and value and loads the Option, then hands it to the static updateOption.
 * updateOption is also called by UpdateByName. It checks the admin session itself, so the check
 * holds for every caller. It swaps in the new value and saves through OptionCRUD.update, then
 * writes a protocol entry with the old and new value.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.option;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.ProtocolEntryCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Option;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EProtocolAction;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.UProtocol;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;
import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXInsufficientRightsException;
import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXUserNotLoggedInException;
import jc.lib.lang.variable.resolver.variables.JcVariableString;

@WebServlet("/dyn/option/update")
@WebServletParams({ "id=[long]", "value*=[string]" })
@WebServletDescription
public class Update extends BaseServlet
{
	private static final long serialVersionUID = 8067465235607072704L;

	@EJB
	private OptionCRUD mOptionCRUD;
	@EJB
	private ProtocolEntryCRUD mProtocolEntryCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException, JcXClientSideException
	{
		USessionManager.ensureUserLoggedInAndAdmin(pReq);

		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		final long optionId = resolver.get("id").getLong();
		// The value is read as a JcVariableString, and only its getValue() is passed on.
		final JcVariableString value = resolver.get("value").getStringVar();

		// The Option from find is passed on unchecked; updateOption calls getValue on it at once.
		final Option option = this.mOptionCRUD.find(optionId);
		final Option saved = Update.updateOption(pReq, option, this.mOptionCRUD, value.getValue(), this.mProtocolEntryCRUD);
		JSON.send(saved, pResp);
	}

	public static Option updateOption(HttpServletRequest pReq, Option pOption, OptionCRUD pOptionCRUD, String pNewValue, ProtocolEntryCRUD pProtocolEntryCRUD)
			throws JcXInsufficientRightsException, JcXUserNotLoggedInException
	{
		// The check is repeated here, not only in doGet_, because the returned User is needed for
		// the log text. It also makes callers such as UpdateByName pass through it.
		final User user = USessionManager.ensureUserLoggedInAndAdmin(pReq);

		// The old value has to be taken before setValue, or the log could not show it.
		final String oldValue = pOption.getValue();
		pOption.setValue(pNewValue);
		// The entity returned by update is both logged and returned, while the message is built
		// from pOption.
		final Option saved = pOptionCRUD.update(pOption);

		// The log text holds user, key, old and new value. For example, changing key k from a to b
		// by user u gives "User [u] changed Option [k: a] to [b]". It is tagged UPDATED_OPTION.
		UProtocol.log(pProtocolEntryCRUD, pReq, "User [" + user + "] changed Option [" + pOption.getKey() + ": " + oldValue + "] to [" + pNewValue + "]", saved,
				EProtocolAction.UPDATED_OPTION);
		return saved;
	}
}

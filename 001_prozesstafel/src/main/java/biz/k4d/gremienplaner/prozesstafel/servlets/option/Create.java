/*
 * Handles the /dyn/option/create request and is open only to a logged-in admin session. It reads
 * the key parameter and refuses a key for which OptionCRUD.getOption already returns an Option.
 * Otherwise it stores a new Option with that key and an empty value, and sends the stored entity
 * back as JSON.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.option;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Option;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterInvalidException;

@WebServlet("/dyn/option/create")
@WebServletParams({ "key=[string]" })
@WebServletDescription
public class Create extends BaseServlet
{
	private static final long serialVersionUID = 7862419124923761645L;

	@EJB
	private OptionCRUD mOptionCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException
	{
		USessionManager.ensureUserLoggedInAndAdmin(pReq);

		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		final String key = resolver.get("key").getString();

		{
			// The lookup runs before any write, so a duplicate key ends the request with
			// JcXParameterInvalidException and nothing is created.
			final Option exists = this.mOptionCRUD.getOption(key);
			if (exists != null)
				throw new JcXParameterInvalidException("Key [" + key + "] already exists!");
		}

		// The value starts empty; Update or UpdateByName can set it later.
		final Option niu = new Option(key, "");

		// The entity returned by create is sent, not niu, so the response holds whatever the CRUD
		// layer stored.
		final Option created = this.mOptionCRUD.create(niu);

		JSON.send(created, pResp);
	}
}

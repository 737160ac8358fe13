/*
 * Sets an option's value by key instead of by id, for a logged-in admin session. It finds the
 * options with that key through GetByName.getAllByName. It takes the first match, or a new Option
 * built from key and value if none matches. It then passes that Option to Update.updateOption,
 * which saves it and logs it, and sends the saved entity as JSON.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.option;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.ProtocolEntryCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Option;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;

@WebServlet("/dyn/option/updateByName")
@WebServletParams({ "key=[string]", "value=[string]" })
@WebServletDescription
public class UpdateByName extends BaseServlet
{
	private static final long serialVersionUID = 8255053812106838141L;

	@EJB
	private OptionCRUD mOptionCRUD;
	@EJB
	private ProtocolEntryCRUD mProtocolEntryCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException, JcXClientSideException
	{
		USessionManager.ensureUserLoggedInAndAdmin(pReq);

		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		final String key = resolver.get("key").getString();
		final String value = resolver.get("value").getString();

		List<Option> items = GetByName.getAllByName(this.mOptionCRUD, key);
		// Unlike the helper getOneByName, this calls size() directly and does not test the list
		// for null.
		if (items.size() < 1)
		{
			// A new Option is put into the list so that the path below stays the same whether or
			// not the key existed. That new Option goes to OptionCRUD.update, not create.
			items.add(new Option(key, value));
		}

		// If several options share the key, only the first one in the list is changed.
		final Option option = items.get(0);
		final Option saved = Update.updateOption(pReq, option, this.mOptionCRUD, value, this.mProtocolEntryCRUD);
		JSON.send(saved, pResp);
	}
}

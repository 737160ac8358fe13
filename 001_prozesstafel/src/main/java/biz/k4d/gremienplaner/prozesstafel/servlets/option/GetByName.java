/*
 * Looks up options by their key. The servlet returns every Option whose optionKey field equals the
 * key parameter. The static helpers build on getAllByName, each narrowing the result one step.
 * getOneByName takes the first match. The _validOrNull and _throwEx variants trim that match's
 * value and check it. getBoolean parses it. Each helper also has an overload taking an EOption,
 * which just passes on its OptionKey, so other code can read settings without going through the
 * servlet.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.option;

import jc.lib.lang.JcUObject;
import biz.valbezo.lib.jee.glassfish.io.transport.http.params.UHttpParam;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Option;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EOption;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;
import jc.lib.lang.string.JcUString;
import jc.lib.lang.variable.JcUBool;

@WebServlet("/dyn/option/getByName")
@WebServletParams({ "key=[string]" })
@WebServletDescription
public class GetByName extends BaseServlet
{
	private static final long serialVersionUID = 8051400035877590199L;

	@EJB
	private OptionCRUD mOptionCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException
	{
		USessionManager.ensureUserLoggedInAndAdmin(pReq);

		final String key = UHttpParam.checkParam(pReq, "key").getString();
		// The servlet sends the whole list rather than one Option, so a key with no match yields
		// an empty or null list, not an error.
		final List<Option> items = GetByName.getAllByName(this.mOptionCRUD, key);
		JSON.send(items, pResp);
	}

	public static List<Option> getAllByName(OptionCRUD pOptionCRUD, String pName)
	{
		// The query filters on the entity field named "optionKey"; renaming that field breaks this
		// lookup.
		final List<Option> all = pOptionCRUD.findAll("optionKey", pName);
		return all;
	}

	public static Option getOneByName(OptionCRUD pOptionCRUD, String pName)
	{
		final List<Option> all = GetByName.getAllByName(pOptionCRUD, pName);
		// Both null and an empty list mean "not set". With several options on the same key, the
		// first one in the list returned is used.
		if (all == null || all.size() < 1)
			return null;
		else
			return all.get(0);
	}

	public static Option getOneByName(OptionCRUD pOptionCRUD, EOption pOption)
	{
		return GetByName.getOneByName(pOptionCRUD, pOption.OptionKey);
	}

	public static String getOneByName_validOrNull(OptionCRUD pOptionCRUD, String pName)
	{
		final Option option = GetByName.getOneByName(pOptionCRUD, pName);
		if (option == null)
			return null;
		// The value is trimmed before it is checked, so surrounding whitespace never reaches
		// callers. The variable is called email, but any option value passes through here.
		final String email = JcUString.trim(option.getValue());
		// A value that JcUObject.isValid rejects after trimming is treated the same as a missing
		// option.
		if (!JcUObject.isValid(email))
			return null;

		return email;
	}

	public static String getOneByName_validOrNull(OptionCRUD pOptionCRUD, EOption pOption)
	{
		return GetByName.getOneByName_validOrNull(pOptionCRUD, pOption.OptionKey);
	}

	public static String getOneByName_throwEx(OptionCRUD pOptionCRUD, String pName) throws JcXEntityNotFoundException
	{
		final Option option = GetByName.getOneByName(pOptionCRUD, pName);
		// Two different messages tell a missing option apart from one whose value fails the check,
		// though both throw the same exception type.
		if (option == null)
			throw new JcXEntityNotFoundException("Option value for [" + pName + "] is not set!");
		final String email = JcUString.trim(option.getValue());
		if (!JcUObject.isValid(email))
			throw new JcXEntityNotFoundException("Option value for [" + pName + "] is set to null/empty value!");

		return email;
	}

	public static String getOneByName_throwEx(OptionCRUD pOptionCRUD, EOption pOption) throws JcXEntityNotFoundException
	{
		return GetByName.getOneByName_throwEx(pOptionCRUD, pOption.OptionKey);
	}

	public static boolean getBoolean(OptionCRUD pOptionCRUD, String pName)
	{
		// A missing or invalid option gives false here, not an exception. For example, no option
		// for the key leads to o == null and returns false. Any other value is left to
		// JcUBool.parse.
		final String o = GetByName.getOneByName_validOrNull(pOptionCRUD, pName);
		if (o == null)
			return false;
		else
			return JcUBool.parse(o);
	}

	public static boolean getBoolean(OptionCRUD pOptionCRUD, EOption pOption)
	{
		return GetByName.getBoolean(pOptionCRUD, pOption.OptionKey);
	}
}

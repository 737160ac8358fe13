/*
 * Creates three fixed color schemes for an admin and returns them as a JSON list. Each private
 * create method builds one scheme named from PRIMARY_TITLE plus its own title and owned by the
 * calling user. It fills the scheme with ordered entries through the addEntry overloads and saves
 * it with its own DAO create call. The overloads all lead to one: single-name variants reuse the
 * name for both languages, and RGB variants first turn the three channel values into a "#rrggbb"
 * string. Nothing looks up existing schemes, so every request stores three new ones.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.colorscheme;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.ColorSchemeDAO;
import biz.k4d.gremienplaner.prozesstafel.entities.ColorScheme;
import biz.k4d.gremienplaner.prozesstafel.entities.ColorSchemeEntry;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.ArrayList;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet (value = "/dyn/colorscheme/createCiCdColors")
@WebServletParams ({})
@WebServletDescription
public class CreateCICDColors extends BaseServlet {

	private static final long serialVersionUID = -7942594540721098677L;
	// Prefix of every scheme name built here. Entry descriptions carry only the scheme-specific
	// title, not this prefix.
	public static final String PRIMARY_TITLE = "Acme Corporate Design - ";

	@EJB
	private ColorSchemeDAO mColorSchemeDAO;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		// Only admins pass, and the admin becomes the responsible user of all three schemes.
		final User user = USessionManager.ensureUserLoggedInAndAdmin(pReq);
		final ArrayList<ColorScheme> ret = new ArrayList<>();
		ret.add(createOffice2021(user));
		ret.add(createInternational2016(user));
		ret.add(createIntranet2016(user));
		// The list holds the entities as returned by create, in creation order.
		JSON.send(ret, pResp);
	}

	private ColorScheme createOffice2021(final User pUser) {
		final String title = "Office 2021 - ";
		final ColorScheme cs = new ColorScheme();
		// The German and English scheme names are identical: the prefix followed by the title.
		cs.setName(PRIMARY_TITLE + title);
		cs.setNameEN(PRIMARY_TITLE + title);
		cs.setResponsibleUserID(pUser.getID());
		// Post-increment hands out ordinals 1, 2, 3 and so on in call order, so the order of the
		// addEntry calls is the entry order. This scheme ends at ordinal 10.
		int ordinal = 1;
		addEntry(cs, 3, 89, 112, ordinal++, title + "Ozeanblau", title + "Ocean Blue");
		addEntry(cs, 23, 59, 104, ordinal++, title + "Nachtblau", title + "Night Blue");
		addEntry(cs, 123, 154, 192, ordinal++, title + "Himmelblau", title + "Sky Blue");
		addEntry(cs, 0, 154, 151, ordinal++, title + "Türkis", title + "Turquoise");
		addEntry(cs, 250, 208, 34, ordinal++, title + "Gelb", title + "Yellow");
		addEntry(cs, 233, 109, 12, ordinal++, title + "Orange", title + "Orange");
		addEntry(cs, 141, 30, 119, ordinal++, title + "Violett", title + "Purple");
		addEntry(cs, 172, 22, 64, ordinal++, title + "Rot", title + "Red");
		addEntry(cs, 7, 158, 218, ordinal++, title + "Zyan", title + "Cyan");
		addEntry(cs, 80, 129, 48, ordinal++, title + "Grün", title + "Green");
		final ColorScheme ret = this.mColorSchemeDAO.create(cs);
		return ret;
	}

	private ColorScheme createInternational2016(final User pUser) {
		final String title = "Acme International 2016 - ";
		final ColorScheme cs = new ColorScheme();
		cs.setName(PRIMARY_TITLE + title);
		cs.setNameEN(PRIMARY_TITLE + title);
		cs.setResponsibleUserID(pUser.getID());
		int ordinal = 1;
		addEntry(cs, "#aaa38e", ordinal++, title + "Unternehmen", title + "Company");
		addEntry(cs, "#fecb00", ordinal++, title + "Verantwortung", title + "Responsibility");
		// The four-argument form uses this one label for both the German and the English
		// description.
		addEntry(cs, "#92a2bd", ordinal++, title + "Innovation");
		addEntry(cs, "#444444", ordinal++, title + "Marken", title + "Brands");
		addEntry(cs, "#a2ad00", ordinal++, title + "Karriere", title + "Career");
		addEntry(cs, "#ff9100", ordinal++, title + "Investor Relations");
		addEntry(cs, "#d0b54f", ordinal++, title + "Specials (The Next 100 Years)");
		final ColorScheme ret = this.mColorSchemeDAO.create(cs);
		return ret;
	}

	private ColorScheme createIntranet2016(final User pUser) {
		final String title = "Acme Intranet 2016 - ";
		final ColorScheme cs = new ColorScheme();
		cs.setName(PRIMARY_TITLE + title);
		cs.setNameEN(PRIMARY_TITLE + title);
		cs.setResponsibleUserID(pUser.getID());
		int ordinal = 1;
		addEntry(cs, "#e6e6e6", ordinal++, title + "Grau 1", title + "Gray 1");
		addEntry(cs, "#666666", ordinal++, title + "Grau 2", title + "Gray 2");
		addEntry(cs, "#bbbbbb", ordinal++, title + "Grau 3", title + "Gray 3");
		addEntry(cs, "#f2f2f2", ordinal++, title + "Grau 4", title + "Gray 4");
		addEntry(cs, "#4d4d4d", ordinal++, title + "Grau 5", title + "Gray 5");
		addEntry(cs, "#8e8e8e", ordinal++, title + "Grau 6", title + "Gray 6");
		addEntry(cs, "#262626", ordinal++, title + "Anthrazit", title + "Anthracite");
		addEntry(cs, "#1c69d4", ordinal++, title + "Blau 1", title + "Blue 1");
		addEntry(cs, "#0653b6", ordinal++, title + "Blau 2", title + "Blue 2");
		addEntry(cs, "#ffad1f", ordinal++, title + "Orange", title + "Orange");
		addEntry(cs, "#d20000", ordinal++, title + "Rot", title + "Red");
		addEntry(cs, "#3db014", ordinal++, title + "Grün", title + "Green");
		final ColorScheme ret = this.mColorSchemeDAO.create(cs);
		return ret;
	}

	// The base overload that all others reach. It builds an entry bound to pCS, sets its color
	// string as given, both descriptions and the ordinal, and appends it to the scheme.
	private static void addEntry(final ColorScheme pCS, final String pColorString, final int pOrdinal, final String pNameDE, final String pNameEN) {
		final ColorSchemeEntry cse = new ColorSchemeEntry(pCS);
		cse.setColor(pColorString);
		cse.setDescription(pNameDE);
		cse.setDescriptionEN(pNameEN);
		cse.setOrdinal(pOrdinal);
		pCS.addEntry(cse);
	}

	private static void addEntry(final ColorScheme pCS, final String pColorString, final int pOrdinal, final String pName) {
		addEntry(pCS, pColorString, pOrdinal, pName, pName);
	}

	private static void addEntry(final ColorScheme pCS, final int pRed, final int pGreen, final int pBlue, final int pOrdinal, final String pNameDE, final String pNameEN) {
		// Example: 3, 89, 112 gives "#" + "03" + "59" + "70" = "#035970".
		final String hex = "#" + getHexValueTwoDigit(pRed) + getHexValueTwoDigit(pGreen) + getHexValueTwoDigit(pBlue);
		addEntry(pCS, hex, pOrdinal, pNameDE, pNameEN);
	}

	private static void addEntry(final ColorScheme pCS, final int pRed, final int pGreen, final int pBlue, final int pOrdinal, final String pName) {
		addEntry(pCS, pRed, pGreen, pBlue, pOrdinal, pName, pName);
	}

	// Prefixes "00" and keeps the last two characters, giving two lowercase hex digits: 7 becomes
	// "007" then "07", and 250 becomes "00fa" then "fa". Values above 255 keep only their low two
	// digits (256 gives "00"). Negative values keep the last two digits of their 32-bit form (-1
	// gives "ff").
	private static String getHexValueTwoDigit(final int pValue) {
		final String ret = "00" + Integer.toHexString(pValue);
		return ret.substring(ret.length() - 2);
	}
}

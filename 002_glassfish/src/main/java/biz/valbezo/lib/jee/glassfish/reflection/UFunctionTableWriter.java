/*
 * Builds an HTML API reference page for a servlet application from class metadata read by
 * reflection. getFunctions fills a fixed page template with three generated fragments: an error
 * list from consistency checks on entity classes, a warning list from further checks, and a table
 * of WebServlet-annotated classes grouped by subpackage. Each fragment works from the class list
 * JcUClass.getClasses returns for its argument class. Each servlet row shows its URL mappings, its
 * WebServletParams entries, its WebServletDescription text and a sample link. A null class
 * argument makes the matching fragment an empty string.
 */
package biz.valbezo.lib.jee.glassfish.reflection;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.annotation.WebServlet;

import jc.lib.lang.JcUObject;
import jc.lib.lang.enums.JcESearchDirection;
import jc.lib.lang.reflect.JcUClass;
import jc.lib.lang.string.JcUString;

public class UFunctionTableWriter {

	/**
	 * pTitle is placed into the title and h1 tags as given, without escaping. Either class
	 * argument may be null, which leaves only that part of the page empty.
	 */
	public static String getFunctions(final String pTitle, final Class<?> pServletClass, final Class<?> pAnyEntityClass) throws IOException, ClassNotFoundException {
		final String TEMPLATE = "" + 
				  "<!doctype html>\r\n"
				+ "<html>\r\n"
				+ "	<head>\r\n"
				+ "		<link rel='icon' href='../img/list2.ico' type='image/x-icon'>\r\n"
				+ "		<link rel='shortcut icon' type='image/png' href='../img/list2.ico'/>\r\n"
				+ "		<title>" + pTitle + " API" + "</title>\r\n"
				+ "		<style>\r\n"
				+ "			ol{\r\n"
				+ "				margin:0;\r\n"
				+ "				padding:0px 20px;\r\n"
				+ "			}\r\n"
				+ "			ul{\r\n"
				+ "				margin:0;\r\n"
				+ "				padding:0px 20px;\r\n"
				+ "			}\r\n"
				+ "			li{\r\n"
				+ "				margin:0px 0px;\r\n"
				+ "				padding:0px 0px;\r\n"
				+ "			}\r\n"
				+ "		</style>\r\n"
				+ "	</head>\r\n"
				+ "	<body>\n"
				+ "		<h1>" + pTitle + "</h1>\n"
				+ "		<ul>"
				+ "			<li>Links are shown in pseudo-notations. The link taget contains real default values (hover over or copy link target).</li>"
				+ "			<li>Parameters can always be passed as HTTP or JSON parameters. When sending JSON, make sure the Content-Type is 'application/json'!</li>"
				+ "			<li>Sending data in UTF-8 is stringly recommended!</li>"
				+ "			<li>Parameters marked with * are optional.</li>"
				+ "			<li>If an Entity identified by an ID is not found, you will receive a 400 Error.</li>"
				+ "			<li>Parameters with reference type (String, Date) can be set to 'null'. If left out from the parameters, they will not be changed.</li>"
				+ "			<li>Parameters with primitive type (int, long, bool) can be set to 'null' or left out, to be marked as not valid, and thus will not be changed.</li>" 
				+ "			<li>If an ID is set as 0, the call handle it with a null Entity. This is especially designed to set references back to null.</li>"
				+ "			<li>Functions always return the manipulated/created item, usually identified by parameter 'id'.</li>"
				+ "			<li>Functions always return UTF-8, while files keep their original encoding.</li>"
				+ "		</ul>"
				+ "		<br />"
				+ "%ERRORS%<br />\r\n"
				+ "%WARNINGS%<br />\r\n"
				+ "		<table border='1'>\n"
				+ "			<tr>\n"
				+ "				<th align='center'><b>Entity</b></th>\n"
				+ "				<th align='center'><b>Function</b></th>\n"
				+ "				<th align='center'><b>Params</b></th>\n"
				+ "				<th align='center'><b>Description</b></th>\n"
				+ "				<th align='center'><b>Link</b></th>\n"
				+ "			</tr>\n"
				+ "%INSERT%\r\n"
				+ "		</table>\r\n"
				+ "	</body>\r\n"
				+ "</html>\r\n";
		String ret = TEMPLATE;
		// The servlet table is substituted last, so any placeholder-like text coming from servlet
		// annotations is never replaced again.
		ret = ret.replace("%ERRORS%", createTablenamesSanitycheckTable(pAnyEntityClass));
		ret = ret.replace("%WARNINGS%", createTransientsSanitycheckTable(pAnyEntityClass));
		ret = ret.replace("%INSERT%", createFunctionsTable(pServletClass));
		return ret;
	}

	/**
	 * Runs three UConsistenceChecker checks that all append messages to the shared errors list.
	 * The result is then either a green "No Errors" line or a red list with one item per message.
	 */
	private static String createTablenamesSanitycheckTable(final Class<?> pClass) throws ClassNotFoundException, IOException {
		if (pClass == null) { return ""; }
		final ArrayList<String> errors = new ArrayList<>();
		final ArrayList<Class<?>> allClasses = JcUClass.getClasses(pClass);
		UConsistenceChecker.checkForInvalidKeywords(allClasses, errors); 
		UConsistenceChecker.checkForSameDbTablenames(allClasses, errors);
		UConsistenceChecker.checkForInheritanceWithoutMappedSuperclass(allClasses, errors);
		// An empty list means every check passed, so no red block is emitted.
		if (errors.size() < 1) { return "<font color='green'>No Errors</font><br />\r\n";}
		StringBuilder sb = new StringBuilder();
		for (final String w : errors) {
			sb.append("		<li>" + w + "</li>\r\n");
		}

		final String RET = ""
				+ "<font color='red'>\r\n"
				+ "	<h2>Errors</h2>\r\n"
				+ "	<ul>\r\n"
				+ "		%ERRORS%"
				+ "	</ul>\r\n"
				+ "</font>\r\n";

		return RET.replace("%ERRORS%", sb.toString());
	}



	/**
	 * Works like the error fragment but collects warnings from two other checks, and the list is
	 * not coloured red.
	 */
	private static String createTransientsSanitycheckTable(final Class<?> pClass) throws ClassNotFoundException, IOException {
		if (pClass == null) { return ""; }
		final ArrayList<String> warnings = new ArrayList<>();
		final ArrayList<Class<?>> allClasses = JcUClass.getClasses(pClass);
		UConsistenceChecker.createTransientsSanitycheckTable(allClasses, warnings);
		UConsistenceChecker.checkForTomanyWithoutJointable(allClasses, warnings);
		if (warnings.size() < 1) { return "<font color='green'>No Warnings</font><br />\r\n";}
		StringBuilder sb = new StringBuilder();
		for (final String w : warnings) {
			sb.append("		<li>" + w + "</li>\r\n");
		}

		final String RET = ""
				+ "<h2>Warnings</h2>\r\n"
				+ "<ul>\r\n"
				+ "	%WARNINGS%"
				+ "</ul>\r\n";

		return RET.replace("%WARNINGS%", sb.toString());
	}



	/**
	 * Groups the found classes by their subpackage below pClass's package, then emits one table
	 * row per WebServlet class. The first cell of each group spans all of that group's rows.
	 */
	private static String createFunctionsTable(final Class<?> pClass) throws ClassNotFoundException, IOException {
		if (pClass == null) { return ""; }

		final ArrayList<Class<?>> allClasses = JcUClass.getClasses(pClass);
		// A TreeMap keeps the groups in alphabetical order of their subpackage key.
		final TreeMap<String, ArrayList<Class<?>>> map = new TreeMap<>();
		for (final Class<?> c : allClasses) {
			// The class name is cut down to the part after pClass's package, for example
			// "a.b.user.Get" with package "a.b" gives "user.Get". The pack key is then taken from
			// the text before a dot.
			final String shortName = JcUString.right(c.getName(), pClass.getPackage().getName() + ".");
			String pack = JcUString.left(shortName, ".", JcESearchDirection.LEFT, true);
			// A null result from left files the class under the empty key, so it still shows up in
			// a group.
			if (pack == null) { pack = ""; }
			ArrayList<Class<?>> list = map.get(pack);
			if (list == null) {
				list = new ArrayList<>();
				map.put(pack, list);
			}
			list.add(c);
		}
		final StringBuilder html = new StringBuilder();

		for (final Map.Entry<String, ArrayList<Class<?>>> entry : map.entrySet()) {
			final String packages = entry.getKey();
			final ArrayList<Class<?>> classesInPackage = entry.getValue();
			final ArrayList<Class<?>> webservletsInPackage = new ArrayList<>(classesInPackage.size());
			for (final Class<?> cls : classesInPackage) {
				final WebServlet ws = cls.getAnnotation(WebServlet.class);
				if (ws != null) {
					webservletsInPackage.add(cls);
				};
			}
			final boolean noGroups = packages.contains("session");
			// Servlets in a group are ordered by comparing their WebServlet value arrays through
			// JcUObject.compareTo.
			webservletsInPackage.sort((p1, p2) -> JcUObject.compareTo(p1.getAnnotation(WebServlet.class).value(), p2.getAnnotation(WebServlet.class).value()));
			final int viables = webservletsInPackage.size();
			// A group with no servlets adds no rows at all, so no rowspan of 0 is ever written.
			if (viables >= 1) {
				boolean first = true;
				html.append("			<tr>\n");
				html.append("				<td rowspan='" + viables + "'>\n");
				html.append("					<b>" + JcUString.toCamelCase(packages, false, ' ', '.') + "</b>\n");
				html.append("				</td>\n");
				for (final Class<?> cls : webservletsInPackage) {
					final WebServlet ws = cls.getAnnotation(WebServlet.class);
					if (ws == null) { 
						continue; 
					}
					// The first servlet row reuses the tr opened together with the group cell.
					// Every later row opens its own tr.
					if (first) { first = false;
					} else {
						html.append("			<tr>\n");
					}
					html.append("				<td nowrap>\n");

					String addresses = "";
					String link = "";
					addresses += "					<ul>\n";
					// The link starts with the first value entry, or with the first urlPatterns
					// entry if value is empty. All mappings are listed either way.
					for (final String item : ws.value()) {
						addresses += "						<li>" + item + "</li>\n";
						if (link.length() < 1) {
							link += item;
						}
					}
					for (final String item : ws.urlPatterns()) {
						addresses += "						<li>" + item + "</li>\n";
						if (link.length() < 1) {
							link += item;
						}
					}
					addresses += "					</ul>\n";
					html.append(addresses);
					html.append("				</td>\n");

					String parameters = "";
					html.append("				<td nowrap>\n");
					final WebServletParams wsp = cls.getAnnotation(WebServletParams.class);
					if (wsp != null) {
						parameters += "					<ul>\n";
						for (final String item : wsp.value()) {
							parameters += "						<li>" + item + "</li>\n";
							// Each parameter is joined with "&". The first "&" is later turned
							// into "?", which starts the query string.
							link += "&" + item;
						}
						parameters += "					</ul>\n";
					}
					html.append(parameters);
					html.append("				</td>\n");

					html.append("				<td>\n");
					final WebServletDescription wsd = cls.getAnnotation(WebServletDescription.class);
					String description = "";
					// A missing, null or blank description leaves the cell empty.
					if ((wsd != null) && (wsd.value() != null) && (wsd.value().trim().length() > 0)) {
						description += "					" + wsd.value() + "\n";
					}
					html.append(description);
					html.append("				</td>\n");
					// Example: value "/dyn/user/get" with params "id=[int]" and
					// "flag=[bool:true]*" gives "user/get&id=[int]&flag=[bool:true]*". The first
					// "&" then becomes "?".
					if (link.startsWith("/dyn/")) {link = link.substring(5);}
					// replaceFirst takes a regex, but "&" has no special meaning there. Without
					// parameters there is no "&", and the link stays unchanged.
					link = link.replaceFirst("&", "?");
					// Continuing the example, removing "*" and the placeholders gives
					// "user/get?id=0&flag=true". "[bool]" does not match inside "[bool:true]", so
					// the order of the two bool replacements does not clash.
					final String fakeLink = link.replace("*", "").replace("[int]", "0").replace("[long]", "0").replace("[string]", "s").replace("[bool]", "false").replace("[bool:true]", "true").replace("[date]", "dd.mm.yyyy");
					// the visible text keeps the pseudo-notation, the href gets the default values
					final String displayLink = "dyn/" + link.replace("[bool:true]", "[bool]");
					html.append("				<td>\n");
					html.append("					<a target='_blank' href='" + fakeLink + "'>" + displayLink + "</a>\n");
					html.append("				</td>\n");
					html.append("			</tr>\n");
				}
			}
		}
		// The result is bare tr rows that are meant to go inside the table opened by the page
		// template.
		return html.toString();
	}
}

/*
 * Dumps HTTP request data to standard output for debugging, and picks out the request parameters
 * that belong to one entity row. getAllEntries matches parameter keys of the form name[id][field]
 * against the field names of a class. printParamData chains printParams, printCookies and two body
 * readers, and the body readers sit in separate guards so one failing does not stop the other. The
 * other helpers are independent and keep no state.
 */
package biz.valbezo.lib.jee.glassfish.io.transport.http.params;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Scanner;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.Part;

import jc.lib.lang.reflect.JcUClass;

public class UHttpParams {

	/**
	 * Collects the parameters in pMap that belong to the given entity
	 * and returns them keyed by property name.
	 * Base parameter-name: EntityName[ID][propertyName] -> pEntityName, pID, pClass
	 * Base-value: "true"
	 * TYPICAL USAGE: A checkbox "task[15][mieter]" is checked.
	 *  So the request will Contain a parameter "task[15][mieter]"="true".
	 *  On this, getAllEntries("task", id, ITask.class) will return this parameter.
	 *  
	 * @param pMap
	 * @param pEntityName
	 * @param pID
	 * @param pClass
	 * @return 
	 */
	public static HashMap<String, String[]> getAllEntries(final Map<String, String[]> pMap, String pEntityName, int pID, Class<?> pClass) {
		HashMap <String, String[]> ret = new HashMap <String, String[]> ();

		// This set of field names is the only source of candidate keys, so a parameter whose last
		// bracket part is not a field of pClass is never returned.
		final HashSet<String> propNames = JcUClass.getFieldNames(pClass);
		for (final String pn: propNames) {
			// For "task", 15 and field "mieter" this builds "task[15][mieter]". The lookup is
			// exact, so any spacing or case difference misses.
			final String fullName = pEntityName+"["+pID+"]["+pn+"]";
			final String[] value = pMap.get(fullName);

			// Absent keys are skipped rather than stored as null, so the result holds only
			// submitted fields and is empty, not null, when nothing matches.
			if (value != null)
				ret.put(pn, value);
		}

		return ret;
	}

	/**
	 * Prints parameters, cookies, http-body & inputParts
	 * 
	 * @param pReq
	 */
	public static void printParamData(final HttpServletRequest pReq) {
		System.out.println("ResolverHelper.printParamData()");
		printParams(pReq.getParameterMap());
		printCookies(pReq);

		// The reader output and the multipart parts are tried in separate try blocks, and any
		// exception in either is dropped without output.
		try {
			System.out.println(" - - - DATA - - - ");
				final String allData = pReq.getReader().lines().collect(Collectors.joining(System.lineSeparator()));
			System.out.println(allData);
		} catch (final Exception e) {}
		try {
			System.out.println(" - - - BODY - - - ");
			for (final Part part : pReq.getParts()) {
				try (Scanner s = new Scanner(part.getInputStream())) {
					// The \A delimiter matches only at the start of input, so next() returns the
					// whole stream as one token; an empty part has no token and prints null.
					s.useDelimiter("\\A");
					final String result = s.hasNext() ? s.next() : null;
					System.out.println(" - [body] - " + result);
				}
			}
		} catch (final Exception e) {}
	}

	public static void printParams(final Map<String, String[]> pParameterMap) {
		try {
			System.out.println(" - - - PARAMETERS - - - ");
			final Set<Entry<String, String[]>> data = pParameterMap.entrySet();
			for (final Entry<String, String[]> e : data) {
				final StringBuilder values = new StringBuilder();
				// Each value is followed by ", ", so ["a","b"] prints as "a, b, ".
				for (final String item : e.getValue()) { values.append(item+", "); }
				System.out.println(" - [param] - " + e.getKey() + " => " + values);
			}
		} catch (final Exception e) {}
	}

	private static void printCookies(final HttpServletRequest pReq) {
		System.out.println(" - - - COOKIES - - - ");
		final Cookie[] cookies = pReq.getCookies();
		// getCookies yields null when the request carries no cookies, which is reported as none
		// instead of looping.
		if (cookies==null) { System.out.println(" [ none ] "); return;}
		for(final Cookie cookie : cookies) {
			System.out.println(
					" -  getComment="+cookie.getComment()+
					" getDomain="+cookie.getDomain()+
					" getMaxAge="+cookie.getMaxAge()+
					" getName="+cookie.getName()+
					" getPath="+cookie.getPath()+
					" getValue="+cookie.getValue()+
					" getVersion="+cookie.getVersion()+
					" getClass="+cookie.getClass()+
					" getSecure="+cookie.getSecure()
			);
		}
	}

	public static int toInt(final boolean pRelevant) {
		return pRelevant ? 1 : 0;
	}

	public static void analyze(final HttpServletRequest pReq, final String pVarName) {
		System.out.println("Direct: "+pReq.getParameter(pVarName));
		final Map<String, String[]> map = pReq.getParameterMap();
		System.out.println("Map: ");
		for (final Entry<String, String[]> entry : map.entrySet()) {
			System.out.println("\t - "+entry.getKey() + " -> " + entry.getValue());
		}
		System.out.println("Enum: ");
		final Enumeration<String> enu = pReq.getParameterNames();
		while (enu.hasMoreElements()) {
			System.out.println("\t - "+enu.nextElement());
		}
		System.out.println("Values: ");
		// getParameterValues returns null for an absent parameter, which the else branch prints as
		// [ null ].
		final String[] values = pReq.getParameterValues(pVarName);
		if (values != null) {
			for (final String s : values) {
				System.out.println("\t - "+s);
			}
		} else
			System.out.println("\t - [ null ]");
	}

}

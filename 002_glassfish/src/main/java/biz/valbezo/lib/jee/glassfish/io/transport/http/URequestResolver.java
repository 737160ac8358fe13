/*
 * Static helpers that read typed values from servlet-style parameter maps (name to String[]) and
 * print request contents to stdout for debugging. Each resolve method looks up one key and uses
 * only its first value. On a missing, empty or unparsable entry it returns a default, null or
 * false instead of throwing. getAllEntries gathers the indexed form fields of one entity's
 * properties. The print methods swallow their exceptions, so they never break the request they
 * inspect.
 */
package biz.valbezo.lib.jee.glassfish.io.transport.http;

import jc.lib.lang.date.JcUDate;
import biz.valbezo.lib.jee.glassfish.reflection.UClassAnalyzer;

import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.Part;

public class URequestResolver {
	
	/**
	 * Builds a key of the form entity[id][property] for every property name UClassAnalyzer reports
	 * for pClass, e.g. "user[3][name]", and stores any hit under the bare name "name". Properties
	 * without an entry are left out, so an empty map means no field of that entity was sent.
	 */
	public static HashMap<String, String[]> getAllEntries(Map<String, String[]> pMap, final String pEntityName, final int pID, final Class<?> pClass) {
		final HashMap<String, String[]> ret = new HashMap<>();
		final ArrayList<String> propNames   = UClassAnalyzer.getAllPropertyNames(pClass);
		for(final String pn:propNames) {
			final String   fullName = pEntityName + "[" + pID + "][" + pn + "]";
			final String[] value    = pMap.get(fullName);
			if(value != null) {
				ret.put(pn, value);
			}
		}
		return ret;
	}
	
	/**
	 * Only vals[0] is parsed; later values of a repeated parameter are ignored. Example:
	 * {"12","x"} gives 12, while {"12a"} or {} gives pDefault. Long.parseLong does not trim, so "
	 * 12" also falls back to the default.
	 */
	public static long resolveLong(final Map<String, String[]> pMatches, final String pKey, final long pDefault) {
		final String[] vals = pMatches.get(pKey);
		if(vals == null || vals.length < 1) { return pDefault; }
		try {
			final long ret = Long.parseLong(vals[0]);
			return ret;
		} catch (final NumberFormatException e) {
			return pDefault;
		}
	}
	
	/**
	 * Same contract as resolveLong; a value outside int range such as "3000000000" fails to parse
	 * and yields pDefault.
	 */
	public static int resolveInt(final Map<String, String[]> pMatches, final String pKey, final int pDefault) {
		final String[] vals = pMatches.get(pKey);
		if(vals == null || vals.length < 1) { return pDefault; }
		try {
			final int ret = Integer.parseInt(vals[0]);
			return ret;
		} catch (final NumberFormatException e) {
			return pDefault;
		}
	}
	
	/**
	 * Unlike the integer variants, Float.parseFloat tolerates surrounding whitespace and accepts
	 * "NaN" or "Infinity", so those do not fall back to the default.
	 */
	public static float resolveFloat(final Map<String, String[]> pMatches, final String pKey, final float pDefault) {
		final String[] vals = pMatches.get(pKey);
		if(vals == null || vals.length < 1) { return pDefault; }
		try {
			final float ret = Float.parseFloat(vals[0]);
			return ret;
		} catch (final NumberFormatException e) {
			return pDefault;
		}
	}
	
	/**
	 * Returns the first value unchanged, an empty string included; null only when the key is
	 * absent or maps to no values.
	 */
	public static String resolveString(final Map<String, String[]> pMatches, final String pKey) {
		final String[] vals = pMatches.get(pKey);
		if(vals == null || vals.length < 1) { return null; }
		return vals[0];
	}
	
	public static Date resolveDate(final Map<String, String[]> pMatches, final String pKey) {
		final String[] vals = pMatches.get(pKey);
		if(vals == null || vals.length < 1) { return null; }
		String val = vals[0];
		// Surrounding double quotes, as a JSON-serialized date string carries them, are stripped
		// before parsing.
		if(val.startsWith("\"") && val.endsWith("\"")) {
			val = val.substring(1, val.length()-1);
		}
		// The three JcUDate formats are tried in this order and the first that parses wins, so the
		// order decides which format applies when several accept a string. Each ParseException is
		// discarded, and a value matching none returns null.
		try {
			final Date ret = JcUDate.JSON_MATERIAL_FORMAT.parse(val);
			return ret;
		} catch (final ParseException e) { } 
		try {
			final Date ret = JcUDate.JSON_MATERIAL_SHORT_FORMAT.parse(val);
			return ret;
		} catch (final ParseException e) { } 
		try {
			final Date ret = JcUDate.JSON_FORMAT.parse(val);
			return ret;
		} catch (final ParseException e) { } 
		return null;
	}
	
	/**
	 * After trimming, "1" and "0" are mapped explicitly. Anything else goes through
	 * Boolean.parseBoolean, which is true only for "true" in any letter case, so "yes" or "2" give
	 * false.
	 */
	public static boolean resolveBool(final Map<String, String[]> pMatches, final String pKey) {
		final String[] vals = pMatches.get(pKey);
		if(vals == null || vals.length < 1) { return false; }
		String val = vals[0];
		if(val==null || val.length() < 1) { return false; }
		val = val.trim();
		if("1".equals(val)) { 
			return true;
		} else if("0".equals(val)) {
			return false;
		}
		final boolean ret = Boolean.parseBoolean(val);
		return ret;
	}
	
	/**
	 * Output order is parameters, cookies, the raw body via getReader, then each multipart part.
	 * Failures in the last two sections are silently ignored; for example, getParts on a request
	 * that is not multipart throws and the BODY section stays empty.
	 */
	public static void printParamData(final HttpServletRequest pReq) {
		System.out.println("ResolverHelper.printParamData()");
		// PARAMS
		printParams(pReq.getParameterMap());
		// COOKIES
		printCookies(pReq);
		// DATA
		try {
			System.out.println(" - - - DATA - - - ");
			final String allData = pReq.getReader().lines().collect(Collectors.joining(System.lineSeparator()));
			System.out.println(allData);
		} catch (final Exception e) {}
		// BODY
		try {
		    System.out.println(" - - - BODY - - - ");
			for (final Part part : pReq.getParts()) {
			    try (InputStream input = part.getInputStream()) {
			        try (Scanner scanner = new Scanner(input)) {
			            // The "\A" delimiter matches only at the start of input, so next() returns
			            // the whole part as one token; an empty part prints null.
			            final String result = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : null;
			            System.out.println(" - [body] - " + result);
			        }
			    }
			}
			return;
		} catch (final Exception e) { 
			
		}
        
    }

	/**
	 * Prints each key with all its values, each followed by ", ", trailing separator included. The
	 * whole loop is wrapped, so a null map or null value array ends printing silently.
	 */
	public static void printParams(final Map<String, String[]> pParameterMap) {
		try {
			System.out.println(" - - - PARAMETERS - - - ");
			final Set<Map.Entry<String, String[]>>  data = pParameterMap.entrySet();
			for(final Map.Entry<String, String[]> e:data) {
				StringBuilder values = new StringBuilder();
				for(final String paramValue:e.getValue()) {
					values.append(paramValue + ", ");
				}
				System.out.println(" - [param] - " + e.getKey() + " => " + values);
			}
		} catch (final Exception e2) {}
	}

	/**
	 * getCookies returns null when the request carries no cookies; that case is reported before
	 * the loop.
	 */
	private static void printCookies(final HttpServletRequest pReq) {
		System.out.println(" - - - COOKIES - - - ");
		Cookie[] cookies = null;
		 cookies = pReq.getCookies();
		 if(cookies == null) { System.out.println(" [ none ] "); return; } 
		 for(final Cookie cookie:cookies) {
			System.out.println(
					" -  "
					+ "getComment="+cookie.getComment()
					+ " getDomain="+cookie.getDomain()
					+ " getMaxAge="+cookie.getMaxAge()
					+ " getName="+cookie.getName()
					+ " getPath="+cookie.getPath()
					+ " getValue="+cookie.getValue()
					+ " getVersion="+cookie.getVersion()
					+ " getClass="+cookie.getClass()
					+ " getSecure="+cookie.getSecure()
					);
		 }
	}
	
	/**
	 * Maps true to 1 and false to 0.
	 */
	public static int toInt(final boolean pRelevant) {
		return pRelevant ? 1 : 0;
	}
}

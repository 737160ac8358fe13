/*
 * Callback that writes one section of an email's HTML body into a shared builder in the
 * recipient's language.
 */
package biz.k4d.gremienplaner.prozesstafel.util.email;

import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;

import jc.lib.format.html.JcHtmlBuilder;

@FunctionalInterface
public interface EMailDetailsLambda {

	void run(JcHtmlBuilder pHtml, EUserLanguage pUserLang) throws Exception;

}

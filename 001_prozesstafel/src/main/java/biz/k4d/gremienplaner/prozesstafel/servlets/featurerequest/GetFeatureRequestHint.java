/*
 * Returns the stored option holding the feature request hint text, in German or English depending
 * on the request's language. The language is resolved from the request and mapped to one of two
 * option keys. The matching Option is fetched by name through the shared GetByName helper and sent
 * as JSON without a login check.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.featurerequest;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Option;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EOption;
import biz.k4d.gremienplaner.prozesstafel.servlets.option.GetByName;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings({"boxing", "static-method"})
@WebServlet("/dyn/featurerequest/getHint")
@WebServletParams({})
@WebServletDescription("Gibt einen HTML-String zurück, der ein paar Details zum Vorgehen beschreibt (Sprachen, unsere Meetings etc).")
public class GetFeatureRequestHint extends BaseServlet {
  private static final long  serialVersionUID = 7094400243741018666L;

  @EJB private OptionCRUD mOptionCRUD;

  @Override
  protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
    // resolve by language:
    final EUserLanguage lang = EUserLanguage.resolve(pReq);
    // Only EN selects the English key; every other resolved language, for example DE, falls back
    // to FEATURE_REQUEST_HINT_DE_NAME.
    final String optionName = lang == EUserLanguage.EN ? EOption.FEATURE_REQUEST_HINT_EN_NAME.OptionKey : EOption.FEATURE_REQUEST_HINT_DE_NAME.OptionKey;
    // The lookup goes through GetByName's static helper, which is given this servlet's own
    // OptionCRUD bean.
    final Option featureRequestHint = GetByName.getOneByName(this.mOptionCRUD, optionName);

    // return:
    JSON.send(featureRequestHint, pResp);
  }
}

/*
 * Sends a notification mail about one feature request to the calling user plus the configured
 * receivers, and may be called repeatedly. The servlet loads the request by id and checks that the
 * caller is logged in and responsible for it. It then calls the static submitFeatureRequest, which
 * UpdateFeatureRequest also uses. That helper builds a semicolon-joined receiver string, four
 * HTML-building lambdas and a localized title with today's date, and passes all of it to
 * UEMail.sendMail. The servlet answers with a plain confirmation string rather than the entity.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.featurerequest;

import jc.lib.lang.JcUObject;
import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureRequestCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LoginTokenCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.FeatureRequest;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.option.impl.GetServiceEmail;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.threads.emailnotifications.UEmailNotifications;
import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;
import biz.k4d.gremienplaner.prozesstafel.util.email.EMailDetailsLambda;
import biz.k4d.gremienplaner.prozesstafel.util.email.EmailSessionBean_PT;
import biz.k4d.gremienplaner.prozesstafel.util.email.UEMail;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.util.Date;

import javax.ejb.EJB;
import javax.inject.Inject;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.lang.date.JcUDate;
import jc.lib.lang.string.JcUString;

@SuppressWarnings({"boxing", "static-method"})
@WebServlet("/dyn/featurerequest/submit")
@WebServletParams({"id=[long]"})
@WebServletDescription(""
    + "Schickt eine Email an alle Beteiligten (Author und FEATURE_REQUEST_EMAIL_RECEIVERS). "
    + "Kann mehrmals ausgeführt werden."
    + "")
public class SubmitFeatureRequest extends BaseServlet {
  private static final long serialVersionUID = -3352116467738285888L;

  @EJB private FeatureRequestCRUD mFeatureRequestCRUD;
  @EJB private LoginTokenCRUD     mLoginTokenCRUD;
  @EJB private OptionCRUD         mOptionCRUD;

  // The mail bean is injected with @Inject rather than @EJB; it is passed on, along with both CRUD
  // beans, to the static helper.
  @Inject private EmailSessionBean_PT mEmailBean;

  @Override
  protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws Exception {
    // resolve params:
    final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
    final long id = resolver.get("id").getLong();

    // resolve feature request:
    final FeatureRequest fr = this.mFeatureRequestCRUD.find(id);
    // The user returned by the responsibility check is the one who receives the mail and whose
    // greeting and login token are filled in.
    final User user = USessionManager.ensureUserLoggedInAndResponsible(pReq, fr);

    // mail:
    submitFeatureRequest(fr, user, this.mOptionCRUD, this.mLoginTokenCRUD, this.mEmailBean, pResp);

    // return:
    JSON.sendPureHtml("EMails were sent.", pResp);
  }

  // Static and given every bean as a parameter, so it uses no servlet state and can be called from
  // UpdateFeatureRequest.
  static void submitFeatureRequest(final FeatureRequest pFR, final User pUser, final OptionCRUD pOptionCRUD, final LoginTokenCRUD pLoginTokenCRUD, final EmailSessionBean_PT pEmailBean, final HttpServletResponse pResp) throws Exception {
    final String emailReceivers = GetServiceEmail.getFeatureRequestEmailReceivers_validOrNull(pOptionCRUD);

    // Example: a user address U with an option value of " R1;R2 " gives "U;R1;R2"; when isValid
    // rejects the option value, only U is used.
    final String targetEmailsString = pUser.getEmail()
        + (JcUObject.isValid(emailReceivers) ? ";" + emailReceivers.trim() : "");

    // build email:
    final EMailDetailsLambda[] emailDetailLambdas = {
        (html, lang) -> UEmailNotifications.includeGreeting(pUser, html, lang),
        (html, lang) -> UEmailNotifications.includeLoginToken(pUser, pLoginTokenCRUD, html, lang, pOptionCRUD),
        (html, lang) -> UEmailNotifications.includeFeatureRequest(html, pFR, lang),
        (html, lang) -> UEmailNotifications.includeGoodbye(html, lang, GetServiceEmail.getServiceEmail_validOrNull(pOptionCRUD)),
        };
    // The language comes from the user's stored preference, not from the request, unlike the hint
    // endpoint.
    final EUserLanguage language = EUserLanguage.resolve(pUser.getPreferredLanguage());
    // select picks between a German title with the German date format and an English title with
    // the US date format; both use the current date.
    final String emailTitle = language.select(
        "PT: Neues Feature Request, " + JcUDate.GERMAN_DATE_FORMAT.format(new Date()),
        "PT: New feature request, " + JcUDate.US_DATE.format(new Date())
        );
    // The receiver string, the localized title and the section lambdas all go to UEMail.sendMail,
    // together with the user and the mail bean.
    UEMail.sendMail(emailTitle, pEmailBean, targetEmailsString, pUser, emailDetailLambdas);
  }
}

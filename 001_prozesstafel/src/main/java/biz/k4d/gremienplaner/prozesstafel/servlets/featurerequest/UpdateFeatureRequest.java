/*
 * Creates or edits a feature request and can also trigger the notification mail. A missing or zero
 * id creates a new request owned by the caller; any other id loads that request and requires the
 * caller to be responsible for it. Title, text and admin comment are each written only when they
 * differ from the stored value, and only admins may change the admin comment. The entity is then
 * marked updated and saved, mailed through SubmitFeatureRequest when requested, and returned as
 * JSON.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.featurerequest;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureRequestCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LoginTokenCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.FeatureRequest;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.email.EmailSessionBean_PT;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import javax.ejb.EJB;
import javax.inject.Inject;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXInsufficientRightsException;
import jc.lib.lang.variable.resolver.variables.JcVariableString;

@SuppressWarnings({"boxing", "static-method"})
@WebServlet("/dyn/featurerequest/update")
@WebServletParams({"id*=[long]", "title*=[string]", "text*=[string]", "adminsComment*=[string]", "submit*=[bool:false]"})
@WebServletDescription("")
public class UpdateFeatureRequest extends BaseServlet {
  private static final long  serialVersionUID = -6789458735381877199L;

  @EJB private FeatureRequestCRUD mFeatureRequestCRUD;
  @EJB private LoginTokenCRUD     mLoginTokenCRUD;
  @EJB private OptionCRUD         mOptionCRUD;

  @Inject private EmailSessionBean_PT mEmailBean;

  @Override
  protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws Exception {
    final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);

    // Kept as a boxed Long so the null check below works; both null and 0 lead to a new request
    // being created.
    final Long id = resolver.get("id").getLongR();
    final JcVariableString title = resolver.get("title").getStringVar();
    final JcVariableString text = resolver.get("text").getStringVar();
    final JcVariableString adminsComment = resolver.get("adminsComment").getStringVar();
    // Defaults to false, so mail goes out only when submit is sent as true.
    final boolean submit = resolver.get("submit").getBool(false);

    // The login check comes after parameter parsing but before any entity is created or loaded.
    final User user = USessionManager.ensureUserLoggedIn(pReq);

    // ensure exists:
    final FeatureRequest featureRequest;
    // Example: id omitted or 0 means a new request owned by the user is created and stored first,
    // with no responsibility check; id 42 loads request 42 and checks it.
    if (id == null || id == 0) {
      final FeatureRequest newFeatureRequest = new FeatureRequest(user);
      featureRequest = this.mFeatureRequestCRUD.create(newFeatureRequest);
    } else {
      featureRequest = this.mFeatureRequestCRUD.find(id);
      // Only existing requests go through the responsibility check, because a freshly created one
      // already belongs to the caller.
      USessionManager.ensureUserLoggedInAndResponsible(pReq, featureRequest);
    }

    // update:
    if (title.diverges(featureRequest.getTitle())) {
      featureRequest.setTitle(title.getValue());
    }

    if (text.diverges(featureRequest.getText())) {
      featureRequest.setText(text.getValue());
    }

    // The admin check runs only when the admin comment would actually change, so a non-admin
    // resending the current comment unchanged passes.
    if (adminsComment.diverges(featureRequest.getAdminsComment())) {
      if (!user.isAdmin()) {
        // This throw happens before updated() and update are called for this request.
        throw new JcXInsufficientRightsException("User [" + user.getFullname() + "] is not a Master Admin!");
      }

      featureRequest.setAdminsComment(adminsComment.getValue());
    }

    featureRequest.updated();
    // The instance returned by update is both the one mailed and the one sent back.
    final FeatureRequest ret = this.mFeatureRequestCRUD.update(featureRequest);

    // notify?
    if (submit) {
      // Mail is sent only after saving, using the returned entity, so the mail content comes from
      // the saved request.
      SubmitFeatureRequest.submitFeatureRequest(ret, user, this.mOptionCRUD, this.mLoginTokenCRUD, this.mEmailBean, pResp);
    }

    // return:
    JSON.send(ret, pResp);
  }

}

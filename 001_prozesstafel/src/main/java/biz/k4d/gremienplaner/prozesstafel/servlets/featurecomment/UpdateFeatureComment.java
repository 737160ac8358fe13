/*
 * Lets an admin edit an existing feature comment and returns the saved comment as JSON. The
 * handler reads the comment id and three optional fields. It loads the comment and copies over
 * only the fields that were sent and differ from what is stored. It then marks the entity updated,
 * saves it through the CRUD bean, and serializes the result with a FeatureVotesSerializer built
 * for the acting admin.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.featurecomment;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureCommentCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.FeatureComment;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.FeatureVotesSerializer;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;
import jc.lib.lang.variable.resolver.variables.JcVariableString;

@SuppressWarnings({"boxing", "static-method"})
@WebServlet("/dyn/featurecomment/update")
@WebServletParams({"id=[long]", "textDE*=[string]", "textEN*=[string]", "isAnonymous*=[bool]"})
@WebServletDescription("")
public class UpdateFeatureComment extends BaseServlet {
  private static final long   serialVersionUID = -6789458735381877199L;

  @EJB
  private FeatureCommentCRUD mFeatureCommentCRUD;

  @Override
  protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException, JcXClientSideException {
    // The admin check runs before any parameter is parsed, so a caller who is not an admin fails
    // before the comment is looked up.
    final User user = USessionManager.ensureUserLoggedInAndAdmin(pReq);
    final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);

    final long id = resolver.get("id").getLong();
    final JcVariableString textDE = resolver.get("textDE").getStringVar();
    final JcVariableString textEN = resolver.get("textEN").getStringVar();
    final Boolean isAnonymous = resolver.get("isAnonymous").getBoolR(); // null if the parameter was not given

    final FeatureComment featureComment = this.mFeatureCommentCRUD.find(id);

    // The stored German text is overwritten only when diverges reports a difference from the
    // current value; the English text below follows the same rule.
    if (textDE.diverges(featureComment.textDE)) {
      featureComment.textDE = textDE.getValue();
    }
    if (textEN.diverges(featureComment.textEN)) {
      featureComment.textEN = textEN.getValue();
    }

    // A null here leaves the stored flag untouched, while an explicit false is written just like
    // true.
    if (isAnonymous != null) {
      featureComment.isAnonymous = isAnonymous;
    }

    // updated() is called on the entity before it goes to update, so whatever it changes is part
    // of the saved state.
    featureComment.updated();
    // The instance returned by update, not the local one, is the one serialized back to the
    // client.
    final FeatureComment ret = this.mFeatureCommentCRUD.update(featureComment);

    JSON.send(ret, pResp, new FeatureVotesSerializer(user));
  }
}

/*
 * Admin-only endpoint that deletes every FeatureVotes, then every FeatureComment, then every
 * Feature record, and then replies "All done." as HTML. Each single delete has its own guard, so a
 * failing record is counted in errorCounter and skipped instead of stopping the pass. The outer
 * while loop repeats the whole pass only when something outside those guards throws, such as one
 * of the getAll calls.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.db;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureCommentCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureVotesCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Feature;
import biz.k4d.gremienplaner.prozesstafel.entities.FeatureComment;
import biz.k4d.gremienplaner.prozesstafel.entities.FeatureVotes;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/dyn/db/cleanFeatures")
@WebServletParams ({})
@WebServletDescription
public class CleanFeatures extends BaseServlet {

	private static final long serialVersionUID = 7299444702761436518L;

	@EJB private FeatureCRUD mFeatureCRUD;
	@EJB private FeatureCommentCRUD mFeatureCommentCRUD;
	@EJB private FeatureVotesCRUD mFeatureVotesCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		USessionManager.ensureUserLoggedInAndAdmin(pReq);
	
		System.out.println("CleanFeatures.doGet_()");
		// Shared by per-record failures and whole-pass failures; because per-record failures also
		// add to it, a run where 101 deletes already failed gives up at the first whole-pass
		// failure.
		int errorCounter = 0;
		while (true) {
			try {
				//This may fail for unknown reasons in the first go, and work on repeat:

				// Votings first
				{
					final List<FeatureVotes> all = mFeatureVotesCRUD.getAll();
					for (final FeatureVotes fv : all) {
						try {
							mFeatureVotesCRUD.delete(fv);						
						} catch (final Exception e) {
							errorCounter++;
						}
					}
				}
				// comments second
				{
					final List<FeatureComment> all = mFeatureCommentCRUD.getAll();
					for (final FeatureComment fc : all) {
						try {
							mFeatureCommentCRUD.delete(fc);						
						} catch (final Exception e) {
							errorCounter++;
						}
					}
				}
				//parents last.
				{
					final List<Feature> all = mFeatureCRUD.getAll();
					for (final Feature f : all) {
						try {
							mFeatureCRUD.delete(f);						
						} catch (final Exception e) {
							errorCounter++;
						}
					}
				}
				// Reached after one full pass, even if some deletes failed; those records are not
				// tried again.
				break;
			} catch (final Exception e) {
				e.printStackTrace();
				errorCounter++;
				// Up to 100 counted errors allow another pass; the 101st raises
				// IllegalStateException instead of looping forever.
				if (errorCounter > 100) {
					throw new IllegalStateException("Too many retries with deleting!");
				}
			}
		}
		JSON.sendPureHtml("All done.", pResp);
	}

}

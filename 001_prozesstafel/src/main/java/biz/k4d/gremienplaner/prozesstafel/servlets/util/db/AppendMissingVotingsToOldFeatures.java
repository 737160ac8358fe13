/*
 * Admin-only maintenance endpoint that gives an empty FeatureVotes object to every Feature and
 * FeatureRequest whose votes field is null. doGet_ checks the session first. It then runs the
 * Feature pass and then the FeatureRequest pass, and both append their log lines to one shared
 * JcHtmlBuilder, which is sent as plain HTML at the end. Records that already hold votes are left
 * untouched, so a later run only touches entries that still lack votes.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.db;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureCommentCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureRequestCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Feature;
import biz.k4d.gremienplaner.prozesstafel.entities.FeatureRequest;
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

import jc.lib.format.html.JcHtmlBuilder;

@WebServlet("/dyn/db/appendMissingVotingsToOldFeatures")
@WebServletParams ({})
@WebServletDescription
public class AppendMissingVotingsToOldFeatures extends BaseServlet {

	private static final long serialVersionUID = 1817911788779648238L;

	@EJB private UserCRUD mUserCRUD;
	@EJB private PageCRUD mPageCRUD;
	@EJB private FeatureCRUD mFeatureCRUD;
	@EJB private FeatureCommentCRUD mFeatureCommentCRUD;
	@EJB private FeatureRequestCRUD mFeatureRequestCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		// Runs before any entity is loaded or written, so the backfill happens only for a
		// logged-in admin session.
		USessionManager.ensureUserLoggedInAndAdmin(pReq);

		final JcHtmlBuilder html = new JcHtmlBuilder();
		updateFeatures(html);
		updateFeatureRequest(html);
		html.addLine("All Done.");
		JSON.sendPureHtml(html, pResp);		
	}
	private void updateFeatures(JcHtmlBuilder html) {
		final List<Feature> all = mFeatureCRUD.getAll();
		for (Feature f : all) {
			if (f.votes != null) continue;
			f.votes = new FeatureVotes();
			mFeatureCRUD.update(f);
			html.addLine("Added votes to ["+f+"]");
		}
		// The count is the total loaded, not the number changed: with 10 features of which 3
		// lacked votes, three "Added votes" lines appear and this line reports 10.
		html.addLine("All Features updated: "+all.size());
		html.addLine();
	}
	private void updateFeatureRequest(JcHtmlBuilder html) {
		final List<FeatureRequest> all = mFeatureRequestCRUD.getAll();
		for (FeatureRequest f : all) {
			// Same null check and backfill as for features, applied to feature requests through
			// their own CRUD.
			if (f.votes != null) continue;
			f.votes = new FeatureVotes();
			mFeatureRequestCRUD.update(f);
			html.addLine("Added votes to ["+f+"]");
		}
		html.addLine("All FeatureRequests updated: "+all.size());
		html.addLine();
	}
}

/*
 * Pushes local users and root pages to another server over HTTP, for admins only. doGet_ opens one
 * connector to the address and runs the user transfer before the page transfer, so the user id map
 * is complete before pages are created. Users are matched by email; missing ones are created,
 * filled in and given copies of their arbeitswelt boxes. Root pages are matched by title, and
 * missing or marked ones are created through DbMergeUtils. Progress lines are kept in sLog for
 * DbMergeLog to poll and are sent back as JSON at the end.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.db.merge;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.io.transport.json.UJson;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.valbezo.lib.jee.glassfish.util.JcHttpConnectorServlet;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.page.GetHierarchy;
import biz.k4d.gremienplaner.prozesstafel.servlets.user.Create;
import biz.k4d.gremienplaner.prozesstafel.servlets.user.GetArbeitswelt;
import biz.k4d.gremienplaner.prozesstafel.servlets.user.Update;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterInvalidStringException;
import jc.lib.lang.string.JcUString;

@WebServlet("/dyn/db/merge/dbmerge")
@WebServletParams({
})
@WebServletDescription
public class DbMerge extends BaseServlet {
	
	private static final long	serialVersionUID	= 7013195261399140416L;
	
	// A local root page whose title starts with this marker is created remotely even when a remote
	// page with the same title exists.
	public static final String CLONEME = "!cloneme!";

	// Holds the running merge's log. DbMergeLog reads it, and DbCopySingle sets it too.
	static ArrayList<String> sLog = null;
	
	@EJB private UserCRUD mUserCRUD;
	@EJB private PageCRUD		mPageCRUD;
	
	@Override protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException, JsonSyntaxException, KeyManagementException, NoSuchAlgorithmException {
		USessionManager.ensureUserLoggedInAndAdmin(pReq);

		final JcHttpAndJsonParamResolver httpParams = new JcHttpAndJsonParamResolver(pReq);
		final String address = httpParams.get("address").getString();  // target address (host and path)
		final String sessionId = httpParams.get("sessionId").getString();
		
		// Checked before logging or connecting, so a bad address leaves sLog untouched.
		if (!address.endsWith("/dyn/"))
			throw new JcXParameterInvalidStringException("Address needs to end in /dyn/ !");
		
		final ArrayList<String> log = new ArrayList<>();
		sLog = log;
		log.add("Address: "+address);
		log.add("SessionId: "+(sessionId == null ? null : "***"));
		// This single connector serves every request below; its target servlet and parameters are
		// set anew for each request.
		final JcHttpConnectorServlet c = new JcHttpConnectorServlet(address, sessionId, "K4D-PT-SESSION");
		// The same box id map is passed to both transfers, so whatever the user transfer records
		// in it is visible to the page transfer.
		final HashMap<Long, Long> local2remoteBoxId = new HashMap<>();
		
		final HashMap<Long, Long> local2remoteUserId = transferUsers(c, log, local2remoteBoxId);
		transferPages(c, log, local2remoteUserId, local2remoteBoxId);
		
		log.add("Status: ALL DONE.");
		JSON.send(log, pResp);
		
		// Cleared only after the JSON response has been sent.
		sLog = null;
	}
	
	// Returns a map from local to remote user id with an entry for every local user that has an
	// email; users without one get no entry. The lookup key is the lowercased local email, so a
	// local "ABC" is looked up as "abc".
	private HashMap<Long, Long> transferUsers(final JcHttpConnectorServlet pC, final ArrayList<String> pLog, final HashMap<Long, Long> pLocal2remoteBoxId) throws IOException, JsonSyntaxException, KeyManagementException, NoSuchAlgorithmException {
		final HashMap<Long, Long> local2remoteUserIds = new HashMap<>();
		final List<User> localUsers = this.mUserCRUD.getAll();
		final HashMap<String, Long> remoteEmail2Id = DbMergeUtils.getRemoteUserEmail2IdMap(pC, pLog);
		final DbMergeUtils mergeUtils = new DbMergeUtils(mUserCRUD);
		
		for (final User localUser : localUsers) {
			if (localUser.getEmail() == null)
				continue;
			final String normEmail = localUser.getEmail().toLowerCase();
			final Long remoteId = remoteEmail2Id.get(normEmail);
			pLog.add(" -> User "+(remoteId == null ? "does not exist!" : "exists: "+remoteId)+" "+localUser);
			
			// An existing remote user is only mapped; none of its boxes are copied.
			if (remoteId != null) {
				local2remoteUserIds.put(localUser.getID(), remoteId);
				continue;
			}
			
			// if user does not exist: create user and copy ALL BOXES from local
			// user to remote user
			pC.setTargetServlet(Create.class);
			// No parameters are added for the create request. The new remote id is read from the
			// "id" field of its JSON response and used by the update request that follows.
			final JsonObject remoteUser = pC.runRequestJson().getAsJsonObject();
			final long remoteUserId = remoteUser.get("id").getAsLong();
			pLog.add(" -> Remote User created. ID: "+remoteUserId+" "+localUser);
			
			pC.clear();
			// update remote user
			pC.setTargetServlet(Update.class);
			pC.addParameter("id",					remoteUserId);
			pC.addParameter("username",				localUser.getUsername());
			pC.addParameter("fullname",				localUser.getFullname());
			pC.addParameter("email",				localUser.getEmail());
			pC.addParameter("kurzzeichen",			localUser.getKurzzeichen());
			pC.addParameter("isadmin",				localUser.isAdmin());
			pC.addParameter("showLightInterface",	localUser.isShowLightInterface());
			pC.addParameter("showInterfaceDetails", localUser.isShowInterfaceDetails());
			pC.addParameter("preferredLanguage",	localUser.getPreferredLanguage());
			pC.addParameter("selectedBgPic",		localUser.getSelectedBgPic());
			pC.runRequest();
			pLog.add(" -> Remote User updated. ID: "+remoteUserId);
			// The user is mapped before the boxes are copied, so boxes referring to this user can
			// be translated. Users later in the list are not yet in the map at this point.
			local2remoteUserIds.put(localUser.getID(), remoteUserId);
			
			// get MAW ID for remote user User
			pC.setTargetServlet(GetArbeitswelt.class);
			pC.addParameter("userId", remoteUserId);
			final JsonObject remoteAW	= pC.runRequestJson().getAsJsonObject();
			// The remote id of the new user's arbeitswelt box becomes the parent id for the copied
			// boxes.
			final long remoteAWId		= remoteAW.get("id").getAsLong();
			
			// copy boxes from local AW to remote user
			final Box localAW = localUser.getMeineArbeitswelt();
			// Only the direct sub-boxes of the local arbeitswelt are passed; the local arbeitswelt
			// box itself is not copied.
			for (final Box localBox : localAW.getSubBoxes()) {
				mergeUtils.createRemoteBox(pC, localBox, 0L, remoteAWId, pLocal2remoteBoxId, pLog, local2remoteUserIds, 2);
			}
		}
		
		return local2remoteUserIds;
	}
	
	// Returns the local-to-remote page id map that createRemotePage fills for the pages created
	// here.
	private HashMap<Long, Long> transferPages (
			final JcHttpConnectorServlet pC, final ArrayList<String> pLog, final HashMap<Long, Long> pLocal2remoteUserId, final HashMap<Long, Long> pLocal2remoteBoxId
	) throws IOException, JsonSyntaxException, KeyManagementException, NoSuchAlgorithmException {
		final HashMap<Long, Long> local2remoteIds = new HashMap<>();
		final DbMergeUtils mergeUtils = new DbMergeUtils(mUserCRUD);
		
		// get all local root-pages that are missing remotely (by title) or marked for cloning
		pLog.add("Filtering pages...");
		// Only pages without a parent are compared and created here.
		final List<Page> localRootPages = this.mPageCRUD.getAll().stream().filter(p->p.getParent()==null).collect(Collectors.toList());
		pC.setTargetServlet(GetHierarchy.class);
		final JsonArray remotePages = pC.runRequestJson().getAsJsonArray();
		
		final ArrayList<Page> localPagesToCreate = new ArrayList<>();
		for (final Page lp : localRootPages) {
			pLog.add(" - checking "+lp);
			boolean exists = false;
			// The loop keeps scanning after a match; exists simply stays true.
			for (final JsonElement je : remotePages) {
				final JsonObject jo = je.getAsJsonObject();
				final String remoteTitle = UJson.toString(jo, "title");
				if (JcUString.equals(lp.getTitle(), remoteTitle, false))
					exists = true;
			}
			pLog.add(" - - exists: "+exists);
			// Example: if the remote side has a page titled "Plan", a local root "Plan" is
			// skipped. A local "!cloneme!Plan" is created even if the remote side already has that
			// exact title.
			if (!exists || JcUString.startsWith(lp.getTitle(), CLONEME)) {
				localPagesToCreate.add(lp);
			}
		}
		
		// create remote pages from list of pages to create
		for (final Page p : localPagesToCreate) {
			mergeUtils.createRemotePage(p, null, local2remoteIds, pLog, pC, pLocal2remoteBoxId, pLocal2remoteUserId, 1);
		}
		return local2remoteIds;
	}
	
}

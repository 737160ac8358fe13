/*
 * Copies a local tree of pages, boxes and links to a remote server by calling its servlets through
 * one HTTP connector. Users are first paired by lowercased email, which gives a local-to-remote id
 * map that later steps use to attach responsibles. createRemotePage creates each page, copies its
 * fields and sets its parent, then recurses into its boxes, responsibles and sub-pages. It fills
 * the caller's page and box id maps on the way. The connector is given a target servlet and
 * parameters before every request, and each step appends progress text to the caller's log list.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.db.merge;

import biz.valbezo.lib.jee.glassfish.util.JcHttpConnectorServlet;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;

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

import jc.lib.lang.string.JcUString;

/**
 * Holds only the local user store; the connector, the log and the id maps are passed into each
 * call and stay owned by the caller.
 */
public class DbMergeUtils {

	/**
	 * Source of the local users that getLocal2RemoteUserIds matches against the remote list.
	 */
	private final UserCRUD mUserCRUD;
	
	public DbMergeUtils(UserCRUD pUserCRUD) {
		mUserCRUD = pUserCRUD;
	}

	/**
	 * Fetches all remote users as a JSON array and maps each lowercased email to its remote id.
	 * Users whose email is JSON null are skipped. If two remote users share an email apart from
	 * case, the later one in the array wins, because put overwrites the earlier entry.
	 */
	public static HashMap<String, Long> getRemoteUserEmail2IdMap(JcHttpConnectorServlet pC, ArrayList<String> pLog) throws IOException, JsonSyntaxException, KeyManagementException, NoSuchAlgorithmException {
		final JsonArray remoteUsers = pC.setTargetServlet(biz.k4d.gremienplaner.prozesstafel.servlets.user.GetAll.class).runRequestJson().getAsJsonArray();
		HashMap<String, Long> remoteEmail2Id = new HashMap<>();
		pLog.add("Building EMail Map...");
		for (final JsonElement e : remoteUsers) {
			final JsonObject o = e.getAsJsonObject();
			final JsonElement emailJson = o.get("email"); 
			if (emailJson.isJsonNull()) continue;
			final String email = o.get("email").getAsString().toLowerCase();
			final Long id = o.get("id").getAsLong();
			remoteEmail2Id.put(email, id);
		}
		return remoteEmail2Id;
	}

	/**
	 * Keys of the result are local user ids and values are remote ids. Local users with a null
	 * email or no remote match are left out, so later lookups for them return null and their
	 * responsibilities are skipped.
	 */
	public HashMap<Long, Long> getLocal2RemoteUserIds(JcHttpConnectorServlet pC, ArrayList<String> pLog) throws IOException, JsonSyntaxException, KeyManagementException, NoSuchAlgorithmException {
		final HashMap<String, Long> remoteEmail2Id = getRemoteUserEmail2IdMap(pC, pLog);
		final List<User> localUsers = this.mUserCRUD.getAll();
		final HashMap<Long, Long> local2remoteUserIds = new HashMap<>();
		
		for (final User localUser : localUsers) {
			if (localUser.getEmail() == null) continue;
			final String normEmail = localUser.getEmail().toLowerCase();
			final Long remoteId = remoteEmail2Id.get(normEmail);
			// Every local user with an email is logged, matched or not, so the log shows who will
			// lose responsibilities on the remote side.
			pLog.add(" -> User "+(remoteId==null? "does not exist!" : "exists: "+remoteId)+" "+localUser);
			if (remoteId != null) {
				local2remoteUserIds.put(localUser.getID(), remoteId);
			}
		}
		return local2remoteUserIds;
	}
	
	/**
	 * Creates the remote copy of pPage and, depth first, of everything beneath it.
	 * oLocal2remotePageIds may be null; then no page ids are recorded and no parent is ever set.
	 * pDepth only indents log lines: it grows by 3 per page level and by 1 per box level.
	 */
	public void createRemotePage(Page pPage, Page oParentPage, HashMap<Long, Long> oLocal2remotePageIds, ArrayList<String> pLog, JcHttpConnectorServlet pC, HashMap<Long, Long> pLocal2remoteBoxId, HashMap<Long, Long> pLocal2remoteUserId, int pDepth) throws IOException, JsonSyntaxException, KeyManagementException, NoSuchAlgorithmException {
		final JsonObject remotePage = pC.setTargetServlet(biz.k4d.gremienplaner.prozesstafel.servlets.page.Create.class).runRequestJson().getAsJsonObject();
		final long remotePageId = remotePage.get("id").getAsLong();
		
		pLog.add(depth(pDepth)+" *** -> Remote Page created. ID: "+remotePageId+" "+pPage);
		
		// Recording the id before the sub-pages recurse lets each child find this page's remote id
		// when it sets its parent below.
		if (oLocal2remotePageIds != null) {
			oLocal2remotePageIds.put(pPage.getID(), remotePageId);
		}
		
		pC.setTargetServlet(biz.k4d.gremienplaner.prozesstafel.servlets.page.Update.class);
		pC.addParameter("id",                   remotePageId);
		pC.addParameter("title",                pPage.getTitle());
		pC.addParameter("statisticsDisabled",   pPage.isStatisticsDisabled());
		pC.addParameter("clickCounter",         pPage.getClickCounter());
		pC.runRequest();

		if (oParentPage != null) {
			// The parent link is made only when the parent's remote id is in the map; otherwise
			// the page stays without a parent and no error is raised.
			final Long remoteParentPageId = oLocal2remotePageIds == null ? null : oLocal2remotePageIds.get(oParentPage.getID());
			if (remoteParentPageId != null) {
				pC.setTargetServlet(biz.k4d.gremienplaner.prozesstafel.servlets.page.ParentSet.class);
				pC.addParameter("id",				remotePageId);
				pC.addParameter("parentPageId",		remoteParentPageId.longValue());
				pC.runRequest();
			}
		}
		
		for (final Box b : pPage.getBoxes()) {
			createRemoteBox(pC, b, remotePageId, 0, pLocal2remoteBoxId, pLog, pLocal2remoteUserId, pDepth+1);
		}
			
		// This lookup needs a non-null user map; responsibles without a remote match are skipped.
		for (final User r : pPage.getResponsibles()) {
			final Long remoteUserId = pLocal2remoteUserId.get(r.getID());
			if (remoteUserId == null) {continue;}
			pC.setTargetServlet(biz.k4d.gremienplaner.prozesstafel.servlets.page.ResponsibleAdd.class);
			pC.addParameter("id",            remotePageId);
			pC.addParameter("responsibleId", remoteUserId.longValue());
			pC.runRequest();
		}
					
		for (final Page sp : pPage.getSubPages()) {
			createRemotePage(sp, pPage, oLocal2remotePageIds, pLog, pC, pLocal2remoteBoxId, pLocal2remoteUserId, pDepth+3);
		}
	}
	
	
	/**
	 * Creates one remote box, copies its fields, responsibles, sub-boxes and links, and records
	 * its id in pLocal2remoteBoxId. Callers pass a page id with box id 0 for a top-level box, and
	 * 0 with the parent's remote box id for a sub-box.
	 */
	public void createRemoteBox(JcHttpConnectorServlet pC, Box pBox, long pRemotePageId, long pRemoteBoxId, HashMap<Long, Long> pLocal2remoteBoxId, ArrayList<String> pLog, HashMap<Long, Long> pLocal2remoteUserId, int pDepth) throws IOException, JsonSyntaxException, KeyManagementException, NoSuchAlgorithmException {
		// Rejects the call when both parent ids are non-zero.
		if (pRemotePageId != 0 && pRemoteBoxId != 0
		||  pRemotePageId != 0 && pRemoteBoxId != 0) {
			throw new IllegalArgumentException("Give a PageID or BoxID! Got "+pRemotePageId+" and "+pRemoteBoxId+".");
		}
		
		// Example: a top-level box on remote page 42 gives topId 42 and createOnPage true; its
		// sub-box, called with 0 and remote box 17, gives topId 17 and createOnPage false.
		final long   topId       = pRemotePageId != 0 ? pRemotePageId : pRemoteBoxId;
		final boolean createOnPage = pRemotePageId != 0;
		
		pC.setTargetServlet(biz.k4d.gremienplaner.prozesstafel.servlets.box.CreateBox.class);
		pC.addParameter("action",       "new");
		pC.addParameter("posX",         pBox.getPosX());
		pC.addParameter("posY",         pBox.getPosY());
		pC.addParameter("topId",        topId);
		pC.addParameter("return",       "box2");
		pC.addParameter("createOnPage", createOnPage);
		// The response, asked for in the box2 form, carries the new id and the box's three
		// built-in link objects, which are used at the end of this method.
		final JsonObject remoteBox = pC.runRequestJson().getAsJsonObject();
		final long       remoteBoxId = remoteBox.get("id").getAsLong();
		
		pLog.add(depth(pDepth)+" -> Remote Box created. ID: "+remoteBoxId+" "+pBox.getName()); 
		
		// Entered before the sub-boxes recurse, so a parent's mapping is always present before its
		// children's.
		pLocal2remoteBoxId.put(pBox.getID(), remoteBoxId);
		
		// A second request copies the remaining fields onto the freshly created box; position is
		// sent again together with ignorePositioning.
		pC.setTargetServlet(biz.k4d.gremienplaner.prozesstafel.servlets.box.Update.class);
		pC.addParameter("id",             remoteBoxId);
		pC.addParameter("name",           pBox.getName());
		pC.addParameter("nameEN",         pBox.getNameEN());
		pC.addParameter("x",              pBox.getPosX());// include offset?
		pC.addParameter("y",              pBox.getPosY());// include offset?
		pC.addParameter("iconSource",     pBox.getIconSource());
		pC.addParameter("icon",           pBox.getIcon());
		pC.addParameter("end",            pBox.getEnd());
		pC.addParameter("isDirectLink",   pBox.isDirectLink());
		pC.addParameter("deleteDate",     pBox.getDeleteDate());
		pC.addParameter("borderType",     pBox.getBorderType());
		pC.addParameter("nextDate",       pBox.getNextDate());
		// documentType is sent as its string form through concatenation.
		pC.addParameter("documentType",   pBox.getDocumentType()+"");
		pC.addParameter("hashtags",       pBox.getHashTags());
		pC.addParameter("description",    pBox.getDescription());
		pC.addParameter("descriptionEN",  pBox.getDescriptionEN());
		pC.addParameter("startDate",      pBox.getStartDate());
		pC.addParameter("updateLinks",    "false"); // dont set links since we're setting them seperately ourself
		pC.addParameter("return",         "box2");
		pC.addParameter("clickCounter",   pBox.getClickCounter());
		pC.addParameter("ignorePositioning", "true");
		pC.runRequest();
		
		for (final User r : pBox.getResponsibles()) {
			// Unlike the page method, a null user map is allowed here and simply adds no
			// responsibles.
			final Long remoteUserId = pLocal2remoteUserId == null ? null : pLocal2remoteUserId.get(r.getID());
			if (remoteUserId == null) {continue;}
			pC.setTargetServlet(biz.k4d.gremienplaner.prozesstafel.servlets.box.ResponsibleAdd.class);
			pC.addParameter("boxId",         remoteBoxId);
			pC.addParameter("responsibleId", remoteUserId.longValue());
			pC.runRequest();
		}
					
		
		// Sub-boxes are created with this box as their parent, not the page.
		for (final Box sb : pBox.getSubBoxes()) {
			createRemoteBox(pC, sb, 0, remoteBoxId, pLocal2remoteBoxId, pLog, pLocal2remoteUserId, pDepth+1);
		}
		
		// linkTo, diva and vtsLink already exist on the remote box right after creation, so they
		// are updated in place with the local data instead of being created.
		updateLink(pC, remoteBox.get("linkTo")  .getAsJsonObject().get("id").getAsLong(), pBox.getLinkTo(), pDepth+1, pLog, pLocal2remoteUserId);
		updateLink(pC, remoteBox.get("diva")    .getAsJsonObject().get("id").getAsLong(), pBox.getDiva(),   pDepth+1, pLog, pLocal2remoteUserId);
		updateLink(pC, remoteBox.get("vtsLink") .getAsJsonObject().get("id").getAsLong(), pBox.getVtsLink(),pDepth+1, pLog, pLocal2remoteUserId);

		// Additional links need a create request first to obtain a remote id, and then get the
		// same update as the built-in links.
		for (final Link l : pBox.getLinks()) {
			final long newLinkId = createLink(pC, pDepth+1, remoteBoxId, pLog);
			updateLink(pC, newLinkId, l, pDepth, pLog, pLocal2remoteUserId);
		}
	}

	/**
	 * Creates an empty link under the given remote box and returns the id from the JSON response.
	 */
	private static long createLink(JcHttpConnectorServlet pC, int pDepth, long pRemoteBoxId, ArrayList<String> pLog) throws IOException, JsonSyntaxException, KeyManagementException, NoSuchAlgorithmException {
		pC.setTargetServlet(biz.k4d.gremienplaner.prozesstafel.servlets.link.Create.class);
		pC.addParameter("parentBoxId", pRemoteBoxId);
		final JsonObject remoteLink = pC.runRequestJson().getAsJsonObject();
		final long remoteLinkId = remoteLink.get("id").getAsLong();
		return remoteLinkId;
	}
	
	/**
	 * Overwrites the fields of remote link pRemoteLinkId with pLink's values. The responsible id
	 * is null when the link has none, when no user map was given, or when the user has no remote
	 * match, and it is sent as a parameter in each case.
	 */
	private static void updateLink(JcHttpConnectorServlet pC, long pRemoteLinkId, Link pLink, int pDepth, ArrayList<String> pLog, HashMap<Long, Long> pLocal2remoteUserId) throws IOException, KeyManagementException, NoSuchAlgorithmException {
		final Long   remoteResponsibleId   = pLink.getResponsible() == null || pLocal2remoteUserId == null ? null : pLocal2remoteUserId.get(pLink.getResponsible().getID());
		
		pC.setTargetServlet(biz.k4d.gremienplaner.prozesstafel.servlets.link.Update.class);
		pC.addParameter("id",               pRemoteLinkId);
		pC.addParameter("name",             pLink.getName());
		pC.addParameter("nameEN",           pLink.getNameEN());
		pC.addParameter("link",             pLink.getLink());
		pC.addParameter("linkEN",           pLink.getLinkEN());
		pC.addParameter("diva",             pLink.getDiva());
		pC.addParameter("divaEN",           pLink.getDivaEN());
		pC.addParameter("vtsLink",          pLink.getVtsLink());
		pC.addParameter("vtsLinkEN",        pLink.getVtsLinkEN());
		pC.addParameter("responsibleId",    remoteResponsibleId);
		pC.addParameter("updateInterval",   pLink.getUpdateInterval());
		pC.addParameter("deleteDate",       pLink.getDeleteDate());
		pC.addParameter("nextUpdate",       pLink.getNextUpdate());
		pC.addParameter("documentType",     pLink.getDocumentType()+"");
		pC.addParameter("hashtags",         pLink.getHashTags());
		pC.addParameter("clickCounter",     pLink.getClickCounter());
		
		pC.runRequest();
	}
	
	/**
	 * Turns the nesting depth into a log prefix with JcUString.repeat, so deeper pages and boxes
	 * stand out in the log.
	 */
	private static String depth(int pDepth) {
		return JcUString.repeat(" - ", pDepth);
	}

}

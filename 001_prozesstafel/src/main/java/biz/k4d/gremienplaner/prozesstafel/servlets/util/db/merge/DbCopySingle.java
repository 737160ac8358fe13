/*
 * Copies one local page, chosen by the pageId parameter, to another server reached over HTTP at
 * the given address with the given session id. doGet_ first checks the admin session and validates
 * the address. It then builds a map from local to remote user ids through DbMergeUtils and has
 * DbMergeUtils create the page remotely. Progress lines collected along the way are returned as
 * JSON.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.db.merge;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.valbezo.lib.jee.glassfish.util.JcHttpConnectorServlet;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterInvalidStringException;

@WebServlet("/dyn/db/merge/dbCopySingle")
@WebServletParams({
})
@WebServletDescription
public class DbCopySingle extends BaseServlet {
	private static final long	serialVersionUID	= 234736055151995157L;
	
	// Same marker value as DbMerge.CLONEME.
	public static final String CLONEME = "!cloneme!";
	
	// Set to the running copy's log and reset to null once the response is sent.
	static ArrayList<String> sLog = null;
	
	@EJB private UserCRUD		mUserCRUD;
	@EJB private PageCRUD		mPageCRUD;
	
	@Override protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException, JsonSyntaxException, KeyManagementException, NoSuchAlgorithmException {
		USessionManager.ensureUserLoggedInAndAdmin(pReq);
		
		final JcHttpAndJsonParamResolver httpParams = new JcHttpAndJsonParamResolver(pReq);
		final String address = httpParams.get("address").getString();  // target address (host and path)
		final String sessionId = httpParams.get("sessionId").getString();
		final long pageId    = httpParams.get("pageId").getLong();
		
		// Example: "host/app/dyn/" passes, while "host/app/dyn" is rejected before anything is
		// logged or sent.
		if (!address.endsWith("/dyn/"))
			throw new JcXParameterInvalidStringException("Address needs to end in /dyn/ !");
		
		final ArrayList<String> log = new ArrayList<>();
		// Publishing the list in DbMerge.sLog lets DbMergeLog, which reads only that field, show
		// this copy's progress while it runs.
		DbMerge.sLog = sLog = log;
		log.add("Address: "+address);
		// The session id is masked as *** so it never appears in the returned or polled log.
		log.add("SessionId: "+(sessionId == null ? null : "***"));
		final JcHttpConnectorServlet c = new JcHttpConnectorServlet(address, sessionId, "K4D-PT-SESSION");
		// Starts empty and is passed on to createRemotePage.
		final HashMap<Long, Long> local2remoteBoxId = new HashMap<>();
		
		final HashMap<Long, Long> local2remoteUserId = new DbMergeUtils(mUserCRUD).getLocal2RemoteUserIds(c, log);
		transferPage(pageId, c, log, local2remoteUserId, local2remoteBoxId);
		
		log.add("Status: ALL DONE.");
		JSON.send(log, pResp);
		// Both fields are reset after the response is written; from then on DbMergeLog reports
		// that no log is available.
		DbMerge.sLog = sLog = null;
	}
	
	private void transferPage(final long pPageId, final JcHttpConnectorServlet pC, final ArrayList<String> pLog, final HashMap<Long, Long> pLocal2remoteUserId, final HashMap<Long, Long> pLocal2remoteBoxId) throws IOException, JsonSyntaxException, KeyManagementException, NoSuchAlgorithmException {
		final Page page = this.mPageCRUD.find(pPageId);
		
		// No parent page is passed, and the page id map is a throwaway that nothing reads after
		// the call.
		final Page dummyParentPage = null;
		final HashMap<Long, Long> dummyLocal2RemotePageIds = new HashMap<>();
		new DbMergeUtils(mUserCRUD).createRemotePage(page, dummyParentPage, dummyLocal2RemotePageIds, pLog, pC, pLocal2remoteBoxId, pLocal2remoteUserId, 1);
	}
	
}

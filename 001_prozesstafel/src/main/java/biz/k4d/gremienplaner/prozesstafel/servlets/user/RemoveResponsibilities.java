/*
 * Admin endpoint that removes one user from the page, local page, box and link roles, each
 * category picked by its own boolean request parameter. doGet_ reads the flags, loads the user and
 * runs the chosen remove helpers in a fixed order. Each helper gets the user's items from its
 * CRUD, clears the user from each item and adds a line to a shared log list. That list starts and
 * ends with fixed lines, is noted in the protocol and is sent back as JSON.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.user;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.ProtocolEntryCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EProtocolAction;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.UProtocol;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet( urlPatterns= "/dyn/user/removeResponsibilities" )
@WebServletParams({ // a brief list of all possible parameters
	"userId=[long]",
	"pages*=[bool:false]",
	"localPages*=[bool:false]",
	"boxes*=[bool:false]",
	"links*=[bool:false]",
})
@WebServletDescription
public class RemoveResponsibilities extends BaseServlet {
	
	private static final long	serialVersionUID	= 3129595970258323249L;
	
	@EJB private UserCRUD	mUserCRUD;
	@EJB private PageCRUD	mPageCRUD;
	@EJB private BoxCRUD	mBoxCRUD;
	@EJB private LinkCRUD	mLinkCRUD;
	@EJB private ProtocolEntryCRUD	mProtocolEntryCRUD;
	
	@Override
	protected void doGet_(	HttpServletRequest pReq,
							HttpServletResponse pResp	) throws IOException {
		
		// The admin check comes before any parameter is read or data is changed. The returned user
		// is named as moderator in the protocol entry.
		User moderator = USessionManager.ensureUserLoggedInAndAdmin(pReq);
		
		JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		long userId		= resolver.get("userId").getLong();
		// Each category flag defaults to false, so a request that sends only userId removes
		// nothing and returns just "Starting removal..." and "All OK".
		boolean pages		= resolver.get("pages").getBool(false);
		boolean localPages	= resolver.get("localPages").getBool(false);
		boolean boxes		= resolver.get("boxes").getBool(false);
		boolean links		= resolver.get("links").getBool(false);
		
		ArrayList<String> logs = new ArrayList<String>();
		User user = mUserCRUD.find(userId);
		logs.add("Starting removal...");
		// The four steps run on their own, in this order, so the response lists pages first, then
		// local pages, boxes and links.
		if (pages)		removeFromPages(user, logs);
		if (localPages)	removeFromLocalPages(user, logs);
		if (boxes)		removeFromBoxes(user, logs);
		if (links)		removeFromLinks(user, logs);
		logs.add("All OK");
		
		// The protocol entry is written whenever this point is reached, even if no flag was set.
		UProtocol.log(mProtocolEntryCRUD, pReq,
				"User "+moderator+" removed all responsibilities from "+user+".",
				user, EProtocolAction.REMOVED_RESPONSIBILITIES);
		
		JSON.send(logs, pResp);
	}
	
	private void removeFromPages(User pUser, ArrayList<String> pLogs) {
		List<Page> pages = mPageCRUD.getResponsibilitiesOf(pUser);
		for (Page page : pages) {
			// removeResponsible reports whether the user was actually removed. Only then is the
			// page saved and logged, so a page that stays unchanged causes no write.
			boolean done = page.removeResponsible(pUser);
			if (done) mPageCRUD.update(page);
			if (done)
				pLogs.add("Page: "+page);
		}
	}
	
	private void removeFromLocalPages(User pUser, ArrayList<String> pLogs) {
		List<Page> pages = mPageCRUD.getLocalResponsibilitiesOf(pUser);
		for (Page page : pages) {
			boolean done = page.removeLocalResponsible(pUser);
			if (done) mPageCRUD.update(page);
			if (done)
				pLogs.add("PageLocal: "+page);
		}
	}
	private void removeFromBoxes(User pUser, ArrayList<String> pLogs) {
		List<Box> boxes = mBoxCRUD.getResponsibilitiesOf(pUser);
		for (Box box : boxes) {
			// Here a non-empty returned list means a change. The loop's own box is what gets saved
			// and logged, not the boxes in the list.
			ArrayList<Box> done = box.removeResponsible(pUser, true);
			if (done.size()>0) mBoxCRUD.update(box);
			if (done.size()>0)
				pLogs.add("Box: "+box);
		}
	}
	private void removeFromLinks(User pUser, ArrayList<String> pLogs) {
		List<Link> links = mLinkCRUD.getResponsibilitiesOf(pUser);
		for (Link link : links) {
			// Every link the query returns is cleared, saved and logged, with no check that the
			// user was its responsible.
			link.setResponsible(null);
			mLinkCRUD.update(link);
			pLogs.add("Link: "+link);
		}
	}
}

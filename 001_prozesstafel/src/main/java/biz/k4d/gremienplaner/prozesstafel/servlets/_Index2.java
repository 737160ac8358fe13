/*
 * Returns a hand-written HTML page listing the older HTTP API at /dyn/oldFunctions, headed by a
 * red note that points to the newer list under dyn/. A GET first requires a logged-in admin and
 * logs the access with the same protocol action the main catalog uses. It then concatenates the
 * page into one string, sets a UTF-8 HTML content type and writes it. The page groups links under
 * Page, Box, User, Session, Link, Database and Tests, marks optional parameters with * and older
 * php/ alternatives in orange. Nothing in the list is generated from the servlets it names, so it
 * changes only when this text is edited.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets;

import biz.valbezo.lib.jee.glassfish.io.transport.http.HttpContentType;
import biz.k4d.gremienplaner.prozesstafel.cruds.ProtocolEntryCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EProtocolAction;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.UProtocol;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.Date;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.lang.date.JcUDate;

/**
 * Only this one path maps here. The main catalog servlet owns /dyn/ and the index pages, so the
 * two catalogs never share a URL.
 */
@WebServlet(urlPatterns = {"/dyn/oldFunctions"})
public class _Index2 extends BaseServlet {

	private static final long serialVersionUID = 7013195261399140416L;

	// Injected by the container and used only to write the access record in doGet_.
	@EJB
	private ProtocolEntryCRUD mProtocolEntryCRUD;

	// The admin check has to come first: it returns the user whose name goes into the log message,
	// and a request that fails it gets no page. Only IOException is declared, which covers
	// getWriter and write at the end.
	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {

		// Log access
		final User lAdmin = //
				USessionManager.ensureUserLoggedInAndAdmin(pReq);

		// The message names /dyn/oldFunctions, but the action value is the same
		// ACCESSED_API_CATALOG as on the main catalog. Only the message text tells the two kinds
		// of access apart in the protocol.
		UProtocol.log(this.mProtocolEntryCRUD, pReq, "User " + lAdmin + " accessed API catalog /dyn/oldFunctions", lAdmin, EProtocolAction.ACCESSED_API_CATALOG);

		// Generate List
		final String ret = ""
				+ "<!doctype html>\r\n" //
				+ "<html>\r\n" //
				+ "	<head>\r\n" //
				+ "		<link rel='icon' href='img/list.ico' type='image/x-icon'>\r\n" //
				+ "		<link rel='shortcut icon' type='image/png' href='img/list.ico'/>\r\n" //
				+ "	</head>\r\n" //
				+ "	<body>\r\n" //

				+ "<h1><font color='red'>Liste Veraltet, neue Liste: <a href='dyn/'>click</a></font></h1>\r\n" //
				+ "<h1>Prozesstafel</h1>\r\n" //
				+ "<h4>Date Format:</h4> <pre>" + "yyyy-MM-dd HH:mm:ss" + "</pre> <pre>" + JcUDate.DEFAULT_FORMAT.format(new Date()) + "</pre> \r\n" //
				+ "<b>\r\n" //
				+ "HTTP GET and POST request can be used interchangeably!<br />\r\n" //
				+ "All request parameters are HTTP unless marked as JSON<br />\r\n" //
				+ "All request responses are JSON<br />\r\n" //
				+ "Parameters marked with * are optional<br />\r\n" //
				+ "Functions marked in <font style='color: orange'>orange</font> are deprecated<br />\r\n" //
				+ "</b>\r\n" //

				+ "<font color='red'>" //

				+ "<h2>Warning</h2>\r\n" //
				+ "JSON requests will fail if called from this page, because they will use HTTP parameters!\r\n" //

				+ "</font>\r\n" //

				+ "<h2>Page</h2>\r\n" //
				+ "<b>Create: </b>\r\n" //
				+ "<a target='_blank' href='dyn/page/create'>dyn/page/create http/json()</a><br />\r\n" //
				+ "<b>Delete: </b>\r\n" //
				+ "<a target='_blank' href='dyn/page/delete?id=0'>dyn/page/delete?id=0</a> OR <a style='color: orange' target='_blank' href='php/deletePage.php?id=0'>php/deletePage.php?id=0</a><br />\r\n" //
				+ "<b>Get: </b>\r\n" //
				+ "<a target='_blank' href='dyn/page/get?id=0'>dyn/page/get?id=0</a> OR <a style='color: orange' target='_blank' href='php/getBoxes.php?id=0'>php/getBoxes.php?id=0</a><br />\r\n" //
				+ "<b>Get Hierarchy: </b>\r\n" //
				+ "<a target='_blank' href='dyn/page/getHierarchy?id=0'>dyn/page/getHierarchy?id=0</a> OR <a style='color: orange' target='_blank' href='php/getAllPages.php?id=0'>php/getAllPages.php?id=0</a><br />\r\n" //
				+ "<b>Get All: </b>\r\n" //
				+ "<a target='_blank' href='dyn/page/getAll'>dyn/page/getAll</a><br />\r\n" //
				+ "<b>Parent Set: </b>\r\n" //
				+ "<a target='_blank' href='dyn/page/parent/set?id=0&parentPageId=0'>dyn/page/parent/set?id=0&parentPageId=0</a> (parentPageId==0 => no parent) (parent subPages get updated automatically)<br />\r\n" //
				+ "<b>Responsible Add: </b>\r\n" //
				+ "<a target='_blank' href='dyn/page/responsible/add?id=0&responsibleId=0'>dyn/page/responsible/add?id=0&responsibleId=0</a><br />\r\n" //
				+ "<b>Responsible Remove: </b>\r\n" //
				+ "<a target='_blank' href='dyn/page/responsible/remove?id=0&responsibleId=0'>dyn/page/responsible/remove?id=0&responsibleId=0</a><br />\r\n" //
				+ "<b>Subpage Add: </b>\r\n" //
				+ "<a target='_blank' href='dyn/page/subpage/add?id=0&subPageId=0'>dyn/page/subpage/add?id=0&subPageId=0</a> (subpage's parent gets updated automatically)<br />\r\n" //
				+ "<b>Subpage Remove: </b>\r\n" //
				+ "<a target='_blank' href='dyn/page/subpage/remove?id=0&subPageId=0'>dyn/page/subpage/remove?id=0&subPageId=0</a> (subpage's parent gets updated automatically)<br />\r\n" //
				+ "<b>Update: </b>\r\n" //
				+ "<a target='_blank' href='dyn/page/update?id=0&title=text'>dyn/page/update?id=0&title*=text</a><br />\r\n" //

				+ "<h2>Box</h2>\r\n" //
				+ "<b>Create: </b>\r\n" //
				+ "<a target='_blank' href='dyn/box/create?posX=1&posY=2&pageId=0'>dyn/box/create?posX=1&posY=2&topId=0</a> OR <a target='_blank' href='dyn/box/create'>dyn/box/create JSON(action=new, posX, posY, topId)</a> OR <a style='color: orange' target='_blank' href='php/subBoxActions.php?posX=1&posY=2&topId=0'>php/subBoxActions.php?posX=1&posY=2&pageId=0</a> OR <a style='color: orange' target='_blank' href='php/subBoxActions.php'>php/subBoxActions.php JSON(action=new, posX, posY, topId)</a><br />\r\n" //
				+ "<b>Delete: </b>\r\n" //
				+ "<a target='_blank' href='dyn/box/delete?id=0'>dyn/box/delete?id=0</a> OR <a target='_blank' href='dyn/box/delete?id=0'>dyn/box/delete JSON(id)</a> OR <a style='color: orange' target='_blank' href='php/subBoxActions.php?id=0'>php/subBoxActions.php?id=0</a> OR <a style='color: orange' target='_blank' href='php/subBoxActions.php'>dyn/box/delete JSON(id)</a><br />\r\n" //
				+ "<b>Filter: </b>\r\n" //
				+ "<a target='_blank' href='dyn/box/filter?filter=text&pageId=0&subPages=true'>dyn/box/filter?filter=text&pageId*=0&subPages*=true</a><br />\r\n" //
				+ "<b>Get: </b>\r\n" //
				+ "<a target='_blank' href='dyn/box/get?id=0'>dyn/box/get?id=0</a><br />\r\n" //
				+ "<b>Get All: </b>\r\n" //
				+ "<a target='_blank' href='dyn/box/getAll'>dyn/box/getAll</a><br />\r\n" //
				+ "<b>Link to another Page: </b>\r\n" //
				+ "<a target='_blank' href='dyn/box/linkToPage?id=0&toBoxId=0&toPageId=0'>dyn/box/linkToPage?id=0&toBoxId*=0&toPageId*=0</a> (either give toBoxId, which selects target (future parent) box directly, "
				+ "or toPageId, where it will find 'TOP-Themen' box and use that as target (future parent) )<br />\r\n" //
				+ "<b>Responsible Add: </b>\r\n" //
				+ "<a target='_blank' href='dyn/box/responsible/add?boxId=0&responsibleId=0'>dyn/box/responsible/add?boxId=0&responsibleId=0</a><br />\r\n" //
				+ "<b>Responsible Remove: </b>\r\n" //
				+ "<a target='_blank' href='dyn/box/responsible/remove?boxId=0&responsibleId=0&recursive=0'>dyn/box/responsible/remove?boxId=0&responsibleId=0&recursive=0</a><br />\r\n" //
				+ "<b>Update: </b>\r\n" //
				+ "<a target='_blank' href='dyn/box/update?id=0&name=x&x=1&y=1&iconSource=0&icon=x&responsible=0&end=0&isDirectLink=false&deleteDate=DD.MM.YYYY&borderType=0'>dyn/box/update JSON(id, name*, x*, y*, iconSource*, icon*, "
				+ "responsible*, end*, isDirectLink*, deleteDate*=DD.MM.YYYY, borderType*=0)</a> OR <a style='color: orange' target='_blank' href='/php/saveSubBoxes.php'>/php/saveSubBoxes.php JSON(id, name*, x*, y*, iconSource*, icon*, "
				+ "responsible*, end*, isDirectLink*, deleteDate*=DD.MM.YYYY, borderType*=0)</a>" //
				+ " (linkTo and diva now have to be updated by their Link IDs, see Link)" //
				+ "<b>VirtualBox Remove: </b>\r\n" //
				+ "<a target='_blank' href='dyn/box/virtualbox/remove?parentBoxId=0&unlinkBoxId=0'>dyn/box/virtualbox/remove?parentBoxId=0&unlinkBoxId=0</a> (find )<br />\r\n" //
				+ "<br />\r\n" //

				+ "<h2>User</h2>\r\n" //
				+ "<b>Create: </b>\r\n" //
				+ "<a target='_blank' href='dyn/user/create'>dyn/user/create</a><br />\r\n" //
				+ "<b>Delete: </b>\r\n" //
				+ "<a target='_blank' href='dyn/user/delete?id=0'>dyn/user/delete?id=0</a><br />\r\n" //
				+ "<b>Filter: </b>\r\n" //
				+ "<a target='_blank' href='dyn/user/filter?query=text'>dyn/user/filter?query=text</a> OR <a style='color: orange' target='_blank' href='php/userActions.php?query=text'>php/userActions.php?query=text</a><br />\r\n" //
				+ "<b>Get: </b>\r\n" //
				+ "<a target='_blank' href='dyn/user/get?id=0'>dyn/user/get?id=0</a><br />\r\n" //
				+ "<b>Get All: </b>\r\n" //
				+ "<a target='_blank' href='dyn/user/getAll'>dyn/user/getAll</a><br />\r\n" //
				+ "<b>Get Admins: </b>\r\n" //
				+ "<a target='_blank' href='dyn/user/getAdmins'>dyn/user/getAdmins</a><br />\r\n" //
				+ "<b>Update: </b>\r\n" //
				+ "<a target='_blank' href='dyn/user/update?id=0&username=x&fullname=y&email=z&kurzzeichen=a&isadmin=false&showLightInterface=false&showInterfaceDetails=false&startProzesstafelId=0'>dyn/user/update?id=0&username*=x"
				+ "&fullname*=y&email*=z&kurzzeichen*=a&isadmin*=false&showLightInterface*=false&showInterfaceDetails*=false&startProzesstafelId*=0</a>" //
				+ "<br />\r\n" //

				+ "<h2>Session</h2>\r\n" //
				+ "<b>Get: </b>\r\n" //
				+ "<a target='_blank' href='dyn/session/get'>dyn/session/get</a> OR <a style='color: orange' target='_blank' href='php/getUserSession.php'>php/getUserSession.php</a> <i>(Parameter 'k4dptsid' gets automatically carried by cookie)</i><br />\r\n" //
				+ "<b>Login: </b>\r\n" //
				+ "<a target='_blank' href='dyn/session/login?qNumber=x&pw=y'>dyn/session/login?qNumber=x&pw=y (HTTP OR JSON)</a> OR <a style='color: orange' target='_blank' href='php/sendLoginRequest.php?qNumber=x&pw=y'>php/sendLoginRequest.php?qNumber=x&pw=y (HTTP OR JSON)</a> <i>(Parameter 'k4dptsid' gets created and automatically carried by cookie)</i> <br />\r\n" //
				+ "<b>Logout: </b>\r\n" //
				+ "<a target='_blank' href='dyn/session/logout'>dyn/session/logout</a> <i>(Parameter 'k4dptsid' gets automatically carried by and removed from cookie)</i><br />\r\n" //

				+ "<h2>Link: </h2>\r\n" //
				+ "<b>Create:</b>\r\n" //
				+ "<a target='_blank' href='dyn/link/create?parentBoxId=0'>dyn/link/create?parentBoxId=0</a><br />\r\n" //
				+ "<b>Delete: </b>\r\n" //
				+ "<a target='_blank' href='dyn/link/delete?id=0'>dyn/link/delete?id=0</a><br />\r\n" //
				+ "<b>Update: </b>\r\n" //
				+ "<a target='_blank' href='dyn/link/update?id=0&name=x&link=y&responsibleId=0&updateInterval=0&deleteDate=DD.MM.YYYY'>dyn/link/update?id=0&name=x&link=y&responsibleId=0&updateInterval*=0&deleteDate*=DD.MM.YYYY</a><br />\r\n" //

				+ "<h2>Database</h2>\r\n" //
				+ "<a target='_blank' href='dyn/db/clean'>Clean DB - remove all entities</a><br />\r\n" //
				+ "<a target='_blank' href='dyn/db/cleanUp'>CleanUp DB - remove unused entities</a><br />\r\n" //

				+ "<h2>Tests</h2>\r\n" //
				+ "<a target='_blank' href='dyn/test'>Numbers Vars</a><br />\r\n" //
				+ "<a target='_blank' href='dyn/testredirectsource'>Redirect Source</a><br />\r\n" //
				+ "<a target='_blank' href='dyn/testredirectsink'>Redirect Sink</a><br />\r\n" //

				+ "	</body>\r\n" //
				+ "</html>\r\n" //
		;

		// This must run before getWriter. The Servlet API fixes the writer's character encoding
		// when the writer is first obtained, so setting the type afterwards would not make the
		// page go out as UTF-8.
		HttpContentType.TEXT_HTML_UTF8.applyToResponse(pResp);
		// The whole page is built fresh on each request because its date section shows the current
		// server time, formatted through JcUDate.DEFAULT_FORMAT, next to the literal pattern text.
		// Every href is relative, so the browser resolves it against this page's own URL. The
		// links fire plain GET requests with query parameters, which is why the page warns that
		// endpoints expecting JSON fail when called from here. Entries such as box/delete list the
		// same href for both the HTTP and the JSON variant, so both links send identical requests.
		pResp.getWriter().write(ret);
	}

}

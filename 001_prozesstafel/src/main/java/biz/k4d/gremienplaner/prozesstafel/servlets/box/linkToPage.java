/*
 * Links a source box into another box as a virtual box, resolving the target by toBoxId or by a
 * page plus a box name, TOP-Themen by default. A VirtualBox is placed at a free position in the
 * target and a RemoteLink is recorded on the source; both boxes are saved. The source's list of
 * remote link parent boxes is then rebuilt for the reply. The target's first responsibles and the
 * acting user are emailed unless they disabled hexagon-linking mail, and mail failures are printed
 * without stopping the JSON reply.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.box;

import biz.valbezo.lib.jee.glassfish.io.transport.http.params.UHttpParam;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.valbezo.lib.jee.glassfish.servlets.UHttpServletRequest;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.RemoteLink;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.VirtualBox;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.threads.ServletInitListener;
import biz.k4d.gremienplaner.prozesstafel.util.ItemPos;
import biz.k4d.gremienplaner.prozesstafel.util.email.EmailSessionBean_PT;
import biz.k4d.gremienplaner.prozesstafel.util.email.UEMail;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;
import biz.k4d.gremienplaner.prozesstafel.util.transportwrappers.FilterResultWrapper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.inject.Inject;
import javax.persistence.EntityNotFoundException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.io.textencoded.html.JcUHtml;
import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterMissingException;
import jc.lib.lang.date.JcUDate;
import jc.lib.lang.string.JcStringBuilder;
import jc.lib.lang.string.JcUString;

@WebServlet("/dyn/box/linkToPage")
@WebServletParams({
		"id=[long]",
		"toBoxId*=[long]",
		"toBoxName*=[string]",
		"toPageId*=[long]" })
@WebServletDescription("Either give <u>toBoxId</u>, "+
		"which selects target (future parent) box directly, "+
		"or <u>toPageId</u>, where it will find 'TOP-Themen' box and use that as target (future parent).<br>"+
		"<u>toBoxName</u> requires <u>toPageId</u> to be valid")
public class linkToPage extends BaseServlet {
    private static final long serialVersionUID = -3373054471603238969L;
    @EJB
    private BoxCRUD mCRUD;
    @EJB
    private PageCRUD mPageCRUD;
    @EJB
    private UserCRUD mUserCRUD;
    
    // Mail bean handed to UEMail.sendDefaultEmail for the linking notification.
    @Inject
    private EmailSessionBean_PT emailBean;

    @Override
	protected void doGet_(	final HttpServletRequest pReq,
							final HttpServletResponse pResp) throws IOException {
		long id = UHttpParam.checkParam(pReq, "id").getLong();
		Long toBoxId = UHttpParam.checkParam(pReq, "toBoxId").getLongR();
		String toBoxName = UHttpParam.checkParam(pReq, "toBoxName").getString(null);
		Long toPageId = UHttpParam.checkParam(pReq, "toPageId").getLongR();

		Box sourceBox = mCRUD.find(id);
		// The caller must be logged in and responsible for the source box before anything is
		// looked up or changed.
		USessionManager.ensureUserLoggedInAndResponsible(pReq, sourceBox);

		Box toBox = null;
		// toBoxId takes precedence; toBoxName only matters together with toPageId, and with
		// neither id a JcXParameterMissingException is thrown.
		if (toBoxId != null) {
			toBox = mCRUD.find(toBoxId.longValue());
		} else if (toPageId != null) {
			Page toPage = mPageCRUD.find(toPageId.longValue());
			toBox = toBoxName == null ? getTopThemenBox(toPage) : findBoxInPage(toPage, toBoxName);
		} else throw new JcXParameterMissingException("One parameter of 'toBoxId' 'toPageId' has to be supplied!");

		// ItemPos.getFreePos picks a position inside the target from RECOMMENDED_POSITIONS; its x
		// and y place the new virtual box, which stores the source id.
		ItemPos freePos = ItemPos.getFreePos(toBox, ItemPos.RECOMMENDED_POSITIONS);

		VirtualBox vb = new VirtualBox(freePos.x, freePos.y, id);
		RemoteLink rl = new RemoteLink(toBox.getID());
		// The target gets the VirtualBox and the source a RemoteLink holding the target id, so
		// each side references the other; the target is saved first.
		toBox.addVirtualBox(vb);
		mCRUD.update(toBox);
		sourceBox.addRemoteLink(rl);
		System.out.println("linkToPage.doGet_() Updating " + sourceBox.getID());
		// The saved result replaces sourceBox, so the list rebuild below works on the returned
		// instance.
		sourceBox = mCRUD.update(sourceBox);
		System.out.println("linkToPage.doGet_() Updating " + sourceBox.getID() + "Done.");
		// The remote link parent boxes are cleared and refilled with one FilterResultWrapper per
		// remote link whose remoteParentId still resolves; links whose box find returns null for
		// are skipped.
		sourceBox.getRemoteLinkParentBoxes().clear();
		for (RemoteLink vbox : sourceBox.getRemoteLinks()) {
			Box realBox = mCRUD.find(vbox.remoteParentId);
			if(realBox==null) continue;
			FilterResultWrapper result = new FilterResultWrapper(realBox);
			sourceBox.getRemoteLinkParentBoxes().add(result);
		}
		
		//Sending e-Mail Notification
		try {
			User user = USessionManager.getSessionUser(pReq, mUserCRUD);
			// The acting user is added to the target's first responsibles; as a HashSet, a user
			// already among them is not added twice.
			HashSet<User> responsibles = toBox.getFirstResponsibles(false);
			responsibles.add(user);
			List<User> sendTo = responsibles.stream().filter(u->!u.isDisableEmailHexagonLinking()).collect(Collectors.toList());

			if(sendTo != null && sendTo.size() > 0) {
				// Recipients are joined into one address string separated by "; ".
				String to = JcStringBuilder.buildFromArrayGen2("; ", u->u.getEmail(), sendTo);
				String fromPath = sourceBox.getPathToHere();
				String toPath = toBox.getPathToHere();
				// Both the mail subject and the URL-encoded mailto subject carry the current time
				// in German date-time format; user names and paths are HTML-escaped before they go
				// into the body.
				String subject = "Prozesstafel: Verlinkung auf Ihren Verantwortungsbereich, "+JcUDate.GERMAN_DATETIME_FORMAT.format(new Date());
				String ref = URLEncoder.encode("Prozesstafel: Verlinkung auf Wabe " + toPath+", "+JcUDate.GERMAN_DATETIME_FORMAT.format(new Date()), "UTF-8");
				String NL = "<br />\r\n";

				String emailBody = "Hallo Befüller,"+NL+NL+
						"Der Benutzer <a href='mailto:"+user.getEmail()+"?subject="+ref+"'>"+JcUHtml.escapeHTML(user.getFullname())+(user.getKurzzeichen()==null?"":" ("+JcUHtml.escapeHTML(user.getKurzzeichen())+")")+"</a>"+NL+NL
						+ "hat soeben die Wabe"+NL
						+ "<b>"+JcUHtml.escapeHTML(fromPath) + "</b>"+NL+NL
						+ "nach"+ NL
						+ "<b>"+JcUHtml.escapeHTML(toPath) + "</b>"+NL
						+ "verlinkt."+NL;
						
				// Two templates are read from the servlet context: the report template is inserted
				// at %%INSERT_INNER%% of the outer mail, then the generated text at
				// %%INSERT_REPORT%%, so that placeholder may come from either template.
				String mail = UHttpServletRequest.readFile_String(ServletInitListener.sContext, "/Prozesstafel_Mail/mail.html");
				String mail_report = UHttpServletRequest.readFile_String(ServletInitListener.sContext, "/Prozesstafel_Mail/mail_report.html");
				String body = mail.replace("%%INSERT_INNER%%", mail_report);
				body = body.replace("%%INSERT_REPORT%%", emailBody);
				
				UEMail.sendDefaultEmail(emailBean, to, subject, body);
			}
		} catch(Exception e) {
			// Any exception during notification, such as a missing template, is only printed, so
			// the saved link stands and the reply is still sent.
			e.printStackTrace();
		}
		
		// The reply is the rebuilt list of parent boxes, not the source box itself.
		JSON.send(sourceBox.getRemoteLinkParentBoxes(), pResp);
	}

	// Walks the page's boxes in order and returns the first whose name or English name matches
	// pBoxName. When none matches, including on a page without boxes, EntityNotFoundException
	// leaves doGet_ before any box is saved.
	private static Box findBoxInPage(final Page pPage, final String pBoxName) throws EntityNotFoundException {
		System.out.println("linkToPage.getTopThemenBox(" + pPage + ")");
		for (Box b : pPage.getBoxes()) {
			System.out.println(" - SEARCH: "+b);
			if (JcUString.equals(pBoxName, b.getName(), false)) {
				return b;
			}
			if (JcUString.equals(pBoxName, b.getNameEN(), false)) {
				return b;
			}
		}
		throw new EntityNotFoundException("Box '" + pBoxName + "' cannot be found in Page '" + pPage + "'!");
	}

	// Default target used when toPageId comes without toBoxName.
	private static Box getTopThemenBox(final Page pPage) throws EntityNotFoundException {
		String TOP_THEMEN = "TOP-Themen";
		return findBoxInPage(pPage, TOP_THEMEN);
	}
}

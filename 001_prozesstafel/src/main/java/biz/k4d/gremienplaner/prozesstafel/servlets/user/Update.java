/*
 * Endpoint that applies a partial profile update to one user, where every field parameter except
 * id is optional. doGet_ reads all parameters first, loads the user and checks the caller's right
 * to edit it. It then applies each field that was sent (for some fields, only if it differs from
 * the stored value) and saves once. It clears GetHierarchy's cache if fullname, email, kurzzeichen
 * or the admin flag changed, writes a before-and-after protocol entry and returns the user as
 * JSON.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.user;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.ProtocolEntryCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EProtocolAction;
import biz.k4d.gremienplaner.prozesstafel.servlets.page.GetHierarchy;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.UProtocol;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.Date;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.lang.variable.resolver.variables.JcVariableDate;
import jc.lib.lang.variable.resolver.variables.JcVariableString;

@WebServlet("/dyn/user/update")
@WebServletParams({
	"id=[long]",

	"username*=[string]",
	"fullname*=[string]",
	"email*=[string]",
	"kurzzeichen*=[string]",
	"isadmin*=[bool]",
	"showLightInterface*=[bool]",
	"showInterfaceDetails*=[bool]",

	"startProzesstafelId*=[long]",
	"newsVersion*=[long]",
	"preferredLanguage*=[string]",
	"selectedBgPic*=[string]",
	"lastLogin*=[String]",

	"disableEmailWorkloadNotifications*=[bool]",
	"disableEmailHierarchialWorkloadNotifications*=[bool]",
	"disableEmailHexagonLinking*=[bool]",

	"enableFeatureRoadmapUpdates*=[bool]",
	"enableFeatureRoadmapChatNotifications*=[bool]",
	"enableFeatureRoadmapVoteNotifications*=[bool]",
})
@WebServletDescription
public class Update extends BaseServlet {

	private static final long serialVersionUID = -5944495234634279632L;

	@EJB private UserCRUD mCRUD;
	@EJB private PageCRUD mPageCRUD;
	@EJB private ProtocolEntryCRUD mProtocolEntryCRUD;

	@Override protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {

		JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		// id is the only required parameter. The others are read as wrapper or nullable values, so
		// an absent parameter can be told apart from an empty string or from false.
		long id = resolver.get("id").getLong();

		JcVariableString				username				= resolver.get("username"				).getStringVar();
		JcVariableString				fullname				= resolver.get("fullname"				).getStringVar();
		JcVariableString				email					= resolver.get("email"					).getStringVar();
		JcVariableString				kurzzeichen				= resolver.get("kurzzeichen"			).getStringVar();
		Boolean							isAdmin					= resolver.get("isadmin"				).getBoolR();
		Boolean							showLightInterface		= resolver.get("showLightInterface"		).getBoolR();
		Boolean							showInterfaceDetails	= resolver.get("showInterfaceDetails"	).getBoolR();
		Long							startProzesstafelId		= resolver.get("startProzesstafelId"	).getLongR();
		Long							newsVersion				= resolver.get("newsVersion"			).getLongR();
		JcVariableString				preferredLanguage		= resolver.get("preferredLanguage"		).getStringVar();
		JcVariableString				selectedBgPic			= resolver.get("selectedBgPic"			).getStringVar();
		JcVariableDate					lastLogin				= resolver.get("lastLogin"				).getDateVar();

		Boolean							disableEmailWorkloadNotifications			= resolver.get("disableEmailWorkloadNotifications"			).getBoolR();
		Boolean							disableEmailHierarchialWorkloadNotifications= resolver.get("disableEmailHierarchialWorkloadNotifications").getBoolR();
		Boolean							disableEmailHexagonLinking					= resolver.get("disableEmailHexagonLinking"					).getBoolR();

		Boolean							enableFeatureRoadmapUpdates					= resolver.get("enableFeatureRoadmapUpdates"				).getBoolR();
		Boolean							enableFeatureRoadmapChatNotifications		= resolver.get("enableFeatureRoadmapChatNotifications"		).getBoolR();
		Boolean							enableFeatureRoadmapVoteNotifications		= resolver.get("enableFeatureRoadmapVoteNotifications"		).getBoolR();

		User user = mCRUD.find(id);
		// The responsibility check comes after the lookup because it needs the target user, and
		// before any setter is called.
		User moderator = USessionManager.ensureUserLoggedInAndResponsible(pReq, user);
		// This is captured before any change, so the protocol entry can show the profile as it
		// was.
		String oldUserInfo = user.toString();

		// This becomes true when fullname, email, kurzzeichen or the admin flag changes. It
		// decides whether the cached hierarchy is reset after saving.
		boolean taintedHierarchy = false;

		// username is written whenever it is sent, even if it equals the stored one, and it does
		// not set taintedHierarchy. The three fields below are written, and taint the hierarchy,
		// only when diverges reports a difference from the stored value.
		if (!username.isMissing())							{									user.setUsername(username.getValue());}
		if (fullname.diverges(user.getFullname()))			{ taintedHierarchy |= true;		user.setFullname(fullname.getValue());}
		if (email.diverges(user.getEmail()))				{ taintedHierarchy |= true;		user.setEmail(email.getValue());}
		if (kurzzeichen.diverges(user.getKurzzeichen()))	{ taintedHierarchy |= true;		user.setKurzzeichen(kurzzeichen.getValue());}

		if (isAdmin != null) {
			// Changing the admin flag needs a second, stricter check on top of being responsible
			// for the user. After the flag is set, the user level is recomputed from page data.
			USessionManager.ensureUserLoggedInAndAdmin(pReq);
			user.setAdmin(isAdmin);
			user.updateUserLevel(mPageCRUD);
			taintedHierarchy |= true;
		}

		// For these nullable values, null means the parameter was absent, so the stored value
		// stays. An explicit false is still applied.
		if (showLightInterface != null)		user.setShowLightInterface(showLightInterface);
		if (showInterfaceDetails != null)	user.setShowInterfaceDetails(showInterfaceDetails);
		if (startProzesstafelId != null)	user.setStartProzesstafelId(startProzesstafelId);
		if (newsVersion != null)			user.setNewsVersion(newsVersion);

		if (!preferredLanguage.isMissing())
			user.setPreferredLanguage(preferredLanguage.getValue());

		if (!selectedBgPic.isMissing())
			user.setSelectedBgPic(selectedBgPic.getValue());

		// lastLogin is compared with the stored date the same way as fullname, but it never
		// affects the hierarchy cache.
		if (lastLogin	.diverges(user	.getLastLogin()))
			user.setLastLogin(lastLogin.getValue());

		if (disableEmailWorkloadNotifications != null)
			user.setDisableEmailWorkloadNotifications(disableEmailWorkloadNotifications);

		if (disableEmailHierarchialWorkloadNotifications != null)
			user.setDisableEmailHierarchialWorkloadNotifications(disableEmailHierarchialWorkloadNotifications);

		if (disableEmailHexagonLinking != null)
			user.setDisableEmailHexagonLinking(disableEmailHexagonLinking);


		if (enableFeatureRoadmapUpdates != null)
			user.setEnableFeatureRoadmapUpdates(enableFeatureRoadmapUpdates);

		if (enableFeatureRoadmapChatNotifications != null)
			user.setEnableFeatureRoadmapChatNotifications(enableFeatureRoadmapChatNotifications);

		if (enableFeatureRoadmapVoteNotifications != null)
			user.setEnableFeatureRoadmapVoteNotifications(enableFeatureRoadmapVoteNotifications);

		// All changes are stored in a single update, even when no field was sent.
		mCRUD.update(user);

		// The reset happens once, after the save, rather than once per changed field.
		if (taintedHierarchy)
			GetHierarchy.resetCachedHierarchy();

		UProtocol.log(mProtocolEntryCRUD, pReq,
				"User "+moderator+" updated profile from "+oldUserInfo+" to "+user,
				user, EProtocolAction.UPDATED_USERACCOUNT);

		// The response is the user after the update, so the client sees the values as stored.
		JSON.send(user, pResp);
	}

}

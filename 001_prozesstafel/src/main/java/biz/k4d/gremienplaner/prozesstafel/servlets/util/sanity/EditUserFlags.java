/*
 * Applies flag changes and then shows the current assignments, all within one GET. handleAction
 * reads the 'action', 'users' and 'roles' parameters, then adds, removes or clears flags. It
 * reports each change in green and a missing selection in red. The page then renders a form that
 * submits back to this servlet, with three columns: a user list with each user's current flag
 * keys, the EDefaultUserFlags roles, and the action radio buttons. Roles travel as enum ordinals
 * and are turned back into constants by JcUEnum.resolve, and the flag key stored is the constant's
 * name.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.sanity;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletName;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserFlagCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.UserFlag;
import biz.k4d.gremienplaner.prozesstafel.servlets.userflag.Create;
import biz.k4d.gremienplaner.prozesstafel.servlets.userflag.Delete;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.EDefaultUserFlags;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.collection.map.JcMultiMap;
import jc.lib.format.html.JcHtmlBuilder;
import jc.lib.io.textencoded.html.JcUHtml;
import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;
import jc.lib.lang.JcUArray;
import jc.lib.lang.JcUEnum;
import jc.lib.lang.string.JcStringBuilder;

@SuppressWarnings("nls")
@WebServlet("/dyn/sanity/userFlags")
@WebServletParams({})
@WebServletName("User-Flags setzen")
@WebServletDescription("Hier kann man Flags (besondere Rollen) für die Benutzer festlegen.")
public class EditUserFlags extends BaseServlet {

	private static final long	serialVersionUID	= 6389659826778026384L;

	public static final String TEXTAREA_HEIGHT = "rows='5'";
	public static final String TEXTAREA_WIDTH  = "cols='200'";

	public static final String READONLY = "readonly";
	public static final String DISABLED = "disabled";

	@EJB
	private UserFlagCRUD mUserFlagCRUD;
	@EJB
	private UserCRUD mUserCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		USessionManager.ensureUserLoggedInAndAdmin(pReq);

		final JcHtmlBuilder html = new JcHtmlBuilder();
		html.addMetaTitle("PT: " + getName());
		html.addH1("Server Sanity - " + getName());

		// The action runs before the tables are built, so the user list already shows the flags
		// just added or removed.
		handleAction(pReq, html);

		html.addP("Strg-Taste gedrückt halten, um mehrere Elemente zu wählen");

		final String usersHtml   = createUsersTable();
		final String rightsHtml  = createRolesTable();
		final String actionsHtml = createActionsTable();
		// The "?" target sends the selections back to this same servlet, where handleAction picks
		// them up.
		html.addForm("?");
		html.addTableStart();

		html.addTableHeader("Select Users", "Select Rights", "Select Action");
		html.addTableRow(usersHtml, rightsHtml, actionsHtml);

		html.addTableEnd();

		html.addFormEnd();

		JSON.sendPureHtml(html, pResp);
	}

	private void handleAction(final HttpServletRequest pReq, final JcHtmlBuilder pHtml) throws IOException {
		// The requesting user is passed to every create, delete and lookup call below.
		final User requestingUser = USessionManager.getSessionUser(pReq, mUserCRUD);

		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);

		// With no 'action' parameter, as on a plain first visit, the default none is used and the
		// method returns without changes.
		final EAction action   = resolver.get("action").getEnum(EAction.class, EAction.none);
		if (action == EAction.none) return;
		// When no users or roles are selected, the default null is converted, and the checks below
		// treat a null array as nothing selected.
		final long[]  userIds  = JcUArray.toLongArray(resolver.get("users").getStringArray(null));
		final int[]   roleIds  = JcUArray.toIntArray (resolver.get("roles").getStringArray(null));

		if (userIds == null) { pHtml.addRed("Please select users!"); return; }
		// Roles are required only for add and remove; clear needs users alone.
		if (roleIds == null && (action == EAction.add || action == EAction.remove)) { pHtml.addRed("Please select roles!"); return; }

		switch (action) {
			case none :
				// do nothing
				break;
			case add :
				for (final long uid : userIds) {
					final User user = mUserCRUD.find(uid);
					for (final int rid : roleIds) {
						// rid is the ordinal sent by createRolesTable, resolved back to the enum;
						// its name() becomes the flag key.
						final EDefaultUserFlags role = JcUEnum.resolve(EDefaultUserFlags.class, rid);

						// The flag is stored with the value "true"; a null result means nothing
						// was created, and no message is shown.
						final UserFlag created = Create.createIfNotExists(requestingUser, mUserFlagCRUD, uid, role.name(), "true");
						if (created != null) {
							pHtml.addGreen(new StringBuilder("Added role [").append(role).append("] to user [").append(user).append("]<br>\r\n").toString());
						}
					}
				}
				break;
			case remove :
				for (final long uid : userIds) {
					final User user = mUserCRUD.find(uid);
					for (final int rid : roleIds) {
						final EDefaultUserFlags role = JcUEnum.resolve(EDefaultUserFlags.class, rid);

						// A null result means there was nothing to delete for this key, so no
						// message is shown.
						final UserFlag removed = Delete.deleteIfExists(requestingUser, mUserFlagCRUD, uid, role.name());
						if (removed != null) {
							pHtml.addGreen(new StringBuilder("Removed role [").append(role).append("] from user [").append(user).append("]<br>\r\n").toString());
						}
					}
				}
				break;
			case clear :
				for (final long uid : userIds) {
					final User user = mUserCRUD.find(uid);

					// Clear deletes every flag key the user holds, including keys that are not
					// EDefaultUserFlags names. The summary line below is added even when the user
					// had no flags.
					final List<UserFlag> allOfUser = mUserFlagCRUD.getAllOfUser(requestingUser, uid);
					for (final UserFlag userFlag : allOfUser) {
						final UserFlag removed = Delete.deleteIfExists(requestingUser, mUserFlagCRUD, uid, userFlag.getKey());
						if (removed != null) {
							pHtml.addGreen(new StringBuilder("Removed role [").append(userFlag.getKey()).append("] from user [").append(user).append("]<br>\r\n").toString());
						}
					}

					pHtml.addGreen(new StringBuilder("Cleared all roles from user [").append(user).append("]<br>\r\n").toString());
				}
				break;
			default :
				throw new JcXNotImplementedCaseException(action);
		}
	}

	// Flags are grouped by user id in a multimap, so each option shows the escaped full name
	// followed by that user's flag keys. For example, a user with flags a and b appears as "name
	// [a, b]"; users are listed in their natural sort order.
	private String createUsersTable() {
		final StringBuilder ret = new StringBuilder();

		final List<User> allUsers = mUserCRUD.getAll();
		Collections.sort(allUsers);

		final List<UserFlag> allFlags = mUserFlagCRUD.getAll();
		final JcMultiMap<Long, UserFlag> userId2flags = new JcMultiMap<>(true);
		for (final UserFlag f : allFlags) {
			userId2flags.put(f.getUserId(), f);
		}


		ret.append("<select name='users' size='30' multiple='true'>\r\n");
		for (final User u : allUsers) {
			// A null result from buildFromIterable is treated as no flags, and then no bracket is
			// appended.
			final String flagsString = JcStringBuilder.buildFromIterable(", ", userId2flags.getValues(u.getID()), (final UserFlag flag) -> flag.getKey());
			ret.append(new StringBuilder("			<option value='").append(u.getID()).append("'>").append(JcUHtml.escapeHTML(u.getFullname())).append(flagsString == null ? "" : new StringBuilder(" [").append(flagsString).append("]").toString()).append("</option>\r\n").toString());
		}
		ret.append("		</select>\r\n");
		return ret.toString();
	}

	// The roles are sorted by name only for display; the option values stay the ordinals, so the
	// mapping back in handleAction is unaffected.
	private static String createRolesTable() {
		final StringBuilder ret = new StringBuilder();

		final EDefaultUserFlags[] allFlags = EDefaultUserFlags.values();
		Arrays.sort(allFlags, (final EDefaultUserFlags first, final EDefaultUserFlags second) -> first.name().compareTo(second.name()));

		ret.append("<select name='roles' size='30' multiple='true'>\r\n");
		for (final EDefaultUserFlags f : allFlags) {
			ret.append(new StringBuilder("			<option value='").append(f.ordinal()).append("'>").append(f.name()).append("</option>\r\n").toString());
		}
		ret.append("		</select>\r\n");
		return ret.toString();
	}

	// One radio button per EAction, including none, with none preselected; submitting without
	// choosing an action sends no 'action' parameter, which handleAction reads as none.
	private static String createActionsTable() {
		final StringBuilder ret = new StringBuilder();

		final EAction[] allActions = EAction.values();
		for (final EAction a : allActions) {
			ret.append(""
					+ "				<input type='radio' id='" +a.name() +"' name='action' value='"+a.name()+"'>\r\n"
					+ "				<label for='"+a.name()+"'>"+a.name()+"</label><br>\r\n"
					);
		}

		ret.append(""
				+ "				<br>\r\n"
				+ "				<input type=\"submit\">\r\n"
				);

		return ret.toString();
	}

	// The constant names are used as radio values and parsed back by getEnum, so renaming a
	// constant changes the submitted parameter.
	private static enum EAction {
		none,
		add,
		remove,
		clear,
	}

}

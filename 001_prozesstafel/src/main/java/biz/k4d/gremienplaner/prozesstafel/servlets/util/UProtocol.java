/*
 * Writes one audit record per call. It takes the session user from the request and the target
 * entity from the arguments, adds the time and the client's network data, and persists the entry
 * through the given CRUD.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util;

import biz.valbezo.lib.jee.glassfish.entity._BaseEntity;
import biz.k4d.gremienplaner.prozesstafel.cruds.ProtocolEntryCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.ProtocolEntry;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EProtocolAction;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class UProtocol {

	public static void log(final ProtocolEntryCRUD pProtocolEntryCRUD, final HttpServletRequest pReq, final String pText, final _BaseEntity<?> oTargetEntity, final EProtocolAction pAction) {
		final User user = USessionManager.getSessionUser(pReq, (UserCRUD) null);
		// A missing target or a missing session user is stored as id 0 rather than null.
		final long targetId = oTargetEntity == null ? 0 : oTargetEntity.getID();
		final long userId   = user          == null ? 0 : user         .getID();
		final ProtocolEntry pe = new ProtocolEntry(
				pText,
				userId,
				new Date(),
				targetId,
				pAction,
				pReq.getRemoteAddr(),
		 		pReq.getRemoteHost(),
		 		pReq.getRemotePort()
		);
		pProtocolEntryCRUD.create(pe);
	}
}

/*
 * Registers an endpoint with a long userId parameter and injects the user CRUD, but declares no
 * request handler of its own, so any response comes from BaseServlet.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.db;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;

@WebServlet("/dyn/db/removeWildUserTasks")
@WebServletParams({
	"userId*=[long]"
})
@WebServletDescription()
public class RemoveWildUserTasks extends BaseServlet {
	private static final long serialVersionUID = -8033370912820167946L;
	
	@EJB
	private UserCRUD mUserCRUD;
	
}

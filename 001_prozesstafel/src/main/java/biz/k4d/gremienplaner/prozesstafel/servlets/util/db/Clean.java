/*
 * Maps /dyn/db/clean to a handler that never writes a response body: every GET ends in the error
 * thrown below, with no session check first.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.db;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet ("/dyn/db/clean")
@WebServletParams ({})
@WebServletDescription
public class Clean extends BaseServlet {

	private static final long serialVersionUID = 7013195261399140416L;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) {

		// IllegalAccessError is an Error, so a catch of Exception will not stop it.
		throw new IllegalAccessError("Function not implemented!");
	}

}

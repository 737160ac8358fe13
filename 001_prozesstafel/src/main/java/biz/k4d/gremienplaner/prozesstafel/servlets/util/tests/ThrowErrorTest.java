/*
 * Servlet whose GET always fails: it throws an IOException with two nested causes, so error
 * handling and the display of cause chains can be checked end to end.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.tests;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletName;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;

import java.io.IOException;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/dyn/test/throwError")
@WebServletParams("testID*=[int]")
@WebServletName("Error Test")
@WebServletDescription("Always throws Error 500")
public class ThrowErrorTest extends BaseServlet
{

	private static final long	serialVersionUID	= 8253548200372824729L;

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException
	{
		// The chain is three levels deep: an IOException caused by an IllegalStateException,
		// caused by an IllegalArgumentException. This class overrides doGet itself, not doGet_.
		throw new IOException("This is a test error!", new IllegalStateException("User tried", new IllegalArgumentException("damn!")));
	}

}

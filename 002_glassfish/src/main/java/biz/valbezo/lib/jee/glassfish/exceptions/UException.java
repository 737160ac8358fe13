/*
 * Turns exceptions into HTML fragments: toString renders the stack traces of an exception and its
 * causes with escaped markup and line breaks, and print writes a short red message to the servlet
 * response.
 */
package biz.valbezo.lib.jee.glassfish.exceptions;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.http.HttpServletResponse;

public class UException
{
	public static String toString ( Throwable pEx )
	{
		StringWriter sw = new StringWriter( );
		PrintWriter pw = new PrintWriter( sw );
		for ( Throwable current = pEx ; current != null; current = current.getCause( ) )
		{
			pw.println( "\n\n" );
			current.printStackTrace( pw );
		}
		String st = sw.toString( ); // stack trace as a string
		// & is replaced first so the & of the entities added afterwards is not escaped again.
		st = st.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" ).replace( "\n", "<br />\n" );
		return st;
	}

	public static void print ( Exception pException, HttpServletResponse pResp ) throws IOException
	{
		// Print some independent error message.
		String text = pException.toString( );
		// escape markup so the exception text is shown literally
		text = text.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" );
		// Only CRLF pairs become <br />; a lone \n stays as is.
		text = text.replace( "\r\n", "<br />\r\n" );
		String all = "<font color='red'>" + text + "</font>";
		pResp.getWriter( ).println( all );
	}
}

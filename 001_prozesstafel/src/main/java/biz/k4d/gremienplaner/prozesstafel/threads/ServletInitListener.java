/*
 * On web-application startup, stores the servlet context in a public static field and sets the
 * JSON builder's global defaults: short date format, null values omitted, empty arrays omitted. It
 * also records the first startup time, which the static accessors return raw or formatted in the
 * German date-time pattern.
 */
package biz.k4d.gremienplaner.prozesstafel.threads;

import java.util.Date;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

import jc.lib.lang.date.JcUDate;
import jc.lib.lang.variable.resolver.json.builder.JcJsonBuilder;

@WebListener
public class ServletInitListener implements ServletContextListener {
	
	public static ServletContext	sContext;
	
	private static Date				serverInitialized;
	
	
	@Override
	public void contextInitialized( final ServletContextEvent pEvent ) {
		
		System.out.println( "ServletInitListener.contextInitialized()" );
		
		ServletInitListener.sContext = pEvent.getServletContext();
		
		JcJsonBuilder.globalConfig.DateFormat = JcUDate.JSON_MATERIAL_SHORT_FORMAT;
		JcJsonBuilder.globalConfig.SerializeNulls = false;
		JcJsonBuilder.globalConfig.SerializeEmptyArrays = false;
		
		// Only the first initialization in this class loader sets the timestamp; a repeat keeps
		// the original time and only prints a warning.
		if ( ServletInitListener.serverInitialized == null ) {
			ServletInitListener.serverInitialized = new Date();
			System.out.println( "Server initialized on: " + JcUDate.GERMAN_DATETIME_FORMAT.format( ServletInitListener.getServerInitialized() ) );
		} else
			System.out.println( "WARNING! Multiple Servlet Initializations!" );
	}
	
	/**
	 * Null until contextInitialized has run.
	 */
	public static Date getServerInitialized() { return ServletInitListener.serverInitialized; }
	
	public static String getServerInitializedDateString() { return JcUDate.GERMAN_DATETIME_FORMAT.format( ServletInitListener.getServerInitialized() ); }
}

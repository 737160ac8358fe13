/*
 * A container singleton that asks the feature-comments sender to run its check on a fixed timer,
 * printing any exception instead of letting it leave the timer callback.
 */
package biz.k4d.gremienplaner.prozesstafel.threads;

import biz.k4d.gremienplaner.prozesstafel.threads.emailsenders.FeatureCommentsSender;

import javax.ejb.EJB;
import javax.ejb.Schedule;
import javax.ejb.Singleton;

@Singleton
public class EMailSenderThread {
	
	private static final long						SLEEPTIME_MINUTES				= 10;
	
	@EJB
	private FeatureCommentsSender					mFeatureCommentsSender;
	
	
	/**
	 * Fires at minutes 0, 10, 20, 30, 40 and 50 of every hour; being non-persistent, runs missed
	 * while the server is down are not replayed.
	 */
	@Schedule ( hour = "*", minute = "*/10", persistent = false )
	public void runCheckSendLoop(){
		
		try {
			this.mFeatureCommentsSender.runCheck();
		} catch ( final Exception e ) {
			e.printStackTrace();
		}
	}
}

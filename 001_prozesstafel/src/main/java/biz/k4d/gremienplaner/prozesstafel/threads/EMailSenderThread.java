package biz.k4d.gremienplaner.prozesstafel.threads;

import biz.k4d.gremienplaner.prozesstafel.threads.emailsenders.FeatureCommentsSender;

import javax.ejb.Schedule;
import javax.ejb.Singleton;

@Singleton
public class EMailSenderThread {
	
	private static final long						SLEEPTIME_MINUTES				= 10;
	
	private static final FeatureCommentsSender		sFeatureCommentsSender			= new FeatureCommentsSender();
	
	
	@Schedule ( hour = "*", minute = "*/10", persistent = false )
	public void runCheckSendLoop(){
		
		try {
			sFeatureCommentsSender.runCheck();
		} catch ( final Exception e ) {
			e.printStackTrace();
		}
	}
	
	public static FeatureCommentsSender getFeatureCommentsSender() {
		return sFeatureCommentsSender;
	}
}

/*
 * Runs the monthly email notification pass for unassigned overdue items along the hierarchy. The
 * container timer wraps the static inner check in a lambda and passes it, with the option store
 * and a run label, to the shared runner in UEmailNotifications. runInnerCheck takes its
 * collaborators as parameters and hands them unchanged to CalculateHierarchialUnassignedOverdue,
 * so it can run without this bean.
 */
package biz.k4d.gremienplaner.prozesstafel.threads;

import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LoginTokenCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.threads.emailnotifications.CalculateHierarchialUnassignedOverdue;
import biz.k4d.gremienplaner.prozesstafel.threads.emailnotifications.UEmailNotifications;
import biz.k4d.gremienplaner.prozesstafel.util.email.EmailSessionBean_PT;

import javax.ejb.EJB;
import javax.ejb.Schedule;
import javax.ejb.Singleton;
import javax.inject.Inject;

import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;
import jc.lib.lang.lambdas.JcULambda;

@Singleton
public class EmailNotificationSchedule_UnassignedOverdues {
	
	@EJB
	private LinkCRUD				mLinkCRUD;
	
	@EJB
	private UserCRUD				mUserCRUD;
	
	@EJB
	private BoxCRUD					mBoxCRUD;
	
	@EJB
	private PageCRUD				mPageCRUD;
	
	@EJB
	private LoginTokenCRUD			mLoginTokenCRUD;
	
	@EJB
	private OptionCRUD				mOptionCRUD;
	
	@Inject
	private EmailSessionBean_PT		mEmailBean;
	
	
	/**
	 * Unset hour, minute and second default to 0, so this fires at midnight on the first day of
	 * each month; non-persistent, so a missed first-of-month is not made up.
	 */
	@Schedule ( dayOfMonth = "1", persistent = false )
	public void runUnassignedOverdueEmailNotificationCheck() {
		
		// The check runs only when runEmailCheck invokes this lambda, which captures this bean's
		// injected references.
		final JcULambda.JcLambda_Ex f = () -> EmailNotificationSchedule_UnassignedOverdues.runInnerCheck(this.mLinkCRUD, this.mBoxCRUD, this.mEmailBean, this.mLoginTokenCRUD, this.mOptionCRUD);
		
		UEmailNotifications.runEmailCheck( "Email Notification Schedule", this.mOptionCRUD, f );
	}
	
	/**
	 * A JcXEntityNotFoundException from the calculation propagates to the caller of the lambda.
	 */
	public static void runInnerCheck( final LinkCRUD pLinkCRUD, final BoxCRUD pBoxCRUD, final EmailSessionBean_PT pEmailBean, final LoginTokenCRUD pLoginTokenCRUD, final OptionCRUD pOptionCRUD )
			throws JcXEntityNotFoundException {
		CalculateHierarchialUnassignedOverdue.runCheck( pLinkCRUD, pBoxCRUD, pEmailBean, pLoginTokenCRUD, pOptionCRUD );
	}
}

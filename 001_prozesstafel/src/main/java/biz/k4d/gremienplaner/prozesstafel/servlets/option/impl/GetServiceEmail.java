package biz.k4d.gremienplaner.prozesstafel.servlets.option.impl;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Option;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EOption;
import biz.k4d.gremienplaner.prozesstafel.servlets.option.GetByName;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;
import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;

/**
 * This class collects the service, error-report and feature-request address getters, but the
 * endpoint itself exposes only the service email.
 */
@WebServlet("/dyn/option/getServiceEmail")
@WebServletParams({
// EMPTY
})
@WebServletDescription
public class GetServiceEmail extends BaseServlet {

    private static final long serialVersionUID = 1610280462128167612L;

    @EJB
    private OptionCRUD mOptionCRUD;

    @Override
    protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException, JcXClientSideException {
        // The endpoint returns the option entity. The _validOrNull and _throwEx variants are for
        // server-side callers that need a usable string.
        final Option ret = getServiceEmail(this.mOptionCRUD);
        JSON.send(ret, pResp);
    }

    /**
     * The email used to send notification emails
     *
     * @param pOptionCRUD
     * @return
     */
    public static Option getServiceEmail(final OptionCRUD pOptionCRUD) {
        // Each address comes in three variants, chosen by how the caller handles a missing value:
        // the entity, null, or an exception.
        return GetByName.getOneByName(pOptionCRUD, EOption.SERVICE_EMAIL);
    }

    /**
     * The email used to send notification emails<br>
     * If it is null or empty, this method returns null.
     *
     * @param pOptionCRUD
     * @return
     */
    public static String getServiceEmail_validOrNull(final OptionCRUD pOptionCRUD) {
        return GetByName.getOneByName_validOrNull(pOptionCRUD, EOption.SERVICE_EMAIL);
    }

    /**
     * The email used to send notification emails<br>
     * If it is null or empty, this method throws an exception.
     *
     * @param pOptionCRUD
     * @return
     * @throws JcXEntityNotFoundException
     */
    public static String getServiceEmail_throwEx(final OptionCRUD pOptionCRUD) throws JcXEntityNotFoundException {
        return GetByName.getOneByName_throwEx(pOptionCRUD, EOption.SERVICE_EMAIL);
    }

    /**
     * If you set this option to TRUE, the service-emails will not be sent
     *
     * @param pOptionCRUD
     * @return
     */
    public static boolean isServiceEmailDisabled(final OptionCRUD pOptionCRUD) {
        // The flag that disables service emails is stored under DISABLE_EMAIL_REMINDERS, so this
        // is the option an administrator has to set.
        return GetByName.getBoolean(pOptionCRUD, EOption.DISABLE_EMAIL_REMINDERS);
    }

    /**
     * The email to which reports on error conditions will be sent
     *
     * @param pOptionCRUD
     * @return
     */
    public static Option getErrorReportServiceEmails(final OptionCRUD pOptionCRUD) {
        // Despite the plural name, the value is a single string. Any split into several addresses
        // is left to the caller.
        return GetByName.getOneByName(pOptionCRUD, EOption.ERROR_REPORT_EMAILS);
    }

    /**
     * The email to which reports on error conditions will be sent<br>
     * If it is null or empty, this method returns null.
     *
     * @param pOptionCRUD
     * @return
     */
    public static String getErrorReportServiceEmails_validOrNull(final OptionCRUD pOptionCRUD) {
        return GetByName.getOneByName_validOrNull(pOptionCRUD, EOption.ERROR_REPORT_EMAILS);
    }

    /**
     * The email to which reports on error conditions will be sent<br>
     * If it is null or empty, this method throws an exception.
     *
     * @param pOptionCRUD
     * @return
     * @throws JcXEntityNotFoundException
     */
    public static String getErrorReportServiceEmails_throwEx(final OptionCRUD pOptionCRUD) throws JcXEntityNotFoundException {
        return GetByName.getOneByName_throwEx(pOptionCRUD, EOption.ERROR_REPORT_EMAILS);
    }

    /**
     * If you set this option to TRUE, the error-emails will not be sent
     *
     * @param pOptionCRUD
     * @return
     */
    public static boolean isErrorReportEmailDisabled(final OptionCRUD pOptionCRUD) {
        // This flag is separate from the address option, so error mails can be switched off while
        // the configured address stays in place.
        return GetByName.getBoolean(pOptionCRUD, EOption.DISABLE_ERROR_EMAILS);
    }

    /**
     * The email to which the feature-requests will be sent
     *
     * @param pOptionCRUD
     * @return
     */
    public static Option getFeatureRequestEmailReceivers(final OptionCRUD pOptionCRUD) {
        // As with the error addresses, the receivers come back as one string and are not split
        // here.
        return GetByName.getOneByName(pOptionCRUD, EOption.FEATURE_REQUEST_EMAIL_RECEIVERS);
    }

    /**
     * The email to which the feature-requests will be sent<br>
     * If it is null or empty, this method returns null.
     *
     * @param pOptionCRUD
     * @return
     */
    public static String getFeatureRequestEmailReceivers_validOrNull(final OptionCRUD pOptionCRUD) {
        return GetByName.getOneByName_validOrNull(pOptionCRUD, EOption.FEATURE_REQUEST_EMAIL_RECEIVERS);
    }

    /**
     * The email to which the feature-requests will be sent<br>
     * If it is null or empty, this method throws an exception.
     *
     * @param pOptionCRUD
     * @return
     * @throws JcXEntityNotFoundException
     */
    public static String getFeatureRequestEmailReceivers_throwEx(final OptionCRUD pOptionCRUD) throws JcXEntityNotFoundException {
        return GetByName.getOneByName_throwEx(pOptionCRUD, EOption.FEATURE_REQUEST_EMAIL_RECEIVERS);
    }
}

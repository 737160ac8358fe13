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

/**
 * The endpoint takes no parameters and returns the stored option only. Unlike getDefaultURL, it
 * never falls back to the server address, so a client can receive an empty or missing value.
 */
@WebServlet("/dyn/option/getDefaultURL")
@WebServletParams({
// EMPTY
})
@WebServletDescription("Retrieves the default URL defined for emails and the like. If this is not set to a valid value, the system will use the first domain the system was reached under.")
public class GetDefaultURL extends BaseServlet {

    private static final long serialVersionUID = -5638067060285242768L;

    // The container injects this bean. The static helpers below cannot reach it, so callers pass
    // the CRUD in themselves.
    @EJB
    private OptionCRUD mOptionCRUD;

    @Override
    protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException, JcXClientSideException {
        // This reads the option entity directly rather than through getDefaultURL, so the response
        // carries the raw option and not the resolved URL.
        final Option ret = GetByName.getOneByName(this.mOptionCRUD, EOption.DEFAULT_URL_KEY);
        JSON.send(ret, pResp);
    }

    /**
     * You call this method with this option-cruds to get the baseURL with which to construct outside-facing links - for instance in emails.<br>
     * First it tries to retrieve the value from the option-table, then, if it is empty/null, it uses the first server address the system was called under.
     *
     * @param oOptionCRUD
     * @return
     */
    public static String getDefaultURL(final OptionCRUD oOptionCRUD) {
        // Only a null result triggers the fallback. A null CRUD also gives null here and so also
        // ends in the server address.
        final String ret = getDefaultURL_defined(oOptionCRUD);
        if (ret != null)
            return ret;
        return getDefaultURL_autoset();
    }

    /**
     * You call this method with this option-cruds to get the baseURL with which to construct outside-facing links - for instance in emails.<br>
     * If it is empty/null, this method returns null.
     *
     * @param oOptionCRUD
     * @return
     */
    public static String getDefaultURL_defined(final OptionCRUD oOptionCRUD) {
        // A null CRUD returns null instead of reading the store, which lets callers without an
        // injected bean still get the fallback.
        return oOptionCRUD == null ? null : GetByName.getOneByName_validOrNull(oOptionCRUD, EOption.DEFAULT_URL_KEY);
    }

    /**
     * Returns the first server address the system was called under.
     *
     * @return
     */
    public static String getDefaultURL_autoset() {
        return getServerAddress();
    }

    /**
     * You call this method with this option-cruds to get the redirect-baseURL with which to construct Redirect-URLs. These point to the sub application or whatever uses the prozesstafel as framework.
     * First it tries to retrieve the value from the option-table, then, if it is empty/null, it uses the first server address the system was called under.
     *
     * @param oOptionCRUD
     * @return
     */
    public static String getDefaultRedirectURL(final OptionCRUD oOptionCRUD) {
        final String ret = getDefaultRedirectURL_defined(oOptionCRUD);
        if (ret != null)
            return ret;
        // The fallback adds the query prefix so that callers can append the redirect target
        // directly. A defined value is returned exactly as stored, with no prefix added.
        return getDefaultURL_autoset() + "?sub-redirect=";
    }

    /**
     * You call this method with this option-cruds to get the redirect-baseURL with which to construct Redirect-URLs. These point to the sub application or whatever uses the prozesstafel as framework.<br>
     * If it is empty/null, this method returns null.
     *
     * @param oOptionCRUD
     * @return
     */
    public static String getDefaultRedirectURL_defined(final OptionCRUD oOptionCRUD) {
        // This reads a separate option from the default URL, so setting only the default URL does
        // not change redirects.
        return oOptionCRUD == null ? null : GetByName.getOneByName_validOrNull(oOptionCRUD, EOption.DEFAULT_URL_REDIRECT_KEY);
    }
}

/*
 * Serves the option holding the manual link. The GET handler delegates to the static
 * getManualLink, which fetches the option by its enum key, and sends the resulting option record
 * as JSON. Other code can call getManualLink directly with its own CRUD and get the same record.
 */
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

@WebServlet("/dyn/option/getManualLink")
@WebServletParams({
// EMPTY
})
@WebServletDescription
public class GetManualLink extends BaseServlet {

    private static final long serialVersionUID = -7523750441966501621L;

    @EJB
    private OptionCRUD mOptionCRUD;

    @Override
    protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException, JcXClientSideException {
        // Goes through the public helper, so the servlet and server-side callers share one lookup.
        final Option ret = getManualLink(this.mOptionCRUD);
        JSON.send(ret, pResp);
    }

    // The CRUD is passed straight to GetByName with no null check of its own, so whatever
    // GetByName does with a null CRUD applies here unchanged.
    public static Option getManualLink(OptionCRUD pOptionCRUD) {
        return GetByName.getOneByName(pOptionCRUD, EOption.MANUAL_LINK);
    }
}

/*
 * Reports whether pseudo login is switched on. The option is stored under a string key held in
 * this class rather than under an enum constant. The GET handler sends the raw option as JSON,
 * while isPseudoLoginEnabled turns the option's value into a boolean for server-side checks.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.option.impl;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Option;
import biz.k4d.gremienplaner.prozesstafel.servlets.option.GetByName;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;
import jc.lib.lang.variable.JcUBool;

@WebServlet("/dyn/option/getPseudoLoginEnabled")
@WebServletParams({
// EMPTY
})
@WebServletDescription
public class GetPseudoLoginEnabled extends BaseServlet {

    private static final long serialVersionUID  = 8501448432297038981L;
    // Public, so other code can refer to the same option name when reading or writing it.
    public static final String PSEUDO_LOGIN_ENABLED_KEY = "PSEUDO_LOGIN_ENABLED_KEY";

    @EJB
    private OptionCRUD mOptionCRUD;

    @Override
    protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException, JcXClientSideException {
        final Option ret = getPseudoLoginEnabled(this.mOptionCRUD);
        JSON.send(ret, pResp);
    }

    public static Option getPseudoLoginEnabled(OptionCRUD pOptionCRUD) {
        return GetByName.getOneByName(pOptionCRUD, PSEUDO_LOGIN_ENABLED_KEY);
    }

    // Turns the option into a yes/no answer for server-side checks.
    public static boolean isPseudoLoginEnabled(OptionCRUD pOptionCRUD) {
        final Option o = getPseudoLoginEnabled(pOptionCRUD);
        // A missing option means pseudo login is off. Otherwise the stored value is parsed with
        // false as the fallback.
        if (o == null)
            return false;
        return JcUBool.parse(o.getValue(), false);
    }
}

/*
 * Exposes the option that switches social features on the Feature Roadmap in two ways. A GET
 * handler looks the option up by its enum key and sends the whole option record as JSON. A static
 * helper reads the same key as a boolean for server-side callers. Both go through GetByName, so
 * the lookup rule lives in one place.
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

@WebServlet("/dyn/option/getFeatureRoadmapSocialEnabled")
@WebServletParams({
// EMPTY
})
@WebServletDescription("Returns if social features on the Feature Roadmap should be enabled or not.")
public class GetFeatureRoadmapSocialEnabled extends BaseServlet {

    private static final long serialVersionUID = 5998721209495082142L;

    // Injected by the container. doGet_ relies on this field, while the static helper takes its
    // own CRUD as a parameter instead.
    @EJB
    private OptionCRUD mOptionCRUD;

    @Override
    protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException, JcXClientSideException {
        final Option ret = GetByName.getOneByName(this.mOptionCRUD, EOption.FEATURE_ROADMAP_SOCIAL_FEATURES_ENABLED);
        JSON.send(ret, pResp);
    }

    /**
     * Returns if social features on the Feature Roadmap should be enabled or not
     *
     * @param oOptionCRUD
     * @return
     */
    public static boolean getFeatureRoadmapSocialEnabled(final OptionCRUD oOptionCRUD) {
        // A null CRUD, as when called from code without an injected bean, yields false without any
        // lookup, so the feature counts as off.
        return oOptionCRUD == null ? false : GetByName.getBoolean(oOptionCRUD, EOption.FEATURE_ROADMAP_SOCIAL_FEATURES_ENABLED);
    }
}

/*
 * Admin-only partial update of a feature: only id is required. Each optional text field, the
 * status and the hidden flag overwrite the stored value only when supplied. The entity is loaded
 * by id, changed in memory, stamped through updated(), then saved with the CRUD bean's update, and
 * the result is returned as JSON. The description annotation lists the accepted status names and
 * the sort order that listings use.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.feature;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Feature;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EFeatureStatus;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;
import jc.lib.lang.variable.resolver.variables.JcVariableString;

@WebServlet("/dyn/feature/update")
@WebServletParams
	({
		"id=[long]",
		"name*=[string]",
		"nameEN*=[string]",
		"description*=[string]",
		"descriptionEN*=[string]",
		"status*=[string]",
		"hidden*=[boolean]"
	})
@WebServletDescription("<b>Status:</b><ul><li>CONCEPT</li><li>PLANNED</li><li>DEVELOPMENT</li><li>TESTING</li><li>PRODUCTION</li></ul><br><b>Sorting:</b><ol><li>status ASC</li><li>last updated DESC</li></ol>")
public class UpdateFeature extends BaseServlet
	{
		private static final long serialVersionUID = -2481389057893314341L;
		
		@EJB
		private FeatureCRUD mFeatureCRUD;
		
		@Override
		protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException, JcXClientSideException
			{
				// permission control
				USessionManager.ensureUserLoggedInAndAdmin(pReq);
				/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
				
				final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
				
				final long id = resolver.get("id").getLong();
				
				// Text fields are held as JcVariableString rather than plain strings, so the
				// checks below can compare them with the stored values instead of assigning
				// blindly.
				final JcVariableString name = resolver.get("name").getStringVar();
				final JcVariableString nameEN = resolver.get("nameEN").getStringVar();
				final JcVariableString description = resolver.get("description").getStringVar();
				final JcVariableString descriptionEN = resolver.get("descriptionEN").getStringVar();
				final JcVariableString status = resolver.get("status").getStringVar();
				final Boolean hidden = resolver.get("hidden").getBoolR();
				
				final Feature feature = mFeatureCRUD.find(id);
				// Each text field is assigned only when diverges reports a difference from the
				// stored value; otherwise the entity field stays as loaded.
				if (name.diverges(feature.name)) feature.name = name.getValue();
				if (nameEN.diverges(feature.nameEN)) feature.nameEN = nameEN.getValue();
				if (description.diverges(feature.description)) feature.description = description.getValue();
				if (descriptionEN.diverges(feature.descriptionEN)) feature.descriptionEN = descriptionEN.getValue();
				// Status uses isSet instead of diverges because the string is first mapped to an
				// EFeatureStatus through resolve, which receives the raw name.
				if (status.isSet()) feature.status = EFeatureStatus.resolve(status.getValue());
				// getBoolR yields a boxed Boolean, so null means the hidden parameter was absent
				// and the stored flag is kept.
				if (hidden != null) feature.hidden = hidden;
				// updated() runs on every request, even when no field changed, before the entity
				// is passed to update.
				feature.updated();
				final Feature ret = mFeatureCRUD.update(feature);
				JSON.send(ret,pResp);
			}
	}

/*
 * Writes a Page as JSON with its id, title, responsibles and a group of statistics values. It
 * links upward through its parent instead of down through sub-pages. The parent is passed back to
 * the context, so when this is the Page adapter each ancestor is written in the same shape,
 * nesting up to the root.
 */
package biz.k4d.gremienplaner.prozesstafel.util.json;

import biz.valbezo.lib.jee.glassfish.io.transport.json.UGsonBuilder;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Page_Parents_ShortSerializer implements UGsonBuilder.GsonTypedSerializer<Page> {

		@Override public JsonElement serialize(final Page pPage, final Type pType, final JsonSerializationContext pContext) {
			if (pPage == null) return null;
			final JsonObject ret = new JsonObject();
			
			ret.addProperty("id", pPage.getID());
			ret.addProperty("title", pPage.getTitle());
			
			
			// The chain ends where getParent gives null, which the context turns into a JSON null.
			ret.add("parent", pContext.serialize(pPage.getParent()));
			
			ret.add("responsibles", pContext.serialize(pPage.getResponsibles()));
			
			ret.addProperty("statisticsDisabled", pPage.isStatisticsDisabled());
			ret.addProperty("statisticsUptodateness", pPage.getStatisticsUptodateness());
			ret.addProperty("statisticsPageClicks", pPage.getStatisticsPageClicks());
			ret.addProperty("statisticsLinksClicks", pPage.getStatisticsLinksClicks());
			ret.addProperty("statisticsLinksCount", pPage.getStatisticsLinksCount());
			ret.addProperty("statisticsRank", pPage.getStatisticsRank());
			ret.addProperty("statisticsRankOf", pPage.getStatisticsRankOf());
			
			
			
			
			
			return ret;
		}
		
		@Override public ArrayList<Type> getTypes() {
			final ArrayList<Type> types = new ArrayList<>();
			
			types.add(new TypeToken<Page>() {}.getType() );
			
			return types;
		}
		
	}

/*
 * Writes a Page as a compact JSON object with id, title, responsibles, outdated flag, last edit,
 * color scheme and both descriptions, then recurses into its sub-pages. The sub-pages are passed
 * back to the context, so each child is written by whatever Page adapter the Gson instance holds.
 * When that adapter is this one, the result is a full tree.
 */
package biz.k4d.gremienplaner.prozesstafel.util.json;

import biz.valbezo.lib.jee.glassfish.io.transport.json.UGsonBuilder;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.util.UPage;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;

public class PageShortSerializer implements UGsonBuilder.GsonTypedSerializer<Page> {

	@Override public JsonElement serialize(final Page pPage, final Type pType, final JsonSerializationContext pContext) {
		if (pPage == null) return null;
		final JsonObject ret = new JsonObject();
		
		ret.addProperty("id", pPage.getID());
		ret.addProperty("title", pPage.getTitle());
		
		
		
		ret.add("responsibles", pContext.serialize(pPage.getResponsibles()));
		ret.add("localResponsibles", pContext.serialize(pPage.getLocalResponsibles()));
		
		ret.add("isOutdated", pContext.serialize(pPage.isLastEditOutOfDate()));
		ret.add("lastEditUpdate", pContext.serialize(pPage.getLastEditUpdate()));
		
		ret.add("colorScheme", pContext.serialize(pPage.getColorScheme()));
		
		ret.add("descriptionDE", pContext.serialize(pPage.getDescriptionDE()));
		ret.add("descriptionEN", pContext.serialize(pPage.getDescriptionEN()));
		
		// The sub-pages come as a HashSet with no fixed order, so they are copied into a list and
		// sorted to keep the output order stable between calls.
		final HashSet<Page> nodes = pPage.getSubPages();
		final ArrayList<Page> sortedNodes = new ArrayList<>();
		for (final Page page : nodes) sortedNodes.add(page);
		UPage.sort(sortedNodes);
		
		ret.add("nodes", pContext.serialize(sortedNodes));
		
		
		
		
		
		return ret;
	}
	
	@Override public ArrayList<Type> getTypes() {
		final ArrayList<Type> types = new ArrayList<>();
		
		types.add(new TypeToken<Page>() {}.getType() );
		
		return types;
	}
	
}

/*
 * Writes a Page and its sorted sub-pages as JSON in a short form, adding the UserLevel that the
 * user given at construction has on the page. The level is computed per page through
 * UUser.getUserLevel. When this serializer is the Page adapter of the Gson used, each node in the
 * nested tree therefore carries its own level.
 */
package biz.k4d.gremienplaner.prozesstafel.util.json;

import biz.valbezo.lib.jee.glassfish.io.transport.json.UGsonBuilder;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.UserLevel;
import biz.k4d.gremienplaner.prozesstafel.util.UPage;
import biz.k4d.gremienplaner.prozesstafel.util.UUser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;

public class PageShortUserleveledSerializer implements UGsonBuilder.GsonTypedSerializer<Page> {
	
	private final User mUser;
	public PageShortUserleveledSerializer(final User pUser) {
		this.mUser = pUser;
	}
	
	@Override public JsonElement serialize(final Page pPage, final Type pType, final JsonSerializationContext pContext) {
		if (pPage == null) return null;
		
		final UserLevel userLevel = UUser.getUserLevel(this.mUser, pPage);
		
		final JsonObject ret = new JsonObject();
		
		ret.addProperty("id", pPage.getID());
		ret.addProperty("title", pPage.getTitle());
		
		// Concatenating with an empty string writes the level's string form, or the text null when
		// getUserLevel returns null, instead of throwing.
		ret.addProperty("userLevel", userLevel + "");
		
		ret.add("responsibles", pContext.serialize(pPage.getResponsibles()));
		ret.add("localResponsibles", pContext.serialize(pPage.getLocalResponsibles()));
		
		
		
		// The children are copied out of the unordered HashSet and sorted so that they appear in a
		// stable order.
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

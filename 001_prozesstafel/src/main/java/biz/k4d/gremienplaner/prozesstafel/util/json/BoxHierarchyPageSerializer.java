/*
 * Gson serializer that writes a Page as the root of the box hierarchy: id, title and its boxes.
 * The boxes are written under "subBoxes", the same key used for a box's children, so a client can
 * walk pages and boxes the same way.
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

public class BoxHierarchyPageSerializer implements UGsonBuilder.GsonTypedSerializer<Page> {

	@Override
	public JsonElement serialize(Page pPage, Type pType, JsonSerializationContext pContext) {
		if (pPage == null)
			return null;
		final JsonObject ret = new JsonObject();
		ret.addProperty("id", pPage.getID());
		ret.addProperty("title", pPage.getTitle());
		// Boxes are passed to the context, which applies any registered Box serializer.
		ret.add("subBoxes", pContext.serialize(pPage.getBoxes()));
		return ret;
	}

	@Override
	public ArrayList<Type> getTypes() {
		final ArrayList<Type> ret = new ArrayList<>();
		ret.add(new TypeToken<Page>() {}.getType());
		return ret;
	}

}

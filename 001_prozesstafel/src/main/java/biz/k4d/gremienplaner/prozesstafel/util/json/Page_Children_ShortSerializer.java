/*
 * Writes an ArrayList of pages as a JSON array in list order, leaving each page to whatever Page
 * adapter the Gson instance has registered.
 */
package biz.k4d.gremienplaner.prozesstafel.util.json;

import biz.valbezo.lib.jee.glassfish.io.transport.json.UGsonBuilder;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Page_Children_ShortSerializer implements UGsonBuilder.GsonTypedSerializer<ArrayList<Page>> {
	@Override public JsonElement serialize(final ArrayList<Page> pPages, final Type pType, final JsonSerializationContext pContext) {
		if (pPages == null) return null;
		final JsonArray ret = new JsonArray();
		for (final Page page : pPages) {
			ret.add(pContext.serialize(page));
		}
		return ret;
	}
	@Override public ArrayList<Type> getTypes() {
		final ArrayList<Type> ret = new ArrayList<>();
		
		// The TypeToken keeps the generic argument, so this adapter matches ArrayList<Page> only,
		// and not other lists or a raw ArrayList.
		ret.add(new TypeToken<ArrayList<Page>>() {}.getType());
		
		return ret;
	}
}

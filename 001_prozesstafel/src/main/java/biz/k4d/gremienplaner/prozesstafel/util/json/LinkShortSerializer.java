/*
 * Reduces a Link to a JSON object holding only its id, so a link nested in other output is sent as
 * a reference rather than in full; getTypes registers it for Link.
 */
package biz.k4d.gremienplaner.prozesstafel.util.json;

import biz.valbezo.lib.jee.glassfish.io.transport.json.UGsonBuilder;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class LinkShortSerializer implements UGsonBuilder.GsonTypedSerializer<Link> {

	@Override public JsonElement serialize(final Link pLink, final Type pType, final JsonSerializationContext pContext) {
		// A null link gives null rather than an empty object.
		if (pLink == null) return null;
		final JsonObject ret = new JsonObject();
		
		ret.addProperty("id", pLink.getID());
		
		
		
		return ret;
	}
	
	@Override public ArrayList<Type> getTypes() {
		final ArrayList<Type> types = new ArrayList<>();
		
		types.add(new TypeToken<Link>() {}.getType() );
		
		return types;
	}
	
}

/*
 * Writes a User as a flat JSON object of id, full name, kurzzeichen, email, admin flag and
 * nachname, and registers itself for the User type.
 */
package biz.k4d.gremienplaner.prozesstafel.util.json;

import biz.valbezo.lib.jee.glassfish.io.transport.json.UGsonBuilder;
import biz.k4d.gremienplaner.prozesstafel.entities.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class UserShortSerializer implements UGsonBuilder.GsonTypedSerializer<User> {

	@Override public JsonElement serialize(final User pUser, final Type pType, final JsonSerializationContext pContext) {
		// A null user gives null instead of an object with empty fields.
		if (pUser == null) return null;
		final JsonObject ret = new JsonObject();
		
		// Only these six fields are sent, so other User data stays out of any response that writes
		// users through this adapter.
		ret.addProperty("id", pUser.getID());
		
		ret.addProperty("fullname", pUser.getFullname());
		ret.addProperty("kurzzeichen", pUser.getKurzzeichen());
		ret.addProperty("email", pUser.getEmail());
		ret.addProperty("isAdmin", pUser.isAdmin());
		ret.addProperty("nachname", pUser.getNachname());
		
		
		
		
		return ret;
	}
	
	@Override public ArrayList<Type> getTypes() {
		final ArrayList<Type> types = new ArrayList<>();
		
		types.add(new TypeToken<User>() {}.getType() );
		
		return types;
	}
	
}

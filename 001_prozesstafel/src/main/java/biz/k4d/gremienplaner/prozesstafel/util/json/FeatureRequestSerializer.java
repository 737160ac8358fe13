/*
 * Gson serializer for a FeatureRequest. It takes the library's default field serialization and
 * adds two flags for the user given to the constructor: whether they may edit the request and
 * whether they wrote it. One instance is therefore tied to one requesting user.
 */
package biz.k4d.gremienplaner.prozesstafel.util.json;

import biz.valbezo.lib.jee.glassfish.io.transport.json.UGsonBuilder;
import biz.k4d.gremienplaner.prozesstafel.entities.FeatureRequest;
import biz.k4d.gremienplaner.prozesstafel.entities.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import jc.lib.lang.JcUObject;

public class FeatureRequestSerializer implements UGsonBuilder.GsonTypedSerializer<FeatureRequest> {

	private final User mCurrentUser;

	public FeatureRequestSerializer(User pCurrentUser) {
		this.mCurrentUser = pCurrentUser;
	}

	@Override
	public JsonElement serialize(FeatureRequest pItem, Type pType, JsonSerializationContext pContext) {
		if (pItem == null)
			return null;
		// Default fields are produced first and the two flags are then added to that object.
		final JsonObject ret = UGsonBuilder.serializeDefault(FeatureRequest.class, pItem);

		// && binds before ||, so this is (user set and admin) or user equals author. An admin may
		// edit any request; another user only their own.
		ret.addProperty("canEdit", this.mCurrentUser != null && this.mCurrentUser.isAdmin() || JcUObject.equals(this.mCurrentUser, pItem.author));
		ret.addProperty("isAuthor", JcUObject.equals(this.mCurrentUser, pItem.author));

		return ret;
	}

	@Override
	public ArrayList<Type> getTypes() {
		final ArrayList<Type> ret = new ArrayList<>();
		ret.add(new TypeToken<FeatureRequest>() {}.getType());
		return ret;
	}

}

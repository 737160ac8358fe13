package biz.k4d.gremienplaner.prozesstafel.util.json;

import biz.valbezo.lib.jee.glassfish.io.transport.json.UGsonBuilder;
import biz.k4d.gremienplaner.prozesstafel.entities.ColorScheme;
import biz.k4d.gremienplaner.prozesstafel.entities.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Gson serializer for a ColorScheme that adds a canEdit flag. The flag is computed for the user
 * given to the constructor, so each instance is tied to one requesting user. The scheme's entries
 * are passed on to the serialization context.
 */
public class ColorSchemeSerializer implements UGsonBuilder.GsonTypedSerializer<ColorScheme> {

	/**
	 * Passed unchanged to ColorScheme.canEdit for every scheme this instance serializes.
	 */
	private final User mUser;

	public ColorSchemeSerializer(User pUser) {
		this.mUser = pUser;
	}

	@Override
	public JsonElement serialize(ColorScheme pColorScheme, Type pType, JsonSerializationContext pContext) {
		if (pColorScheme == null)
			return null;
		final JsonObject ret = new JsonObject();
		ret.addProperty("id", pColorScheme.getID());
		ret.addProperty("name", pColorScheme.getName());
		ret.addProperty("nameEN", pColorScheme.getNameEN());
		ret.addProperty("responsibleUserID", pColorScheme.getResponsibleUserID());
		ret.addProperty("canEdit", pColorScheme.canEdit(this.mUser));

		// The entries field is read directly and serialized by whatever the Gson instance has
		// registered for its type.
		ret.add("entries", pContext.serialize(pColorScheme.entries));

		return ret;
	}

	@Override
	public ArrayList<Type> getTypes() {
		final ArrayList<Type> ret = new ArrayList<>();
		ret.add(new TypeToken<ColorScheme>() {}.getType());
		return ret;
	}



}

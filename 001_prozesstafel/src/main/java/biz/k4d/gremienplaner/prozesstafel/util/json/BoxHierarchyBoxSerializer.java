/*
 * Gson serializer for a Box in the hierarchy view. It writes id, both language names, a display
 * name, icon data and the child boxes. Child boxes go through the serialization context, so nested
 * boxes are written by whatever serializer the Gson instance has registered for their type.
 */
package biz.k4d.gremienplaner.prozesstafel.util.json;

import biz.valbezo.lib.jee.glassfish.io.transport.json.UGsonBuilder;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import jc.lib.lang.string.JcUString;

public class BoxHierarchyBoxSerializer implements UGsonBuilder.GsonTypedSerializer<Box> {//serializes for Hierarchy

	/**
	 * May be null, which switches the display name to the fallback below.
	 */
	private final EUserLanguage mUserLang;

	public BoxHierarchyBoxSerializer(EUserLanguage pUserLang) {
		super();
		this.mUserLang = pUserLang;
	}

	@Override
	public JsonElement serialize(Box pBox, Type pType, JsonSerializationContext pContext) {
		if (pBox == null)
			return null;
		final JsonObject ret = new JsonObject();
		ret.addProperty("id", pBox.getID());

		ret.addProperty("nameDE", pBox.getName());
		ret.addProperty("nameEN", pBox.getNameEN());
		// With a language the choice is left to EUserLanguage.selectValid. Without one the first
		// valid of the German and then the English name is used.
		if (this.mUserLang != null)
			ret.addProperty("name", this.mUserLang.selectValid(pBox.getName(), pBox.getNameEN()));
		else
			ret.addProperty("name", JcUString.firstValid(new String[] {pBox.getName(), pBox.getNameEN()}));

		ret.addProperty("icon", pBox.getIcon());
		ret.addProperty("iconSource", pBox.getIconSource());

		ret.add("subBoxes", pContext.serialize(pBox.getSubBoxes()));

		return ret;
	}

	@Override
	public ArrayList<Type> getTypes() {
		final ArrayList<Type> ret = new ArrayList<>();
		// Tells the builder which type this serializer is registered for.
		ret.add(new TypeToken<Box>() {}.getType());
		return ret;
	}

}

/*
 * Gson serializer for collections that turns a null or empty collection into null, and any other
 * into a JSON array of its elements, each serialized through the context.
 */
package biz.valbezo.lib.jee.glassfish.io.transport.json.serializers.defaults;

import biz.valbezo.lib.jee.glassfish.io.transport.json.UGsonBuilder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DontSerializeEmptyCollections implements UGsonBuilder.GsonTypedSerializer<Collection<?>> {

	@Override
	public JsonElement serialize(final Collection<?> src, final Type typeOfSrc, final JsonSerializationContext context) {
		System.out.println("Serialize "+ src +" as "+getTypes());
		// A null return stands in for the empty array, so this serializer never produces [].
		if ((src == null) || (src.isEmpty())) { return null; }
		final JsonArray array = new JsonArray();
		for (final Object child : src) {
			final JsonElement element = context.serialize(child);
			array.add(element);
		}
		return array;
	}

	@Override
	public ArrayList<Type> getTypes() {
		final ArrayList<Type> ret = new ArrayList<>();
		// The anonymous TypeToken subclass captures the generic type List<?>, which is the one
		// type getTypes reports.
		ret.add(new TypeToken <List<?>> () {
			// Intentional overwrite
		} .getType());
		return ret;
	}

}

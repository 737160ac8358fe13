package biz.valbezo.lib.jee.glassfish.io.transport.json;

import biz.valbezo.lib.jee.glassfish.entity._BaseEntity;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import jc.lib.lang.variable.resolver.json.builder.JcJsonBuilder;

public class UGsonBuilder {

	/**
	 * A gson serializer that names the types it serializes.
	 */
	public interface GsonTypedSerializer<T> extends JsonSerializer<T> {
		ArrayList<Type> getTypes();

		default Object getSerializer() {
			return this;
		}

		default Long resolveID(final _BaseEntity<?> pEntity) {
			return pEntity == null ? null : Long.valueOf(pEntity.getID());
		}
	}



	// one serializer per class, registering again replaces it
	private static final LinkedHashMap<Class<?>, GsonTypedSerializer<?>> sSerializers = new LinkedHashMap<>();

	public static void registerSerializer(final GsonTypedSerializer<?> pSerializer) {
		synchronized (sSerializers) {
			sSerializers.put(pSerializer.getClass(), pSerializer);
		}
	}

	/**
	 * @param pExposedOnly only serialize fields marked with {@link com.google.gson.annotations.Expose}
	 * @return a builder with the registered serializers and the global json date format
	 */
	public static GsonBuilder getBuilder(final boolean pExposedOnly) {
		return getBuilder(pExposedOnly, null);
	}

	private static GsonBuilder getBuilder(final boolean pExposedOnly, final Type oSkipType) {
		final GsonBuilder ret = new GsonBuilder();
		if (pExposedOnly) ret.excludeFieldsWithoutExposeAnnotation();
		ret.setDateFormat(JcJsonBuilder.globalConfig.DateFormat.toPattern());
		synchronized (sSerializers) {
			for (final GsonTypedSerializer<?> ser : sSerializers.values()) {
				final ArrayList<Type> types = ser.getTypes();
				if (oSkipType != null && types.contains(oSkipType)) continue; // no recursion into a serializer of the type itself
				for (final Type type : types) ret.registerTypeAdapter(type, ser.getSerializer());
			}
		}
		return ret;
	}

	/**
	 * Serializes the exposed fields of pItem the default way, so that a serializer of T can extend the result.
	 */
	public static <T> JsonObject serializeDefault(final Class<T> pClass, final T pItem) {
		return getBuilder(true, pClass).create().toJsonTree(pItem, pClass).getAsJsonObject();
	}

}

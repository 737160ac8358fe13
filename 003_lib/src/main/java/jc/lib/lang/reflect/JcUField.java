package jc.lib.lang.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.HashSet;

public class JcUField {

	public static boolean isTransient(final Field pField) {
		return Modifier.isTransient(pField.getModifiers());
	}

	/** Instance fields of pClass and all its superclasses (static and synthetic ones left out). */
	public static HashSet<Field> getObjectFields(final Class<?> pClass) {
		return JcUClass.getFields(pClass, true);
	}

	/** The instance field pName of pClass or its superclasses, or null. */
	public static Field getObjectField(final Class<?> pClass, final String pName) {
		for (final Field f : getObjectFields(pClass)) {
			if (f.getName().equalsIgnoreCase(pName)) return f; // id fields are named mId or mID
		}
		return null;
	}

	/** The class of type argument pIndex of the field's declared type, e.g. Integer for List&lt;Integer&gt; and index 0. */
	public static Class<?> getGenericType(final Field pField, final int pIndex) {
		final Type type = pField.getGenericType();
		if (!(type instanceof ParameterizedType)) throw new IllegalArgumentException("Field '" + pField + "' has no type arguments!");
		final Type[] args = ((ParameterizedType) type).getActualTypeArguments();
		if (pIndex < 0 || pIndex >= args.length) throw new IllegalArgumentException("Field '" + pField + "' has no type argument #" + pIndex + "!");
		final Class<?> ret = toClass(args[pIndex]);
		if (ret == null) throw new IllegalArgumentException("Type argument #" + pIndex + " of field '" + pField + "' is not a class: " + args[pIndex]);
		return ret;
	}
	private static Class<?> toClass(final Type pType) {
		if (pType instanceof Class) return (Class<?>) pType;
		if (pType instanceof ParameterizedType) return toClass(((ParameterizedType) pType).getRawType());
		if (pType instanceof WildcardType) return toClass(((WildcardType) pType).getUpperBounds()[0]);
		return null; // type variable or generic array
	}

}

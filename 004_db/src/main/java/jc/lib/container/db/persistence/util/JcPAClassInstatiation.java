/*
 * Creates instances of arbitrary classes and turns stored text back into boxed values.
 * createInstance prefers a zero-argument constructor and otherwise falls back to Objenesis.
 * createWrapper parses a string into the wrapper type that is asked for.
 */
package jc.lib.container.db.persistence.util;

import java.lang.reflect.Constructor;

import jc.lib.lang.JcUObject;
import jc.lib.lang.reflect.JcFieldAccess;
import jc.lib.lang.reflect.JcUClass;
import lombok.SneakyThrows;

import org.objenesis.Objenesis;
import org.objenesis.ObjenesisStd;
import org.objenesis.instantiator.ObjectInstantiator;

public class JcPAClassInstatiation {


	@SneakyThrows
	public static <T> T createInstance (Class<T> pClass) throws IllegalArgumentException {

		// try a no-arg constructor first, fall back to Objenesis
		try {
			// The first zero-argument constructor found is used. Any exception it throws is
			// caught, one message is printed, and control falls through to Objenesis. Objenesis
			// builds the object without running a constructor, so field initializers are skipped.
			for (Constructor<?> c : JcUClass.getConstructors(pClass)) {
				if (c.getParameterCount() != 0)	continue;

				try (JcFieldAccess fa = new JcFieldAccess(c)) {
					Object inst = c.newInstance();
					T result = JcUObject.as(pClass, inst);
					return result;
				}
			}
		}
		catch (Exception e) {
			System.err.println ("Tried to load CTOR-0 class " + pClass);
		}

		Objenesis objenesis = new ObjenesisStd();
		ObjectInstantiator<T> thingyInstantiator = objenesis.getInstantiatorOf(pClass);
		T newInstance = thingyInstantiator.newInstance();
		return newInstance;
	}


	public static Object createWrapper (Class<?> pClass, String pValue) {
		if (pClass == String.class)	return pValue;
		if (pClass == Byte.class)	return Byte.valueOf(pValue);
		if (pClass == Short.class)	return Short.valueOf(pValue);
		if (pClass == Integer.class)return Integer.valueOf(pValue);
		if (pClass == Long.class)	return Long.valueOf(pValue);
		if (pClass == Float.class)	return Float.valueOf(pValue);
		if (pClass == Double.class)	return Double.valueOf(pValue);
		// An empty string throws StringIndexOutOfBoundsException here, and any characters after
		// the first are ignored.
		if (pClass == Character.class)	return Character.valueOf(pValue.charAt(0));
		// Any value other than "true" in any letter case gives false.
		if (pClass == Boolean.class)	return Boolean.valueOf(pValue);

		// Primitive classes such as int.class match none of the checks and end here.
		throw new IllegalArgumentException("Unknown wrapper class '" + pClass + "'!");
	}
}

/*
 * Reflective helpers for classes marked with the JcPaClass annotation. getIdField finds and checks
 * the primary-key field named by the annotation's idVarName, and getId and setId read or write
 * that field. The remaining methods decide whether a class is persistable, either as such an
 * annotated class or as a type implementing JcPrimitiveIf.
 */
package jc.lib.container.db.persistence.util;

import java.lang.reflect.Field;

import jc.lib.container.db.persistence.interfaces.JcPaClass;
import jc.lib.java.lang.exceptions.implementation.JcXImplementationError;
import jc.lib.lang.JcUArray;
import jc.lib.lang.reflect.JcFieldAccess;
import jc.lib.lang.reflect.JcUField;
import jc.lib.lang.variable.JcPrimitiveIf;
import lombok.SneakyThrows;

public class JcPAClass {

	/** gets the primary key from the given instance */
	@SneakyThrows
	public static long getId (Object pObject) throws IllegalArgumentException, IllegalAccessException {

		// A null object yields Integer.MIN_VALUE widened to long, that is -2147483648.
		if (pObject == null)	return Integer.MIN_VALUE;

		final Class<?> clazz = pObject.getClass();
		final Field idField = getIdField(clazz);

		try (JcFieldAccess fa = new JcFieldAccess(idField)) {
			// Field.getLong widens byte, short and int fields, so a byte field holding 7 returns
			// 7L.
			return idField.getLong(pObject);
		}
	}


	@SneakyThrows
	public static Object setId (Object pObject, long pID) throws IllegalArgumentException, IllegalAccessException {

		if (pObject == null)	return null;

		final Class<?> clazz = pObject.getClass();
		final Field idField = getIdField(clazz);

		try (JcFieldAccess fa = new JcFieldAccess(idField)) {

			// The casts keep only the low bits: a pID of 300 stored in a byte field becomes 44,
			// and a long above Integer.MAX_VALUE wraps in an int field.
			if (idField.getType() == byte.class)
				idField.setByte(pObject, (byte)pID);
			else if (idField.getType() == short.class)
				idField.setShort(pObject, (short)pID);
			else if (idField.getType() == int.class)
				idField.setInt(pObject, (int)pID);
			else
				idField.setLong(pObject, pID);

			return pObject;
		}
	}


	public static Field getIdField (Class<?> pClass) throws IllegalArgumentException {

		JcPaClass location = pClass.getAnnotation(JcPaClass.class);
		// An unannotated class raises JcXImplementationError, not IllegalArgumentException.
		if (location == null)	throw new JcXImplementationError ("Class is not a '" + JcPaClass.class.getSimpleName() + "': '" + pClass + "'");
		final String idVarName = location.idVarName();
		final Field idField = JcUField.getObjectField(pClass, idVarName);
		if (idField == null)
			throw new IllegalArgumentException ("Class '" + pClass + "' has field '" + idVarName + "' defined as primary ID variable, but no such member!");
		// Only the primitive types byte, short, int and long pass; boxed Long or a char field is
		// rejected.
		if (idField.getType() != Byte.TYPE && idField.getType() != Short.TYPE && idField.getType() != Integer.TYPE && idField.getType() != Long.TYPE)
			throw new IllegalArgumentException ("Field '" + idField + "' is defined as '" + idField.getType() + "', but must be of byte, short, int or long!");

		return idField;
	}

	public static boolean isPrimitiveType (Class<?> pClass) {
		// getInterfaces lists only the interfaces the class declares itself, not those inherited
		// from a superclass.
		return JcUArray.contains(JcPrimitiveIf.class, pClass.getInterfaces());
	}


	public static boolean isJcPaClass (Class<?> pClass) {
		return pClass.isAnnotationPresent(JcPaClass.class);
	}

	public static boolean isAcceptableType (Class<?> pClass) {
		if (JcPAClass.isPrimitiveType(pClass))	return true;
		if (JcPAClass.isJcPaClass(pClass))		return true;
		return false;
	}

	public static void isAcceptableType_throwEx (Class<?> pClass) { if (!isAcceptableType(pClass))		throw new IllegalArgumentException ("Class '"+pClass+"' does not have the annotation '"+JcPaClass.class+"'!"); }
}

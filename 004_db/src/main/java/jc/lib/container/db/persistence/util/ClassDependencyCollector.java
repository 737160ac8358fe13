/*
 * Walks persisted data in two ways. dumpAllReferencedObjects starts at one object and sorts it,
 * and every non-primitive object it reaches, into the caller's map by runtime class. It follows
 * the reference and collection fields that the ClassDescriptionManager lists, and uses
 * pCheckedObjects to stop cycles. dumpAllReferencedClasses finds every class reachable from a
 * class through its CLASS and COLLECTION columns, and caches the result in a static map.
 */
package jc.lib.container.db.persistence.util;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;

import jc.lib.container.db.persistence.JcPersistenceAPI;
import jc.lib.container.db.util.JcDbColDescription;
import jc.lib.container.db.util.types.JcDbVarTypeE;
import jc.lib.lang.reflect.JcFieldAccess;
import jc.lib.lang.reflect.JcUField;

public class ClassDependencyCollector {
	/**
	 * Keyed by the starting class and never cleared, so a result built with one manager is
	 * returned to every later caller, even after that manager's reset().
	 */
	private static final HashMap<Class<?>, HashSet<Class<?>>> sClass2Dependencies = new HashMap<>();

	/**
	 * pCheckedObjects and the map's sets are HashSets, so objects that are equal by equals() count
	 * as one and are visited once.
	 */
	public static void dumpAllReferencedObjects(
			final HashMap<Class<?>, HashSet<Object>> pUpdateMap,
			final Object pAnalyzeObject,
			final HashSet<Object> pCheckedObjects,
			final ClassDescriptionManager pClassDescriptionManager) throws SQLException, IllegalArgumentException, IllegalAccessException {
		if (pAnalyzeObject == null) return;
		System.out.println("Object " + pAnalyzeObject);
		if (pAnalyzeObject.getClass().getSimpleName().toLowerCase().equals("timeslot")) {
			System.out.println("STOP!");
		}
		// Checking before adding makes cycles terminate: when the walk comes back to an object, it
		// is already in the set.
		if (pCheckedObjects.contains(pAnalyzeObject)) return;
		pCheckedObjects.add(pAnalyzeObject);
		if (JcPersistenceAPI.DISPLAY_DEBUG_MESSAGES) System.out.println("JcPersistenceAPI.dumpAllReferencedObjects() handling CLASS=" + pAnalyzeObject.getClass().getSimpleName() + " VALUE=" + pAnalyzeObject);
		final Class<? extends Object> c = pAnalyzeObject.getClass();
		// Registered before the description lookup, so objects with no description, such as a list
		// passed in directly, still land in the map.
		registerInMap(pUpdateMap, pAnalyzeObject);

		// Elements of a directly passed Iterable are only registered, not walked: for a List of
		// Person, each Person is added but its own fields are not followed.
		if (pAnalyzeObject instanceof Iterable) {
			final Iterable<?> iterable = (Iterable<?>) pAnalyzeObject;
			for (final Object o : iterable) {
				if (JcPersistenceAPI.DISPLAY_DEBUG_MESSAGES) System.out.println("JcPersistenceAPI.dumpAllReferencedObjects() adding Iterable ref to " + o);
				registerInMap(pUpdateMap, o);
			}
		}

		// On first use this may create the class's table and columns; it returns null for
		// primitive classes, which ends the walk here.
		final ClassDescription classDesc = pClassDescriptionManager.getClassDescription(c);
		if (classDesc == null) return;

		// explicit references: Add each member of the object and go recursively.
		for (final Field f : classDesc.classReferences) {
			// The try-with-resources scopes the JcFieldAccess to the single reflective read and
			// closes it right after.
			try (final JcFieldAccess fa = new JcFieldAccess(f);) { // NOSONAR
				final Object checkObject = f.get(pAnalyzeObject);
				dumpAllReferencedObjects(pUpdateMap, checkObject, pCheckedObjects, pClassDescriptionManager);
			}
		}

		// Add each member of collections in the object and go recursively.
		for (final Field f : classDesc.implicitClassReferences) {
			// Only COLLECTION-typed fields are acted on; any other resolved type falls to the
			// empty default.
			final JcDbVarTypeE type = JcDbVarTypeE.resolveJava(f.getType());
			switch (type) {
				case COLLECTION :
					try (final JcFieldAccess fa = new JcFieldAccess(f);) {// NOSONAR
						final Object checkObject = f.get(pAnalyzeObject);
						// A null field value fails instanceof and is skipped.
						if (checkObject instanceof Iterable) {
							final Iterable<?> collection = (Iterable<?>) checkObject;
							for (final Object o : collection) {
								dumpAllReferencedObjects(pUpdateMap, o, pCheckedObjects, pClassDescriptionManager);
							}
						}
					}
					break;
				default :
			}

		}
	}

	@SuppressWarnings("boxing")
	private static void registerInMap(HashMap<Class<?>, HashSet<Object>> pIntoMap, Object pAnalyzeObject) {
		if (pAnalyzeObject == null) return;
		final Class<? extends Object> c = pAnalyzeObject.getClass();
		if (JcPAClass.isPrimitiveType(c)) return;
		HashSet<Object> set = pIntoMap.get(c);
		if (set == null) {
			set = new HashSet<>();
			pIntoMap.put(c, set);
		}
		set.add(pAnalyzeObject);
	}

	/**
	 * Returns a set containing all classes the parameter class has linked via a reference.
	 * The returned set always contains pClass as well
	 * @param pClass the class you want to check.
	 * @throws SQLException
	 */
	public static HashSet<Class<?>> dumpAllReferencedClasses(final Class<?> pClass, ClassDescriptionManager pClassDescriptionManager) throws SQLException {
		// The cached set itself is returned, so a caller that changes it changes the cache as
		// well.
		HashSet<Class<?>> ret = sClass2Dependencies.get(pClass);
		if (ret == null) {
			ret = new HashSet<>();
			dumpRefs(ret, pClass, pClassDescriptionManager);
			sClass2Dependencies.put(pClass, ret);
		}
		return ret;
	}

	/**
	 * Depth-first search in which adding a class before recursing stops cycles. Example: A has a B
	 * field and B has a List of A; dumpRefs(A) adds A, then B, then finds A already present,
	 * giving {A, B}.
	 */
	private static void dumpRefs(final HashSet<Class<?>> pRet, final Class<?> pClass, ClassDescriptionManager pClassDescriptionManager) throws SQLException {
		if (pRet.contains(pClass)) return;
		pRet.add(pClass);
		final ClassDescription d = pClassDescriptionManager.getClassDescription(pClass);
		// A class with no description, such as a primitive, stays in the result but adds no
		// further classes.
		if (d == null) return;
		for (final JcDbColDescription col : d.fields) {
			final JcDbVarTypeE type = col.getVarType();
			switch (type) {
				case CLASS :
					final Class<?> c = col.mField.getType();
					dumpRefs(pRet, c, pClassDescriptionManager);
					break;
				case COLLECTION :
					// For a collection, the class reached is the field's first generic type
					// argument.
					final Class<?> c2 = JcUField.getGenericType(col.mField, 0);
					dumpRefs(pRet, c2, pClassDescriptionManager);
					break;
				default :
					continue;
			}
		}
	}
}

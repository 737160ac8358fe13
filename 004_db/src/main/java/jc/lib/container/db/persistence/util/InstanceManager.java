/*
 * Keeps an in-memory registry of persisted objects, grouped by exact runtime class and keyed by
 * the primary key that JcPAClass.getId reads by reflection. registerObject fills the per-class id
 * map and marks the object LOADED. getObject and getAllObjects read the map back, unregisterObject
 * removes an entry, and reset empties all four structures. isClassLoaded stays true after every
 * object of a class is unregistered, because the per-class map itself is kept.
 */
package jc.lib.container.db.persistence.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import jc.lib.collection.set.JcUWeakHashSet;
import jc.lib.container.db.persistence.interfaces.JcPaClass;

public class InstanceManager {

	public static enum ObjectState {
		$INVALID$,
		CREATED,
		LOADED
	}

	/**
	 * Maps each runtime class to its own id-to-object map, so equal ids in different classes never
	 * clash. Subclasses get separate entries.
	 */
	private final HashMap<Class<?>, HashMap<Long, Object>>	mClassInstances		= new HashMap<>();
	/**
	 * Holds cached per-class lists; registerObject drops the entry for its class whenever an
	 * object is added.
	 */
	private final HashMap<Class<?>, ArrayList<Object>>		mClassInstanceLists	= new HashMap<>();
	private final Set<Object> 	mRegisteredObjects 	= JcUWeakHashSet.create(Object.class);

	private final HashMap<Object, ObjectState> mObject2State	= new HashMap<>();


	public void registerObject(Object pObject) throws IllegalArgumentException, IllegalAccessException {

		if (pObject == null)	return;

		if (mRegisteredObjects.contains(pObject))	return;

		//HashMap<ID, Object>
		final Class<? extends Object> clazz = pObject.getClass();
		HashMap<Long, Object> idMap = mClassInstances.get(clazz);

		if (idMap == null) {
			idMap = new HashMap<>();
			mClassInstances.put(clazz, idMap);
		}

		// A second object with the same id replaces the first in the id map, while both keep an
		// entry in the state map.
		final long id = JcPAClass.getId(pObject);
		final Long ID = Long.valueOf(id);
		idMap.put(ID, pObject);
		mObject2State.put(pObject, ObjectState.LOADED);
		// Removing the cached list makes getAllObjects rebuild it from the id map on the next
		// call.
		mClassInstanceLists.remove(clazz);

	}


	public <T> T getObject(Class<T> pClass, long pId) throws IllegalArgumentException {
		//HashMap<ID, Object>
		final HashMap<Long, Object> idMap = mClassInstances.get(pClass);
		// Returns null both for a class never registered and for an unknown id. The cast is
		// unchecked, so a wrong class only fails at the caller.
		if (idMap == null)	return null;

		final Long ID = Long.valueOf(pId);

		@SuppressWarnings("unchecked")
		final T o = (T) idMap.get(ID);
		return o;
	}

	/**
	 * Wichtig! Gibt nur alle geladenen Items zurück!!
	 */
	public <T> ArrayList<T> getAllObjects (Class<T> pClass){

		@SuppressWarnings("unchecked")
		ArrayList<T> ret = (ArrayList<T>) mClassInstanceLists.get(pClass);

		final boolean isClassLoaded = isClassLoaded(pClass);
		// With no cached list and no registered object of the class, the null from the cache is
		// returned rather than an empty list.
		if (ret == null && isClassLoaded) {
			final HashMap<Long, Object> temp = mClassInstances.get(pClass);
			ret = new ArrayList<>(temp.size());
			for (final Object o : temp.values()) {
				@SuppressWarnings("unchecked")
				final T t = (T) o;
				ret.add(t);
			}
			return ret;
		}

		return ret;
	}

	public boolean isClassLoaded (Class<?> pClass) {
		return mClassInstances.containsKey(pClass);
	}


	public void unregisterObject(Object pObject) throws IllegalArgumentException, IllegalAccessException {
		if (pObject == null)	return;

		//HashMap<ID, Object>
		final Class<? extends Object> c = pObject.getClass();
		final HashMap<Long, Object> idMap = mClassInstances.get(c);
		// Objects of a class that was never registered are ignored, and their state entry stays as
		// it is.
		if (idMap == null)	return;

		final long id = JcPAClass.getId(pObject);
		final Long ID = Long.valueOf(id);
		idMap.remove(ID);
		mRegisteredObjects.remove(pObject);
		mObject2State.remove(pObject);
	}


	public ObjectState getObjectState (Object pObject) throws IllegalArgumentException {
		return mObject2State.get(pObject);
	}


	public static void main(String[] args) throws IllegalArgumentException, IllegalAccessException {
		final InstanceManager im = new InstanceManager();

		@JcPaClass
		class C {
			public C() {
				System.out.println("InstanceManager.main(...).C.C()");
				mId = (int) (Math.random() * 10);
			}
			public int mId;
			@Override
			public String toString() { return "" + mId; }
		}
		final C c1 = new C();
		final C c2 = new C();

		im.registerObject(c1);
		im.registerObject(c2);

		final C inst1 = im.getObject(C.class, c1.mId);
		final C inst2 = im.getObject(C.class, c2.mId);

		System.out.println((c1 == inst1) + "");
		System.out.println((c1 == inst2) + "");
		System.out.println((c2 == inst2) + "");

	}


	public void reset() {
		mClassInstances.clear();
		mClassInstanceLists.clear();
		mRegisteredObjects.clear();
		mObject2State.clear();
	}

}

/*
 * Maps plain Java objects to a database through a pluggable connector and keeps a cache keyed by
 * class and id, so that loads and saves reuse the same objects. Saving walks the object graph to
 * group reachable objects by class. It then builds a class dependency tree from each class
 * description's direct and generic field references and hands class batches to the connector in
 * that order. Loading checks the cache first and lets the connector fill the instance, carrying
 * one IdSet through each call so no object is visited twice. Delete and reset keep the cache in
 * step with the connector.
 */
package jc.lib.container.db.persistence;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.function.Supplier;

import jc.lib.collection.tree.dependency.JcDependencyTree;
import jc.lib.container.db.persistence.connectors.JcPaConnectorIf;
import jc.lib.container.db.persistence.util.ClassDependencyCollector;
import jc.lib.container.db.persistence.util.ClassDescription;
import jc.lib.container.db.persistence.util.ClassDescriptionManager;
import jc.lib.container.db.persistence.util.IdSet;
import jc.lib.container.db.persistence.util.InstanceManager;
import jc.lib.container.db.persistence.util.JcPAActionBeforeSaveIf;
import jc.lib.container.db.persistence.util.JcPAClass;
import jc.lib.container.db.persistence.util.JcPAClassInstatiation;
import jc.lib.container.db.persistence.util.JcPAInstanceManager;
import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;
import jc.lib.lang.JcUArray;
import jc.lib.lang.reflect.JcUField;

public class JcPersistenceAPI {

	public static final int	NULL_ID			= Integer.MIN_VALUE;
	public static final int	UNASSIGNED_ID	= 0;
	public static final String NEW_NAME = " [ new ] ";

	public static boolean	DISPLAY_DEBUG_MESSAGES			= false;


	//persistence
	public final InstanceManager		mInstanceManager	= new InstanceManager();
	/**
	 * Every load, save and delete is delegated here, and the class description manager is built
	 * from it too.
	 */
	private final JcPaConnectorIf				mConnector;
	public final ClassDescriptionManager	mClassDescriptionManager;
	/**
	 * Built with this API and returned by getInstanceManager, which exposes this manager rather
	 * than mInstanceManager.
	 */
	private final JcPAInstanceManager mPAInstanceManager;



	public JcPersistenceAPI(JcPaConnectorIf pConnector) {
		mConnector = pConnector;
		mClassDescriptionManager = new ClassDescriptionManager (mConnector);
		mPAInstanceManager = new JcPAInstanceManager (this);
	}





	@Deprecated
	public boolean saveInternal(IdSet pSavedItems, Object... pObjects) throws IllegalArgumentException, IllegalAccessException, SQLException, ClassNotFoundException {

		// Null or empty input saves nothing and reports success.
		if (pObjects == null || pObjects.length < 1)
			return true;

		//find linked instances
		final HashMap<Class<?>, HashSet<Object>> updateMap = new HashMap<> ();
		// Shared by every root object, so one collection pass covers the whole call.
		final HashSet<Object> checkedObjects = new HashSet<> ();

		for (final Object o : pObjects) {
			System.out.println("yeah: "+o);
			ClassDependencyCollector.dumpAllReferencedObjects(updateMap, o, checkedObjects, mClassDescriptionManager);
		}

		if (updateMap.size() < pObjects.length) {
			System.out.println ("ERROR!!!");
		}


		final JcDependencyTree<Class<?>> dt = new JcDependencyTree<> ();
		final HashSet<Class<?>> dependent = new HashSet<> ();

		for (final Class<?> c : updateMap.keySet()) {

			// find explicit and implicit class fields to categorize
			if (JcPAClass.isPrimitiveType(c)) continue;

			final ClassDescription cd = mClassDescriptionManager.getClassDescription(c);

			// Each reference adds an edge from the owning class to the field type; for example, an
			// Order with a Customer field gives addDependency(Order, Customer) and marks both
			// classes as dependent.
			for (final Field classRef : cd.classReferences) {
				final Class<?> type = classRef.getType(); // most obvious: direct reference
				dt.addDependency(c, type);
				dependent.add(type);
				dependent.add(c);
			}

			for (final Field classRef : cd.implicitClassReferences) {
				// For implicit references the edge points at the field's first generic type
				// argument rather than its declared type.
				final Class<?> type = JcUField.getGenericType(classRef, 0); // most obvious: table ref
				dt.addDependency(c, type);
				dependent.add(type);
				dependent.add(c);
			}
		}

		if (DISPLAY_DEBUG_MESSAGES)  dt.printSatisfaction();

		// save the no-brainers & unrelated

		for (final Map.Entry<Class<?>, HashSet<Object>> entry : updateMap.entrySet()) {
			// Classes with no edges at all are saved first, in map order, outside the tree.
			if (dependent.contains(entry.getKey())) continue;
			if (DISPLAY_DEBUG_MESSAGES) System.out.println("*** UNRELATED: "+entry.getValue().iterator().next().getClass());
			saveDataBatch(this, pSavedItems, entry.getValue());
		}

		// now save dependent ones

		while (!false) {

			// Takes an item from getIndependentItem and falls back to getDependentItem only while
			// the tree still holds items, so the loop ends once the tree is empty.
			Class<?> nextClass = (Class<?>) dt.getIndependentItem();

			if (nextClass == null && dt.isEmpty()) break;

			if (nextClass == null)
				nextClass = dt.getDependentItem();

			dt.removeIndependentItem(nextClass);

			final HashSet<Object> set = updateMap.get(nextClass);
			// A class can sit in the tree only as a referenced type without collected objects;
			// such classes are skipped.
			if (set == null || set.size()<1) continue;
			if (DISPLAY_DEBUG_MESSAGES) System.out.println("*** DEPENDENT: "+set.iterator().next().getClass());
			saveDataBatch(this, pSavedItems, set);
		}

		// After the ordered pass, every class batch is handed to the connector once more, with the
		// same pSavedItems set as the earlier passes.
		for (final Class<?> key : updateMap.keySet()) {
			if (key == null) continue;
			final HashSet<Object> set = updateMap.get(key);
			if (set == null || set.size()<1) continue;
			if (DISPLAY_DEBUG_MESSAGES) System.out.println("*** UPDATING "+set.iterator().next().getClass());
			saveDataBatch(this, pSavedItems, set);
		}


		return true;

	}




	public boolean save (Object ...pObjects) throws IllegalArgumentException, IllegalAccessException, SQLException, ClassNotFoundException {
		// A fresh IdSet per call, so saved-item tracking never carries over between calls.
		final boolean done = saveInternal(new IdSet(), pObjects);
		for (final Object o : pObjects)
			mInstanceManager.registerObject(o);
		return done;
	}

	public <T> boolean saveItems(Collection<T> pItems) throws IllegalArgumentException, IllegalAccessException, SQLException, ClassNotFoundException {

		// Converts the collection to an array and saves it through save, so its items are
		// registered in the cache too.
		final Object[] items = JcUArray.convertToArray(pItems);

		return this.save(items);
	}



	/**
	 * Runs the before-save hooks of the items, then hands the batch to the connector.
	 */
	private <T> void saveDataBatch(JcPersistenceAPI pJcPersistenceAPI, IdSet pSavedItems, HashSet<T> pSetToSave) throws IllegalArgumentException, IllegalAccessException, ClassNotFoundException, SQLException {

		// Before-save hooks run on the whole batch before the connector sees any of it.
		for (final T item : pSetToSave) {
			if (item instanceof JcPAActionBeforeSaveIf) {
				((JcPAActionBeforeSaveIf)item).beforeSave(pJcPersistenceAPI);
			}
		}

		mConnector.saveDataBatch (pJcPersistenceAPI, pSavedItems, pSetToSave);

	}



	@Deprecated
	public <T>T getCreateInstance (Class<T> pClass, long pID) throws IllegalArgumentException, IllegalAccessException {
		// Returns the cached object for this class and id if there is one; otherwise a new
		// instance gets the id and is registered.
		T instance = mInstanceManager.getObject(pClass, pID);
		if (instance==null) {
			instance = JcPAClassInstatiation.createInstance(pClass);
			JcPAClass.setId(instance, pID);
			mInstanceManager.registerObject(instance);
		}
		return instance;
	}


	@Deprecated
	public <T>T loadInstance_internal (Class<T> pClass, long pID, IdSet pLoadedObjects) throws IllegalArgumentException, IllegalAccessException, SQLException, ClassNotFoundException {		T instance = getCreateInstance(pClass, pID);
		// Already visited in this load, so it is returned as is, which stops repeat visits when
		// objects refer back to each other.
		if (pLoadedObjects.contains(instance)) return instance;
		pLoadedObjects.add(instance);
		T checkInstance = mConnector.loadData (this, instance, pID, pLoadedObjects);

		// A null from the connector means no such row, so the placeholder is dropped from the
		// cache again.
		if (checkInstance == null) {
			mInstanceManager.unregisterObject(instance);
			return null;
		}

		return instance;
	}





	public <T>T loadInstance2 (Class<T> pClass, long pID, Supplier<T> pLambda) throws IllegalArgumentException, IllegalAccessException, SQLException, ClassNotFoundException {
		System.err.println ("JcPersistenceAPI.loadInstance() NEW "+pClass.getSimpleName()+" "+pID);
		final T ret = this.loadInstance_internal(pClass, pID, new IdSet());
		// A missing entity yields the supplier's value, or null when no supplier is given.
		if (ret == null)
			return pLambda==null?null:pLambda.get();
		return ret;
	}

	public <T>T loadInstance (Class<T> pClass, long pID, T pDefault) throws IllegalArgumentException, IllegalAccessException, SQLException, ClassNotFoundException {
		return this.loadInstance2 (pClass, pID, () -> pDefault);
	}

	public <T>T loadInstance (Class<T> pClass, long pID) throws IllegalArgumentException, IllegalAccessException, SQLException, ClassNotFoundException, JcXEntityNotFoundException {
		// With a null default a missing entity surfaces as null, which is turned into
		// JcXEntityNotFoundException.
		final T ret = this.loadInstance(pClass, pID, null);
		if (ret == null)
			throw new JcXEntityNotFoundException ("Entity ["+pClass.getSimpleName()+"] with ID ["+pID+"] does not exist!");
		return ret;
	}






	public <T> ArrayList<T> loadInstances (Class<T> pClass, String pWhereClause, String ...pVariables) throws IllegalArgumentException, IllegalAccessException, SQLException, ClassNotFoundException {
		// The table setting for the class is checked before the connector runs the query.
		mClassDescriptionManager.ensureTableSettingCorrect(pClass);
		final ArrayList<T> ret = mConnector.loadInstances (this, pClass,  pWhereClause, new IdSet(), pVariables);
		for (final T t : ret)
			mInstanceManager.registerObject(t);
		return ret;
	}

	public <T> ArrayList<T> loadInstances (Class<T> pClass) throws IllegalArgumentException, IllegalAccessException, SQLException, ClassNotFoundException {
		ArrayList<T> ret = mConnector.loadAll(pClass, mClassDescriptionManager, this);
		// A non-null loadAll result is returned directly without registering here; null falls back
		// to a query with a null where clause.
		if (ret != null) return ret;
		return this.<T>loadInstances(pClass, null);
	}


	public <T> T loadInstance(Class<T> pClass, String pWhereClause, String ...pVariables) throws IllegalArgumentException, IllegalAccessException, SQLException, ClassNotFoundException {
		ArrayList<T> inst = this.<T>loadInstances(pClass, pWhereClause, pVariables);
		// Returns the first match, or null when nothing matches.
		if (inst.size()<1) return null;
		return inst.get(0);
	}



	public boolean delete(Object pObject) throws IllegalArgumentException, IllegalAccessException, SQLException {
		// Unregistered before the connector call, so the object leaves the cache even if the
		// delete throws.
		mInstanceManager.unregisterObject(pObject);
		return mConnector.delete (this, pObject);
	}

	public JcPAInstanceManager getInstanceManager() {
		return mPAInstanceManager;
	}

	/**
	 * Clears the object cache, class descriptions and connector state together.
	 */
	public void reset () {
		mInstanceManager.reset();
		mClassDescriptionManager.reset();
		mConnector.reset();
	}
}

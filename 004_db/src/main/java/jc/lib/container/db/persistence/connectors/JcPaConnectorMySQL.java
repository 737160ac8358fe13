/*
 * Maps Java objects onto MySQL tables through a JcDb connection, using one ClassDescription per
 * class for its table name, id column and field columns. Saving splits the items into an UPDATE
 * batch and an INSERT batch, then writes generated keys back into the id fields of the inserted
 * items. Loading selects rows and copies each column into an instance that the API creates or
 * finds by class and id. Converting values in each direction is left to MySqlHelper_Var2Db and
 * MySqlHelper_Db2Var, and each field is accessed only while a JcFieldAccess for it is open.
 * loadAll keeps a per-connector set of loaded classes, which reset() clears.
 */
package jc.lib.container.db.persistence.connectors;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import jc.lib.container.db.JcDb;
import jc.lib.container.db.persistence.JcPersistenceAPI;
import jc.lib.container.db.persistence.util.ClassDependencyCollector;
import jc.lib.container.db.persistence.util.ClassDescription;
import jc.lib.container.db.persistence.util.ClassDescriptionManager;
import jc.lib.container.db.persistence.util.IdSet;
import jc.lib.container.db.persistence.util.JcPAClass;
import jc.lib.container.db.util.JcDbColDescription;
import jc.lib.lang.reflect.JcFieldAccess;
import jc.lib.lang.string.JcStringBuilder;

public class JcPaConnectorMySQL implements JcPaConnectorIf {

	/**
	 * Connection source for every statement this connector runs; set once in the constructor.
	 */
	private final JcDb mDB;

	public JcPaConnectorMySQL(JcDb pDB) {
		this.mDB = pDB;
	}

	@Override
	public JcDb getDB() {
		return this.mDB;
	}

	/**
	 * Saves a set of items in batches: items without an id are inserted, the others are updated.
	 * Generated ids are written back to the inserted items.
	 * 
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws SQLException
	 */
	@Override
	public <T> void saveDataBatch(
			final JcPersistenceAPI pAPI
			, final IdSet pSavedItems
			, final HashSet<T> pItemsToSave
	) throws SQLException, IllegalArgumentException, IllegalAccessException, ClassNotFoundException {
		// A null or empty set returns before any statement is prepared, so no ClassDescription
		// lookup happens for it.
		if ((pItemsToSave == null) || (pItemsToSave.size() < 1)) return;

		final T firstObject = pItemsToSave.iterator().next();
		// The table layout comes from the first item only, so every item in the set is expected to
		// share that item's class.
		final ClassDescription cd = pAPI.mClassDescriptionManager.getClassDescription(firstObject.getClass());

		final ArrayList<T> inserts = new ArrayList<>(pItemsToSave.size());
		final ArrayList<T> updates = new ArrayList<>(pItemsToSave.size());
		// Items already in pSavedItems are skipped. New ones are marked before any statement is
		// filled, so the set passed to the column helper already holds the whole batch. An id
		// below 1 means the item has no row yet; for example, id 0 goes to inserts and id 42 goes
		// to updates.
		for (final T t : pItemsToSave) if (pSavedItems.contains(t)) { /* ignore */ } else {
			pSavedItems.add(t);
			final long id = JcPAClass.getId(t);
			if (id < 1)	inserts.add(t);
			else				updates.add(t);
		}

		// perform update for those items that already exist
		if (updates.size() > 0)
			{
			// Produces UPDATE table SET a=?,b=? WHERE id=?, with one placeholder per described
			// field plus the id at the end.
			final String query = new StringBuilder()
					.append("UPDATE ")
					.append(cd.tableName)
					.append(" SET ")
					.append(getUpdateString(cd))
					.append(" WHERE ")
					.append(cd.idField.mDbName)
					.append("=?;")
					.toString()
					;
			try (PreparedStatement ps = this.mDB.getConnection().prepareStatement(query, Statement.RETURN_GENERATED_KEYS)) {
				if (JcPersistenceAPI.DISPLAY_DEBUG_MESSAGES) System.out.println("JcPaConnectorMySQL.saveData() Filling UPDATE batch => " + ps);
				int counter = 0;
				for (final T t : updates) {
					counter++;
					int paramIndex = 1;
					// Field placeholders start at 1 and fillUpdate returns the next free index.
					// With three fields it fills 1 to 3 and returns 4, which is where the id for
					// the WHERE clause goes.
					paramIndex = fillUpdate(cd, paramIndex, t, ps, pAPI, pSavedItems);
					ps.setLong(paramIndex, JcPAClass.getId(t));
					if (JcPersistenceAPI.DISPLAY_DEBUG_MESSAGES) System.out.println("JcPaConnectorMySQL.saveData() Adding UPDATE batch #" + counter + " => " + ps);
					ps.addBatch();
				}
				if (JcPersistenceAPI.DISPLAY_DEBUG_MESSAGES) System.out.println("JcPaConnectorMySQL.saveData() Executing UPDATE batch...");
				ps.executeBatch();
				if (JcPersistenceAPI.DISPLAY_DEBUG_MESSAGES) System.out.println("JcPaConnectorMySQL.saveData() Execution UPDATE OK");
			}
		}

		// Inserts run after the updates, so the updates for this set have already reached the
		// database before any new row is created.
		if (inserts.size() > 0) {
			// Column names and placeholders are built from the same field list in the same order,
			// so the n-th ? binds to the n-th column.
			final String insertSpacers = getInsertSpacers(cd);
			final String insertNames = getInsertNames(cd);
			final String query = new StringBuilder()
					.append("INSERT INTO ")
					.append(cd.tableName)
					.append(" (")
					.append(insertNames)
					.append(") VALUES(")
					.append(insertSpacers)
					.append(");")
					.toString()
					;
			try (PreparedStatement ps = this.mDB.getConnection().prepareStatement(query, Statement.RETURN_GENERATED_KEYS)) {
				if (JcPersistenceAPI.DISPLAY_DEBUG_MESSAGES) System.out.println("JcPaConnectorMySQL.saveData() Filling INSERT batch => " + ps);

				for (final T t : inserts) {
					int paramIndex = 1;
					// The returned index is not needed here because an INSERT has no trailing
					// WHERE parameter.
					paramIndex = fillInsertValues(cd, paramIndex, t, ps, pAPI, pSavedItems);
					if (JcPersistenceAPI.DISPLAY_DEBUG_MESSAGES) System.out.println("JcPaConnectorMySQL.saveData() Adding INSERT batch " + t);
					ps.addBatch();
					if (JcPersistenceAPI.DISPLAY_DEBUG_MESSAGES) System.out.println("JcPaConnectorMySQL.saveData() Adding INSERT OK");
				}
				if (JcPersistenceAPI.DISPLAY_DEBUG_MESSAGES) System.out.println("JcPaConnectorMySQL.saveData() Executing INSERT batch...");
				ps.executeBatch();
				if (JcPersistenceAPI.DISPLAY_DEBUG_MESSAGES) System.out.println("JcPaConnectorMySQL.saveData() Execution INSERT OK");

				// retrieve generated IDs
				if (JcPersistenceAPI.DISPLAY_DEBUG_MESSAGES) System.out.println("JcPaConnectorMySQL.saveData() Retrieve generated IDs");
				// Keys are matched to items by position in the batch: with inserts [a, b] and keys
				// 17 and 18, a gets id 17 and b gets 18. The key is read as an int and stored with
				// setInt.
				try (ResultSet keys = ps.getGeneratedKeys();) {
					int index = 0;
					while (keys.next()) {
						final int id = keys.getInt(1);
						try (JcFieldAccess fa = new JcFieldAccess(cd.idField.mField);) {
							cd.idField.mField.setInt(inserts.get(index++), id);
						}
					}
				}
				if (JcPersistenceAPI.DISPLAY_DEBUG_MESSAGES) System.out.println("JcPaConnectorMySQL.saveData() IDs set");
				// The inserted items are added again after their ids are set. They were already
				// marked in the loop above.
				pSavedItems.addAll(inserts);
			}
		}
	}


	/**
	 * Returns all instances of a class from the database that match the given where clause.
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws SQLException
	 */
	@SuppressWarnings("resource")
	@Override
	public <T> ArrayList<T> loadInstances(
			final JcPersistenceAPI pAPI
			, final Class<T> pClass
			, final String pWhereClause
			, final IdSet pLoadedObjects
			, final String... pVariables
			) throws IllegalArgumentException, IllegalAccessException, SQLException, ClassNotFoundException {
		final ArrayList<T> createdItems = new ArrayList<>();
		if (JcPersistenceAPI.DISPLAY_DEBUG_MESSAGES) System.out.println("JcPaConnectorMySQL.createInstances() get Class Description");
		final ClassDescription cd = pAPI.mClassDescriptionManager.getClassDescription(pClass);
		if (JcPersistenceAPI.DISPLAY_DEBUG_MESSAGES) System.out.println("JcPaConnectorMySQL.createInstances() Class Description OK");
		// A null clause becomes empty, and the text is appended right after the table name. The
		// caller therefore supplies the WHERE keyword itself, with ? placeholders bound from
		// pVariables.
		final String where = pWhereClause == null ? "" : pWhereClause;
		final String query = new StringBuilder().append("SELECT * FROM ").append(cd.tableName).append(" ").append(where).append(";").toString();
		if (JcPersistenceAPI.DISPLAY_DEBUG_MESSAGES) System.out.println("JcPaConnectorMySQL.createInstances() => " + query);
		try (final ResultSet rs = this.mDB.sqlQuery(query, pVariables)) {
			if (JcPersistenceAPI.DISPLAY_DEBUG_MESSAGES) System.out.println("JcPaConnectorMySQL.createInstances() OK");

			while (rs.next()) {
				// The id column is read first so getCreateInstance can hand back the instance for
				// that id before its fields are filled.
				final int id = rs.getInt(cd.idField.mDbName);
				final T instance = pAPI.getCreateInstance(pClass, id);
				// pLoadedObjects is handed to the column helper, which can use it to track objects
				// already loaded.
				loadValuesToInstance(pAPI, cd, rs, instance, pLoadedObjects);
				createdItems.add(instance);
			}
		}
		return createdItems;
	}

	@SuppressWarnings("resource")
	@Override
	public boolean delete(
			final JcPersistenceAPI pAPI
			, final Object pObject
	) throws IllegalArgumentException, IllegalAccessException, SQLException {
		// A null object counts as deleted, and no statement is run for it.
		if (pObject == null) return true;
		final ClassDescription cd = pAPI.mClassDescriptionManager.getClassDescription(pObject.getClass());

		final String query = new StringBuilder()
				.append("DELETE FROM ")
				.append(cd.tableName)
				.append(" WHERE ")
				.append(cd.idField.mDbName)
				.append("=?;")
				.toString()
				;
		final long id = JcPAClass.getId(pObject);
		if (JcPersistenceAPI.DISPLAY_DEBUG_MESSAGES) System.out.println("JcPaConnectorMySQL.delete() => " + query);
		// The id is passed as text to sqlExecute's placeholder, and the result of sqlExecute is
		// returned unchanged.
		final boolean done = this.mDB.sqlExecute(query, id + "");
		if (JcPersistenceAPI.DISPLAY_DEBUG_MESSAGES) System.out.println("JcPaConnectorMySQL.delete() OK");
		return done;
	}

	/**
	 * Returns one ? per described field, joined by the builder's separator; the loop variable is
	 * only used to count the fields.
	 */
	private static String getInsertSpacers(final ClassDescription pCD) {
		final JcStringBuilder sb = new JcStringBuilder(",");
		for (final JcDbColDescription c : pCD.fields) {
			sb.appendItem("?");
		}
		return sb.toString();
	}

	private static String getInsertNames(final ClassDescription pCD) {
		final JcStringBuilder sb = new JcStringBuilder(",");
		for (final JcDbColDescription c : pCD.fields)
			sb.appendItem(c.mDbName);
		return sb.toString();
	}

	/**
	 * Binds each described field to consecutive placeholders starting at pParamIndex, and returns
	 * the index after the last one it used.
	 */
	private static int fillInsertValues(
			final ClassDescription cd
			, final int pParamIndex
			, final Object pObject
			, final PreparedStatement ps
			, final JcPersistenceAPI pAPI
			, final IdSet pSavedItems
			) throws IllegalArgumentException, IllegalAccessException, SQLException, ClassNotFoundException {
		int paramIndex = pParamIndex;
		for (final JcDbColDescription c : cd.fields) {
			try (final JcFieldAccess fa = new JcFieldAccess(c.mField);) {
				MySqlHelper_Var2Db.fillInsertNames2(paramIndex++, pObject, ps, c, pAPI, pSavedItems);
			}
		}

		return paramIndex;
	}

	/**
	 * Binds the same columns in the same order as fillInsertValues. The caller binds the id at the
	 * returned index.
	 */
	private static int fillUpdate(
			final ClassDescription cd
			, final int pParamIndex
			, final Object pObject
			, final PreparedStatement ps
			, final JcPersistenceAPI pAPI
			, final IdSet pSavedItems
	) throws IllegalArgumentException, IllegalAccessException, SQLException, ClassNotFoundException {
		int paramIndex = pParamIndex;
		for (final JcDbColDescription c : cd.fields)
			try (final JcFieldAccess fa = new JcFieldAccess(c.mField);) {
				MySqlHelper_Var2Db.fillInsertNames2(paramIndex++, pObject, ps, c, pAPI, pSavedItems);
			}
		return paramIndex;
	}

	/**
	 * Builds name=? pairs in field order, which must match the order fillUpdate binds values in.
	 */
	private static String getUpdateString(final ClassDescription pCD) throws IllegalArgumentException {
		final JcStringBuilder sb = new JcStringBuilder(",");
		for (final JcDbColDescription c : pCD.fields)
			sb.appendItem("" + c.mDbName + "=?");
		return sb.toString();
	}

	/**
	 * Loads one object from the database using its id.
	 * 
	 * @param pObject Current Instance
	 * @param pID ID in Database
	 * @param pLoadedObjects IDs of already loaded (avoids loading same object twice)
	 * @return the loaded Object, or null if no row has that id
	 */
	@Override
	public <T> T loadData(
			final JcPersistenceAPI pAPI
			, final T pObject
			, final long pID
			, final IdSet pLoadedObjects
			) throws SQLException, IllegalArgumentException, IllegalAccessException, ClassNotFoundException {
		// pObject must not be null, because its runtime class selects the table.
		final ClassDescription cd = pAPI.mClassDescriptionManager.getClassDescription(pObject.getClass());
		final String query = new StringBuilder().append("SELECT * FROM ").append(cd.tableName).append(" WHERE ").append(cd.idField.mDbName).append("=?;").toString();
		try (final ResultSet rs = this.mDB.sqlQuery(query, pID + "");) {
			// When no row has the id, pObject is left untouched and null is returned.
			if (rs.next() == false) return null;
			loadValuesToInstance(pAPI, cd, rs, pObject, pLoadedObjects);
			return pObject;
		}
	}

	@SuppressWarnings("resource")
	private static void loadValuesToInstance(
			final JcPersistenceAPI pAPI
			, final ClassDescription pCd
			, final ResultSet pRs
			, final Object pObject
			, final IdSet pLoadedObjects
	) throws IllegalArgumentException, IllegalAccessException, SQLException, ClassNotFoundException {
		// The id column is written before the other fields, so the instance already carries its id
		// while the helper fills the rest.
		try (JcFieldAccess fa = new JcFieldAccess(pCd.idField.mField)) { // id field is set first
				MySqlHelper_Db2Var.updateVariable(pAPI, pCd.idField, pRs, pObject, pLoadedObjects);
		}

		for (final JcDbColDescription c : pCd.fields)
			try (final JcFieldAccess fa = new JcFieldAccess(c.mField);) {
				MySqlHelper_Db2Var.updateVariable(pAPI, c, pRs, pObject, pLoadedObjects);
			}
	}

	/**
	 * Classes already loaded by loadAll on this connector. Only the requested class is recorded,
	 * not the classes it references.
	 */
	private final HashSet<Class<?>> mLoadedClasses = new HashSet<>();
	/**
	 * Creates instances for all stored objects of the class and of all classes it references, then loads their field values.
	 * Each class is loaded only once until {@link #reset()} is called; afterwards the cached instances are returned.
	 * 
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws SQLException
	 */
	@Override
	public <T> ArrayList<T> loadAll(
			final Class<T> pClass
			, final ClassDescriptionManager pClassDescriptionManager
			, final JcPersistenceAPI pAPI
			) throws SQLException, IllegalArgumentException, IllegalAccessException, ClassNotFoundException {
		if (this.mLoadedClasses.contains(pClass) == false) {
			// The class is marked only after loading finishes, so an exception thrown during
			// loading lets the next call try again.
			loadWithReferencedClasses(pClass, pClassDescriptionManager, pAPI);
			this.mLoadedClasses.add(pClass);
		}
		// The result always comes from the instance manager, so a repeated call returns the
		// objects cached there without querying.
		return pAPI.mInstanceManager.getAllObjects(pClass);
	}

	private <T> void loadWithReferencedClasses(final Class<T> pClass, final ClassDescriptionManager pClassDescriptionManager, final JcPersistenceAPI pAPI) throws SQLException, IllegalArgumentException, IllegalAccessException, ClassNotFoundException {
		// Collects the requested class together with every class it references; classes without a
		// description are dropped below.
		final HashSet<Class<?>> classes = ClassDependencyCollector.dumpAllReferencedClasses(pClass, pClassDescriptionManager);

		// retrieve Class Descriptions
		final HashMap<Class<?>, ClassDescription> class2Description = new HashMap<>();
		for (final Class<?> cls : classes) {
			final ClassDescription cd = pClassDescriptionManager.getClassDescription(cls);
			if (cd != null)
				class2Description.put(cls, cd);
		}

		final ArrayList<T> createdObjects = new ArrayList<>();

		// create all objects
		for (final Map.Entry<Class<?>, ClassDescription> es : class2Description.entrySet()) {
			@SuppressWarnings("unchecked")
			final Class<T> c = (Class<T>) es.getKey();
			final ClassDescription cd = es.getValue();

			// create an instance for every stored id
			final String q = new StringBuilder().append("SELECT ").append(cd.idDbName).append(" FROM ").append(cd.tableName).append(";").toString();
			try (final ResultSet rs = this.mDB.sqlQuery(q)) {
				while (rs.next()) {
					final int objId = rs.getInt(cd.idField.mDbName);
					// Rows with an id below 1 are skipped here and in the second pass, so both
					// passes cover the same set of objects.
					if (objId < 1) {
						continue;
					}
					final T obj = pAPI.getCreateInstance(c, objId);
					// Only instances of the requested class are collected in this list.
					if (c == pClass) createdObjects.add(obj);
				}
			}
		}

		// retrieve all variables
		for (final Map.Entry<Class<?>, ClassDescription> es : class2Description.entrySet()) {
			@SuppressWarnings("unchecked")
			final Class<T> c = (Class<T>) es.getKey();
			final ClassDescription cd = es.getValue();
			final String q = new StringBuilder().append("SELECT * FROM ").append(cd.tableName).append(";").toString();
			try (final ResultSet rs = this.mDB.sqlQuery(q)) {
				while (rs.next()) {
					final int objId = rs.getInt(cd.idField.mDbName);
					if (objId < 1) {
						continue;
					}
					final T obj = pAPI.mInstanceManager.getObject(c, objId);
					// Every id accepted here was also accepted in the first pass, so a missing
					// instance means the registry lost an object between the two passes.
					if (obj == null) throw new InternalError("Cannot be null here!"); // because all objects have been created before!
					for (final JcDbColDescription col : cd.fields)
						try (final JcFieldAccess fa = new JcFieldAccess(col.mField);) {
							MySqlHelper_Db2Var.updateVariable(pAPI, col, rs, obj, null);
						}
				}
			}
		}
	}

	@Override
	public void reset() {
		// After this, the next loadAll call for any class queries the database again.
		this.mLoadedClasses.clear();
	}

	/**
	 * Callback type that receives a SQLException.
	 */
	public interface JcPaConnectorMySQLExceptionHandler {
		void throwEx(SQLException pEx);
	}

}

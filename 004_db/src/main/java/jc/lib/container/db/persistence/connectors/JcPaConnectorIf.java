/*
 * Defines the database back end that the persistence API calls for loading, querying, saving
 * batches and deleting, each call receiving the API itself.
 */
package jc.lib.container.db.persistence.connectors;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;

import jc.lib.container.db.JcDb;
import jc.lib.container.db.persistence.JcPersistenceAPI;
import jc.lib.container.db.persistence.util.ClassDescriptionManager;
import jc.lib.container.db.persistence.util.IdSet;

public interface JcPaConnectorIf {
	public JcDb getDB ();

	/**
	 * Fills the given instance for the id; returning null tells the API that no such entity
	 * exists.
	 */
	public <T> T loadData (JcPersistenceAPI pJcPersistenceAPI, T pInstanceToLoad, long pIdToLoad, IdSet pLoadedObjects) throws SQLException, IllegalArgumentException, IllegalAccessException, ClassNotFoundException;

	public <T> ArrayList <T> loadInstances (JcPersistenceAPI pJcPersistenceAPI, Class<T> pObjectClass, String pWhereClause, IdSet pLoadedObjects, String ...pVariables) throws IllegalArgumentException, IllegalAccessException, SQLException, ClassNotFoundException;

	public boolean delete(JcPersistenceAPI pJcPersistenceAPI, Object pObject) throws IllegalArgumentException, IllegalAccessException, SQLException;

	/**
	 * Receives one class batch after its before-save hooks have run, together with the IdSet
	 * shared across all batches of the same save call.
	 */
	public <T> void saveDataBatch (JcPersistenceAPI pJcPersistenceAPI, IdSet pSavedObjects, HashSet<T> pSetToSave) throws SQLException, IllegalArgumentException, IllegalAccessException, ClassNotFoundException;



	/**
	 * May return null so that the API falls back to loadInstances with a null where clause.
	 */
	public <T> ArrayList<T> loadAll(Class<T> pClass, ClassDescriptionManager pClassDescriptionManager, JcPersistenceAPI pJcPersistenceAPI) throws SQLException, IllegalArgumentException, IllegalAccessException, ClassNotFoundException;

	public void reset ();

}

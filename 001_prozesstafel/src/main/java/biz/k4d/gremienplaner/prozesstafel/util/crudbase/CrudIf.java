package biz.k4d.gremienplaner.prozesstafel.util.crudbase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;

/**
 * Operations a CRUD bean offers for entity type T.
 */
public interface CrudIf<T> {

	EntityManager getEntityManager();

	/**
	 * CrudBase_BaseEntity splices this into JPQL, so it must be the entity name that JPQL accepts.
	 */
	public String getTableName();

	public String getNativeTableName();

	public T create(T pEntity);

	public <U> U createAny(U pObject);

	/**
	 * Searches the database for the id of the given entity and returns the up-to-date entity. <br>
	 * If the entity was not persisted yet 'null' is returned.
	 * @param pEntity
	 * @return null or the up-to-date entity
	 */
	public T getUpdated(T pEntity);

	public T find(Object pId);

	public T find(long pId);
	public T findEx(long pId) throws JcXEntityNotFoundException;

	public T find(String pKey);

	public T find(String pKey, String pValue);

	public T findCreate(long findId) throws InstantiationException, IllegalAccessException;

	public List<T> findAll(String pItemField, Object pItemValue);

	public List<T> findAll(String pItemField, String pItemValue);

	public List<T> findAll(String pItemField, long   pItemValue);

	public List<T> getAll();

	public T update(T pEntity);

	public void updateProperties(T pEntity, Map<String, String[]> pRequestParameter);

	public T updateItem(Map<String, String[]> pRequestParameter, long mSelected) throws InstantiationException, IllegalAccessException;

	public ArrayList<T> updateItems(String pNamePrefix, Map<String, String[]> pRequestParameter) throws InstantiationException, IllegalAccessException;

	public T delete(Object id);
	public T delete(int pItemId);
	public T delete(long pItemId);

	public long countAll();

	public Object getID(T pT);
	public long      getIDLong(T pT);

	boolean contains(T pEntity);

	void detach(T pEntity);

}

/*
 * Extends the generic CRUD template for _BaseEntity types, whose getID() gives the key. The
 * entity-taking overloads of getUpdated, delete and delete_noEx read that id and hand it to the
 * id-based versions. For a null entity they return null without touching the database.
 * getUpdated(long) reloads a row with a JPQL query that asks EclipseLink to refresh from the
 * database. A copy already held by the persistence context is therefore overwritten rather than
 * returned as is.
 */
package biz.valbezo.lib.jee.glassfish.io.crud;

import biz.valbezo.lib.jee.glassfish.entity._BaseEntity;

import javax.ejb.Stateless;
import javax.persistence.LockTimeoutException;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.PersistenceException;
import javax.persistence.PessimisticLockException;
import javax.persistence.QueryTimeoutException;
import javax.persistence.TransactionRequiredException;
import javax.persistence.TypedQuery;

import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;

@Stateless
public abstract class TemplateCRUD_BaseEntity<T extends _BaseEntity<?>> extends TemplateCRUD_Simple<T> implements TemplateCRUD_BaseEntity_Interface<T> {

	// ##################################################################################################################################
	// ##################################################################################################################################
	// ##################################################################################################################################
	public TemplateCRUD_BaseEntity(final Class<T> pClass) {
		super(pClass);
	}

	// ##################################################################################################################################
	// ##################################################################################################################################
	// ##################################################################################################################################

	/**
	 * Do not use this method! It does not work because the find(id, pDefault) method prevents refreshing a pre-loaded entity!
	 */
	@Override
	public T getUpdated_bad(final T pItem) {
		if (pItem == null) return null;
		return find(pItem.getID(), pItem);
	}

	@Override
	public T getUpdated(final long pID) throws JcXEntityNotFoundException, NoResultException, NonUniqueResultException, IllegalStateException, QueryTimeoutException, TransactionRequiredException, PessimisticLockException, LockTimeoutException, PersistenceException {
		// Example: for an entity class Invoice this builds SELECT i FROM Invoice i WHERE
		// i.id=:pID, the entity name coming from the class's simple name.
		final String queryString = new StringBuilder().append("SELECT i FROM ").append(getTableName()).append(" i WHERE i.id=:pID").toString();
		final TypedQuery<T> query = mEM.createQuery(queryString, mType);
		// The eclipselink.refresh hint makes the query read the row from the database and
		// overwrite an already managed instance's state. Without it, the cached instance could
		// come back unchanged, as it does through getUpdated_bad.
		query.setHint("eclipselink.refresh", "True");
		query.setParameter("pID", pID);
		try {
			final T itemRefreshed = query.getSingleResult();
			return itemRefreshed;
		} catch (final RuntimeException e) {
			// Only an exception whose toString() is exactly this NoResultException text becomes
			// JcXEntityNotFoundException. Every other runtime failure, including
			// NonUniqueResultException for more than one row, is rethrown unchanged.
			final String msg = e.toString();
			if (!msg.equals("javax.persistence.NoResultException: getSingleResult() did not retrieve any entities.")) // TODO find a better way for this
				throw e;
			throw new JcXEntityNotFoundException("Could not find entity [" + mType.getSimpleName() + "] with ID [" + pID + "] for upadte!");
		}
	}

	@Override
	public T getUpdated(final T oItem) throws JcXEntityNotFoundException {
		// A null item gives null instead of an exception; otherwise the row is reloaded by id, so
		// a deleted row raises JcXEntityNotFoundException.
		if (oItem == null) return null;
		return getUpdated(oItem.getID());
	}

	@Override
	public T delete(final T pItem) throws JcXEntityNotFoundException {
		// delete(long) throws JcXEntityNotFoundException when no row has this id, while
		// delete_noEx below returns null in that case.
		if (pItem == null) return null;
		return delete(pItem.getID());
	}

	@Override
	public T delete_noEx(final T pItem) {
		if (pItem == null) return null;
		return delete_noEx(pItem.getID());
	}
}

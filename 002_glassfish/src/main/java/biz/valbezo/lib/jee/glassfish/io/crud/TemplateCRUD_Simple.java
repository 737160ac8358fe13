/*
 * Provides a generic JPA data-access base for one entity class. The class object is kept in mType,
 * and its simple name serves as the JPQL entity name in every built query. All operations share
 * the container-injected EntityManager mEM: creation persists, flushes and refreshes, and lookups
 * either return a default or throw JcXEntityNotFoundException. Queries are assembled as JPQL text
 * from caller-given attribute names, with values bound as parameters. Mass updates read indexed
 * entries from an HTTP parameter map and pass each through findCreate and the overridable
 * updateProperties. Overdue queries take their day count and attribute names from annotations on
 * the entity class.
 */
package biz.valbezo.lib.jee.glassfish.io.crud;

import biz.valbezo.lib.jee.glassfish.io.crud.annotations.EntityOverdueForDelete;
import biz.valbezo.lib.jee.glassfish.io.crud.annotations.EntityOverdueForUpdate;
import biz.valbezo.lib.jee.glassfish.io.transport.http.params.UHttpParams;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.Table;
import javax.persistence.TemporalType;
import javax.persistence.TransactionRequiredException;
import javax.persistence.TypedQuery;
import javax.persistence.metamodel.Attribute;
import javax.persistence.metamodel.ManagedType;
import javax.persistence.metamodel.MapAttribute;

import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;
import jc.lib.lang.date.JcUDate;
import jc.lib.lang.reflect.JcUClass;
import jc.lib.lang.string.JcStringBuilder;
import jc.lib.lang.string.JcUString;

@Stateless
public abstract class TemplateCRUD_Simple<T> implements TemplateCRUD_Simple_Interface<T> {

	/**
	 * Injected only when the container manages the bean. Every query and persistence call goes
	 * through it, so an instance made with new has no EntityManager.
	 */
	@PersistenceContext
	protected EntityManager mEM;
	/**
	 * Entity class used as query result type, entity name, annotation source and for reflective
	 * instantiation.
	 */
	protected final Class<T> mType;

	// ##################################################################################################################################
	// ##################################################################################################################################
	// ##################################################################################################################################
	public TemplateCRUD_Simple(final Class<T> pClass) {
		// T is erased at runtime, so subclasses must pass the entity class here.
		mType = pClass;
	}

	// ##################################################################################################################################
	// ##################################################################################################################################
	// ##################################################################################################################################
	@Override
	public String getTableName() {
		// Relies on the entity name being the unqualified class name, which is JPA's default when
		// @Entity sets no name.
		return mType.getSimpleName();
	}

	@Override
	public String getNativeTableName() {
		// Native SQL needs the real table, so @Table's name is preferred; without that annotation
		// the entity name is used.
		final Table table = mType.getAnnotation(Table.class);
		if (table != null) return table.name();
		return getTableName();
	}

	@Override
	public EntityManager getEntityManager() {
		return mEM;
	}

	// ##################################################################################################################################
	// ##################################################################################################################################
	// ##################################################################################################################################
	@Override
	public T create(final T t) {
		return createAny(t);
	}

	@Override
	public <U> U createAny(final U u) {
		// persist alone may delay the INSERT; flush forces it now so that generated ids and
		// defaults exist, and refresh then loads them into u. flush needs an active transaction,
		// otherwise TransactionRequiredException is thrown.
		mEM.persist(u);
		mEM.flush();
		mEM.refresh(u);
		return u;
	}

	// ##################################################################################################################################
	// ##################################################################################################################################
	// ##################################################################################################################################
	@Override
	public T find(final long pID) throws JcXEntityNotFoundException {
		// Delegates with a null default, so a missing row surfaces as JcXEntityNotFoundException.
		final T ret = find(pID, null);
		if (ret == null) throw new JcXEntityNotFoundException(getTableName() + " with ID " + pID + " cannot be found!");
		return ret;
	}

	@Override
	public T findNullable(final long pID) throws JcXEntityNotFoundException {
		// Id 0 is treated as no reference and gives null; any other missing id still throws.
		if (pID == 0) return null;
		return find(pID);
	}

	@Override
	public T find(final long pID, final T pDefault) {
		// EntityManager.find returns the instance already managed in the persistence context if
		// there is one, without reloading it from the database.
		final T ret = mEM.find(mType, pID);
		if (ret == null) return pDefault;
		return ret;
	}

	@Override
	public T find(final Long pID, final T pDefault) {
		if (pID == null) return pDefault;
		return find(pID.longValue(), pDefault);
	}

	@Override
	public T findCreate(final long pID) throws InstantiationException, IllegalAccessException {
		final T item = find(pID, null);
		if (item != null) return item;
		// Needs a public no-argument constructor. pID is never set on the new instance, so its id
		// is whatever persisting assigns.
		final T item2 = mType.newInstance();
		return create(item2);
	}

	@Override
	public T findCreate(final Long pID) throws InstantiationException, IllegalAccessException {
		// A null id creates and persists a new entity.
		if (pID == null) {
			final T item2 = mType.newInstance();
			return create(item2);
		}
		return findCreate(pID.longValue());
	}

	// ##################################################################################################################################
	// ##################################################################################################################################
	// ##################################################################################################################################
	@Override
	public List<T> findAll(final String pColName, final Object pValue, final boolean pCaseSensitive) {
		final String lower = pCaseSensitive ? "" : "LOWER";
		// Example: with pColName name and pCaseSensitive false, the query is SELECT i FROM Person
		// i WHERE LOWER(i.name)=LOWER(:val1); with true, the prefixes are empty, giving
		// (i.name)=(:val1). pColName is pasted into the JPQL text and must be a valid attribute
		// path; only the value is bound.
		final String queryString = new StringBuilder().append("SELECT i FROM ").append(getTableName()).append(" i WHERE ").append(lower).append("(i.").append(pColName).append(")=").append(lower).append("(:val1)").toString();
		final TypedQuery<T> query = mEM.createQuery(queryString, mType);
		query.setParameter("val1", pValue);
		return query.getResultList();
	}

	@Override
	public List<T> findAll(final String pColName, final Object pValue) {
		// Plain equality without parentheses; the long overload below also ends here with a boxed
		// Long.
		final String queryString = new StringBuilder().append("SELECT i FROM ").append(getTableName()).append(" i WHERE i.").append(pColName).append("=:val1").toString();
		final TypedQuery<T> query = mEM.createQuery(queryString, mType);
		query.setParameter("val1", pValue);
		return query.getResultList();
	}

	@Override
	public List<T> findAll(final String pColName, final String pValue, final boolean pCaseSensitive) {
		// The cast selects the Object overload instead of this method calling itself.
		return findAll(pColName, (Object) pValue, pCaseSensitive);
	}

	@Override
	public List<T> findAll(final String pColName, final String pValue) {
		return findAll(pColName, pValue, true);
	}

	@Override
	public List<T> findAll(final String pColName, final long pValue) {
		return findAll(pColName, Long.valueOf(pValue));
	}

	/**
	 * queries by the field name of the entity and returns all matching
	 */
	@Override
	public List<T> findAllByFieldName(final String pFieldName, final Object pValue, final boolean pCaseSensitive) {
		// The field is looked up reflectively on mType through JcUClass, and its declared name
		// becomes the attribute path given to findAll.
		final Field field = JcUClass.getFieldByName(mType, pFieldName);
		return findAll(field.getName(), pValue, pCaseSensitive);

	}

	@Override
	public List<T> findAllByFieldName(final String pFieldName, final Object pValue) {
		return findAllByFieldName(pFieldName, pValue, true);
	}

	@Override
	public List<T> findWhereContains(final String pColName, final String pValue, final boolean pCaseSensitive) {
		final String lower = pCaseSensitive ? "" : "LOWER";
		final String queryString = new StringBuilder().append("SELECT i FROM ").append(getTableName()).append(" i").append(" WHERE ").append(lower).append("(i.").append(pColName).append(") LIKE ").append(lower).append("(:val1)").toString();
		final TypedQuery<T> query = mEM.createQuery(queryString, mType);
		// The value is wrapped as %value%, so ann becomes %ann% and matches Joanna. Any % or _
		// inside pValue is not escaped and also acts as a LIKE wildcard.
		query.setParameter("val1", new StringBuilder().append("%").append(pValue).append("%").toString());
		return query.getResultList();
	}

	@Override
	public List<T> findWhereContains(final String pColName, final String pValue) {
		return findWhereContains(pColName, pValue, true);
	}

	// ##################################################################################################################################
	// ##################################################################################################################################
	// ##################################################################################################################################
	private List<T> tryGetAll() {
		try {
			final String tableName = getTableName();
			// First attempt: JPQL on the entity name.
			final TypedQuery<T> query = mEM.createQuery(new StringBuilder().append("SELECT i FROM ").append(tableName).append(" i").toString(), mType);
			return query.getResultList();

		} catch (final Exception e) {
			System.out.println("INTERNAL ERROR on direct query: " + e);
			try {
				// The JPQL failure is only printed, and the same read is retried as native SQL on
				// the @Table name, mapping rows back to mType. If that also fails, its exception
				// is rethrown.
				final String nativeTableName = getNativeTableName();
				final Query query = mEM.createNativeQuery(new StringBuilder().append("SELECT * FROM ").append(nativeTableName).append(" i").toString(), mType); // in case tablename and classname differ
				final List<T> ret = query.getResultList();
				return ret;

			} catch (final Exception e1) {
				System.out.println("INTERNAL ERROR on native query: " + e1);
				throw e1;
			}

		}
	}

	@Override
	public List<T> getAll() {
		final List<T> ret = tryGetAll();
		return ret;
	}

	@Override
	public List<Long> getAllIds() {
		// Expects an attribute named id whose values are Long.
		final TypedQuery<Long> query = mEM.createQuery(new StringBuilder().append("SELECT i.id FROM ").append(getTableName()).append(" i").toString(), Long.class);
		return query.getResultList();
	}

	@Override
	public List<T> getByIds(final Collection<Long> pIds) {
		if (pIds == null || pIds.isEmpty()) return new ArrayList<>();	// "WHERE i.id=" without an id is no valid JPQL
		final String tableName = getTableName();
		// With the ids joined by this separator, ids 4 and 7 yield WHERE i.id=4 OR i.id=7; the ids
		// are written into the query text rather than bound.
		final String orList = JcStringBuilder.buildFromIterable(" OR i.id=", pIds);
		final TypedQuery<T> query = mEM.createQuery(new StringBuilder().append("SELECT i FROM ").append(tableName).append(" i WHERE i.id=").append(orList).toString(), mType);
		return query.getResultList();
	}

	// ##################################################################################################################################
	// ##################################################################################################################################
	// ##################################################################################################################################
	@Override
	public T update(final T t) throws IllegalArgumentException, TransactionRequiredException {
		// merge returns the managed copy, and a detached t itself stays unmanaged, so callers must
		// keep the returned instance.
		return mEM.merge(t);
	}

	@Override
	public void updateProperties(final T pItem, final Map<String, String[]> pMatches) {}

	@Override
	public T updateItem(final Map<String, String[]> pMatches, final long pID) throws InstantiationException, IllegalAccessException {
		// Loads the entity or creates a new one, then applies the request values to it.
		final T item = findCreate(pID);
		updateProperties(item, pMatches);
		return item;
	}

	/**
	 * Method for mass updating entities from the indexed entries of pEntityParamName in the parameter map; each entry is converted into a matching properties map
	 */
	@Override
	public ArrayList<T> updateItems(final String pEntityParamName, final Map<String, String[]> map) throws InstantiationException, IllegalAccessException {
		final ArrayList<T> updatedItems = new ArrayList<>();
		// Entries are read for index 0, 1, 2 and so on. The loop ends at the first index whose map
		// is empty, so entries after such an index are never read.
		for (int i = 0;; i++) {
			final HashMap<String, String[]> matches = UHttpParams.getAllEntries(map, pEntityParamName, i, mType);
			if (matches.size() < 1) return updatedItems;

			final String[] idSA = matches.get("id");
			// A missing id entry maps to 0, for which findCreate creates a new entity unless a row
			// with id 0 exists. A non-numeric id throws NumberFormatException and stops the loop.
			final long id = (idSA == null) ? 0 : Long.parseLong(idSA[0]);
			final T item = updateItem(matches, id);
			updatedItems.add(item);
		}
	}

	// ##################################################################################################################################
	// ##################################################################################################################################
	// ##################################################################################################################################
	@Override
	public T refresh(final T t) {
		// Overwrites t's state from the database; t must be managed, otherwise
		// EntityManager.refresh throws IllegalArgumentException.
		mEM.refresh(t);
		return t;
	}

	@Override
	public T merge(final T t) {
		return mEM.merge(t);
	}

	// ##################################################################################################################################
	// ##################################################################################################################################
	// ##################################################################################################################################
	@Override
	public T delete(final long pID) throws JcXEntityNotFoundException {
		// find(long) throws JcXEntityNotFoundException before remove is reached; the returned
		// instance is now in removed state.
		final T ref = find(pID);
		mEM.remove(ref);
		return ref;
	}

	@Override
	public T delete_noEx(final long pID) {
		// A missing row gives null instead of an exception.
		final T ref = find(pID, null);
		if (ref != null) {
			mEM.remove(ref);
		}
		return ref;
	}

	// ##################################################################################################################################
	// ##################################################################################################################################
	// ##################################################################################################################################
	@Override
	public long countAll() {
		final String queryString = new StringBuilder().append("SELECT count(o) from ").append(getTableName()).append(" o").toString();
		final Query query = mEM.createQuery(queryString.toString());
		// JPQL count yields a Long, unboxed by this cast.
		return (long) query.getSingleResult();
	}

	@Override
	public Object getID(final T pItem) {
		// Reads the identifier through PersistenceUnitUtil, so the id attribute's name need not be
		// known.
		final Object id = mEM.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(pItem);
		return id;
	}

	@Override
	public long getIDLong(final T pItem) {
		// Throws ClassCastException if the id type is not Long, and NullPointerException if the
		// identifier is null.
		final Long id = (Long) getID(pItem);
		return id.longValue();
	}

	@Override
	public boolean contains(final T pItem) {
		return mEM.contains(pItem);
	}

	@Override
	public void detach(final T pItem) {
		mEM.detach(pItem);
	}

	// ##################################################################################################################################
	// ##################################################################################################################################
	// ##################################################################################################################################
	private List<T> getOverdueForAction(final int pDays, final String pDateVarname, final String pWarnVarname, final boolean pAddAlreadyWarned) {
		// Cutoff date from JcUDate.getSkippedWorkDays for now and pDays; rows whose date attribute
		// lies before it are selected.
		final Date checkDatesBefore = JcUDate.getSkippedWorkDays(new Date(), pDays);
		// The warned filter is added only when pAddAlreadyWarned is false and JcUString.isValid
		// accepts pWarnVarname. Example: dateVarname lastLogin, warnedVarname warned and false
		// give SELECT i FROM User i WHERE i.lastLogin < :thedate AND i.warned=FALSE.
		final String queryStringInset = (!pAddAlreadyWarned && JcUString.isValid(pWarnVarname, true)) ? " AND i." + pWarnVarname + "=FALSE" : "";
		final String queryString = new StringBuilder().append("SELECT i FROM ").append(getTableName()).append(" i WHERE i.").append(pDateVarname).append(" < :thedate").append(queryStringInset).toString();
		final TypedQuery<T> query = mEM.createQuery(queryString, mType);
		// TemporalType.DATE binds only the calendar date, so the time of day of the cutoff plays
		// no part.
		query.setParameter("thedate", checkDatesBefore, TemporalType.DATE);
		return query.getResultList();
	}

	@Override
	public List<T> getOverdueForDeletion(final boolean pAddAlreadyWarned) {
		// Day count and attribute names come from the entity class's annotation; an unannotated
		// type raises IllegalStateException instead of running a query.
		final EntityOverdueForDelete annot = mType.getAnnotation(EntityOverdueForDelete.class);
		if (annot == null) throw new IllegalStateException("Type '" + mType + "' not annotated with '" + EntityOverdueForDelete.class + "'!");
		return getOverdueForAction(annot.days(), annot.dateVarname(), annot.warnedVarname(), pAddAlreadyWarned);
	}

	@Override
	public List<T> getOverdueForUpdate(final boolean pAddAlreadyWarned) {
		// Same as above, with EntityOverdueForUpdate as the source.
		final EntityOverdueForUpdate annot = mType.getAnnotation(EntityOverdueForUpdate.class);
		if (annot == null) throw new IllegalStateException("Type '" + mType + "' not annotated with '" + EntityOverdueForUpdate.class + "'!");
		return getOverdueForAction(annot.days(), annot.dateVarname(), annot.warnedVarname(), pAddAlreadyWarned);
	}

	// ##################################################################################################################################
	// ##################################################################################################################################
	// ##################################################################################################################################
	@Deprecated
	@Override
	public String getFieldNameInDb(final String pFieldName, final String pDefault) {
		final ManagedType<T> meta = mEM.getMetamodel().managedType(mType);
		System.out.println("TemplateCRUD_Simple.getFieldNameInDb() attribs:");
		for (final Attribute<?, ?> attr : meta.getAttributes()) {
			System.out.println("\t - " + attr);
		}

		final Attribute<?, ?> attribute = meta.getAttribute(pFieldName); // TODO here must get @OverrideAnnot...
		System.out.println("name: " + attribute.getName());
		System.out.println("pat name: " + attribute.getJavaMember());

		final MapAttribute<?, ?, ?> map = meta.getMap(pFieldName);
		System.out.println("Map: " + map.getName());

		return null;
	}

	// ##################################################################################################################################
	// ##################################################################################################################################
	// ##################################################################################################################################
	@Override
	public long getSingleResultLong(final Query pQuery) {
		// The cast succeeds only when the single result is a Long; getSingleResult throws when
		// there is no row or more than one.
		return (long) pQuery.getSingleResult();
	}

	// ##################################################################################################################################
	// ##################################################################################################################################
	// ##################################################################################################################################
	public static String qValidString(final String pVarName) {
		// Example: i.email gives (i.email IS NOT NULL AND i.email <> ''), a condition for a
		// non-empty column. A name that JcUString.isValid rejects gives an empty string, which
		// adds nothing when appended to a query.
		if (!JcUString.isValid(pVarName, true)) return "";

		return new StringBuilder().append("(").append(pVarName).append(" IS NOT NULL AND ").append(pVarName).append(" <> '')").toString();
	}

}

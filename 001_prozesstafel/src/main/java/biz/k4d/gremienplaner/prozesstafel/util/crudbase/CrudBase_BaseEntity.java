/*
 * Extends the generic entity CRUD with queries for overdue entities. Field names come from the
 * EntityOverdueForDelete or EntityOverdueForUpdate annotation on the entity class. getOverdueFor*
 * builds a JPQL query for entities whose date field lies before a cutoff, optionally leaving out
 * already-warned ones and limiting results to one responsible user. markWarnedFor* sets the warned
 * flag on a set of IDs with one bulk update.
 */
package biz.k4d.gremienplaner.prozesstafel.util.crudbase;

import biz.valbezo.lib.jee.glassfish.entity._BaseEntity;
import biz.valbezo.lib.jee.glassfish.io.crud.TemplateCRUD_BaseEntity;
import biz.valbezo.lib.jee.glassfish.io.crud.annotations.EntityOverdueForDelete;
import biz.valbezo.lib.jee.glassfish.io.crud.annotations.EntityOverdueForUpdate;
import biz.k4d.gremienplaner.prozesstafel.entities.User;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.TemporalType;
import javax.persistence.TypedQuery;

import jc.lib.lang.date.JcUDate;
import jc.lib.lang.string.JcUString;

@Stateless
public abstract class CrudBase_BaseEntity<T extends _BaseEntity<T>> extends TemplateCRUD_BaseEntity<T> {

	public CrudBase_BaseEntity(Class<T> pClass) {
		super(pClass);
	}

	/**
	 * The cutoff is oCheckBeforeDate when given; otherwise JcUDate.getSkippedWorkDays computes it
	 * from the current date and pDays.
	 */
	private List<T> getOverdueForAction(int pDays, String pDateVarname, String pWarnVarname, boolean pAddAlreadyWarned, User oUser, Date oCheckBeforeDate) {
		final Date checkDatesBefore = (oCheckBeforeDate!=null) ? oCheckBeforeDate : JcUDate.getSkippedWorkDays(new Date(), pDays);

		// The warned filter is dropped when already-warned entities are wanted or when
		// JcUString.isValid rejects the warn field name. For example, with date field deleteDate,
		// warn field deleteWarned and a user, the query reads "SELECT i FROM <table> i WHERE
		// i.deleteDate < :thedate AND i.deleteWarned=FALSE AND :theUser MEMBER OF i.responsibles
		// ORDER BY i.deleteDate".
		final String insetWarned = pAddAlreadyWarned || !JcUString.isValid(pWarnVarname, true) ? "" : " AND i."+pWarnVarname+"=FALSE";
		final String insetUser	 = (oUser == null ) ? "" : " AND :theUser MEMBER OF i.responsibles";

		final String queryString = "SELECT i FROM "+getTableName()+" i WHERE i."+pDateVarname+" < :thedate"+insetWarned+insetUser+" ORDER BY i."+pDateVarname;
		final TypedQuery<T> query = mEM.createQuery( queryString, mType);
		// TemporalType.DATE binds only the date part of the cutoff, so the comparison ignores the
		// time of day.
		query.setParameter("thedate", checkDatesBefore, TemporalType.DATE);
		// theUser is bound only when the query text contains it, since JPA rejects a parameter
		// that the query does not declare.
		if (oUser != null) query.setParameter("theUser", oUser);
		return query.getResultList();
	}

	/**
	 * Throws IllegalStateException when the entity class lacks the annotation; the annotation
	 * supplies the day count and the field names.
	 */
	public List<T> getOverdueForDeletion(boolean pAddAlreadyWarned, User oUser, Date oCheckBeforeDate) {
		final EntityOverdueForDelete annot = mType.getAnnotation(EntityOverdueForDelete.class);
		if (annot == null) throw new IllegalStateException("Type '"+mType+"' not annotated with '"+EntityOverdueForDelete.class+"'!");
		return getOverdueForAction(annot.days(), annot.dateVarname(), annot.warnedVarname(), pAddAlreadyWarned, oUser, oCheckBeforeDate);
	}

	public List<T> getOverdueForUpdate(boolean pAddAlreadyWarned, User oUser, Date oCheckBeforeDate) {
		final EntityOverdueForUpdate annot = mType.getAnnotation(EntityOverdueForUpdate.class);
		if (annot == null) throw new IllegalStateException("Type '"+mType+"' not annotated with '"+EntityOverdueForUpdate.class+"'!");
		return getOverdueForAction(annot.days(), annot.dateVarname(), annot.warnedVarname(), pAddAlreadyWarned, oUser, oCheckBeforeDate);
	}

	private int markWarned(Collection<Long> pItemIDs, String pWarnVarname) {
		// Field and table names are joined into the query text; only the ID collection is passed
		// as a parameter.
		final String queryString = "UPDATE "+getTableName()+" AS i SET i."+pWarnVarname+"=TRUE WHERE i.id IN :idlist";
		final TypedQuery<T> query = mEM.createQuery( queryString, mType);
		query.setParameter("idlist", pItemIDs);
		// A JPQL bulk update bypasses the persistence context, so entities already loaded keep
		// their old flag value in memory; the number of updated rows is returned.
		int l = query.executeUpdate();
		return l;
	}

	/**
	 * Reads the warned field name from the delete annotation, and throws when it is missing; the
	 * updated row count is discarded.
	 */
	public void markWarnedForDeletion(Collection<Long> pItemIDs) {
		final EntityOverdueForDelete annot = mType.getAnnotation(EntityOverdueForDelete.class);
		if (annot == null) throw new IllegalStateException("Type '"+mType+"' not annotated with '"+EntityOverdueForDelete.class+"'!");
		markWarned(pItemIDs, annot.warnedVarname());
	}

	public void markWarnedForUpdate(Collection<Long> pItemIDs) {
		final EntityOverdueForUpdate annot = mType.getAnnotation(EntityOverdueForUpdate.class);
		if (annot == null) throw new IllegalStateException("Type '"+mType+"' not annotated with '"+EntityOverdueForUpdate.class+"'!");
		markWarned(pItemIDs, annot.warnedVarname());
	}

}

/*
 * Stateless EJB that returns the newest protocol entries, sorted by mDate in descending order and
 * capped at a count the caller gives.
 */
package biz.k4d.gremienplaner.prozesstafel.cruds;

import biz.k4d.gremienplaner.prozesstafel.entities.ProtocolEntry;
import biz.k4d.gremienplaner.prozesstafel.util.crudbase.CrudBase_BaseEntity;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.TypedQuery;

@Stateless
public class ProtocolEntryCRUD extends CrudBase_BaseEntity<ProtocolEntry>{
	
	public ProtocolEntryCRUD() {
		super(ProtocolEntry.class);
	}


	public List<ProtocolEntry> getAll_limited(int pLimit) {
		final String tableName = this.getTableName();
		final TypedQuery<ProtocolEntry> query = this.mEM.createQuery("SELECT i FROM "+tableName+" i ORDER BY i.mDate DESC", this.mType);
		// For example, a limit of 20 returns the 20 most recent entries; JPA rejects a negative
		// limit.
		query.setMaxResults(pLimit);

        return query.getResultList();
	}
}

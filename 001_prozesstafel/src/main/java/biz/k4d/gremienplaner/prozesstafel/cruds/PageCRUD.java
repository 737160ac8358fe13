/*
 * Stateless EJB that runs JPQL queries on Page entities, using the entity manager and table name
 * it inherits from its base class. Four methods match a given user against one of two collections
 * on a page, responsibles or localResponsibles, and either list the matching pages or count them.
 * The other methods list the users held in those collections, list pages whose collection is not
 * empty, or find the pages that use a given colour scheme. Each method builds and runs its own
 * query, so the methods can be called in any order.
 */
package biz.k4d.gremienplaner.prozesstafel.cruds;

import biz.k4d.gremienplaner.prozesstafel.entities.ColorScheme;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.util.crudbase.CrudBase_BaseEntity;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

@Stateless
public class PageCRUD extends CrudBase_BaseEntity<Page>{
	
	public PageCRUD() {
		super(Page.class);
	}

	public List<Page> getResponsibilitiesOf(User pUser){
		final TypedQuery<Page> query = this.mEM.createQuery("SELECT i FROM "+this.getTableName()+" i WHERE :theUser MEMBER OF i.responsibles", this.mType);
		query.setParameter("theUser", pUser);
		
		return query.getResultList();
	}
	
	public long countResponsibilitiesOf(User pUser){
		final Query query = this.mEM.createQuery("SELECT COUNT(i) FROM "+this.getTableName()+" i WHERE :theUser MEMBER OF i.responsibles");
		
		query.setParameter("theUser", pUser);
		
		// getSingleResultLong from the base class turns the COUNT result into the long that this
		// method returns.
		return this.getSingleResultLong(query);
	}
	
	public List<Page> getLocalResponsibilitiesOf(User pUser){
		final TypedQuery<Page> query = this.mEM.createQuery("SELECT i FROM "+this.getTableName()+" i WHERE :theUser MEMBER OF i.localResponsibles", this.mType);
		query.setParameter("theUser", pUser);
		
		return query.getResultList();
	}
	
	public long countLocalResponsibilitiesOf(User pUser){
		final Query query = this.mEM.createQuery("SELECT COUNT(i) FROM "+this.getTableName()+" i WHERE :theUser MEMBER OF i.localResponsibles");
			
		query.setParameter("theUser", pUser);
		
		return this.getSingleResultLong(query);
	}
	
	public List<User> getAllResponsibles(){
		// Selecting the collection path gives the users from all pages; the query has no DISTINCT,
		// so a user listed on several pages can appear more than once.
		TypedQuery<User> query = this.mEM.createQuery("SELECT i.responsibles FROM "+this.getTableName()+" i", User.class);
		List<User> list = query.getResultList();
		return list;
	}
	
	public List<User> getAllLocalResponsibles(){
		// Works like getAllResponsibles, but reads the localResponsibles collection.
		TypedQuery<User> query = this.mEM.createQuery("SELECT i.localResponsibles FROM "+this.getTableName()+" i", User.class);
		List<User> list = query.getResultList();
		return list;
	}
	
	public List<Page> findPagesReferencingColorscheme(ColorScheme pCS){
		// The bound colour scheme is compared by entity, so pages whose colorScheme is null never
		// match.
		TypedQuery<Page> query = this.mEM.createQuery("SELECT i FROM "+this.getTableName()+" i WHERE :pCS = i.colorScheme", this.mType);
		
		query.setParameter("pCS", pCS);
		
		final List<Page> lList = query.getResultList();
		return lList;
	}
	
	public List<Page> getAllWithResponsibles(){
		// IS NOT EMPTY keeps only pages that have at least one user in responsibles.
		TypedQuery<Page> query = this.mEM.createQuery("SELECT i FROM "+this.getTableName()+" i WHERE i.responsibles IS NOT EMPTY", this.mType);
		return query.getResultList();
	}
	
	public List<Page> getAllWithLocalResponsibles(){
		TypedQuery<Page> query = this.mEM.createQuery("SELECT i FROM "+this.getTableName()+" i WHERE i.localResponsibles IS NOT EMPTY", this.mType);
		return query.getResultList();
	}
}

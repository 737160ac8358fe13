/*
 * Stateless EJB for FeatureRequest entities that adds, to the inherited operations, a lookup of
 * all requests authored by a given user.
 */
package biz.k4d.gremienplaner.prozesstafel.cruds;

import biz.k4d.gremienplaner.prozesstafel.entities.FeatureRequest;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.util.crudbase.CrudBase_BaseEntity;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.TypedQuery;

@Stateless
public class FeatureRequestCRUD extends CrudBase_BaseEntity<FeatureRequest> {
  public FeatureRequestCRUD() { super(FeatureRequest.class); }
  
  /**
   * Compares the author reference by equality, so only requests whose author is pUser are
   * returned; an empty list means there are none.
   */
  public List<FeatureRequest> getAllOfUser(final User pUser) {
    final String s = "SELECT i FROM " + this.getTableName() +
                           " i WHERE i.author=:pUser";
    final TypedQuery<FeatureRequest> q = mEM.createQuery(s, this.mType);
    q.setParameter("pUser", pUser);
    return q.getResultList();
  }
}

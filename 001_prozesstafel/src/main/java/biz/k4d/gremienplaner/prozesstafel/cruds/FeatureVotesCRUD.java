/*
 * Stateless EJB that gives FeatureVotes entities the generic data-access operations of
 * CrudBase_BaseEntity and adds nothing.
 */
package biz.k4d.gremienplaner.prozesstafel.cruds;

import biz.k4d.gremienplaner.prozesstafel.entities.FeatureVotes;
import biz.k4d.gremienplaner.prozesstafel.util.crudbase.CrudBase_BaseEntity;

import javax.ejb.Stateless;

@Stateless
public class FeatureVotesCRUD extends CrudBase_BaseEntity<FeatureVotes> {
  public FeatureVotesCRUD() { super(FeatureVotes.class); }
}

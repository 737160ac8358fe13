/*
 * Stateless EJB that gives FeatureComment entities the generic data-access operations of
 * CrudBase_BaseEntity and adds nothing.
 */
package biz.k4d.gremienplaner.prozesstafel.cruds;

import biz.k4d.gremienplaner.prozesstafel.entities.FeatureComment;
import biz.k4d.gremienplaner.prozesstafel.util.crudbase.CrudBase_BaseEntity;

import javax.ejb.Stateless;

@Stateless
public class FeatureCommentCRUD extends CrudBase_BaseEntity<FeatureComment> {
  public FeatureCommentCRUD() { super(FeatureComment.class); }
}

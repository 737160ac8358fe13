/*
 * Stateless EJB that gives Feature entities the generic data-access operations of
 * CrudBase_BaseEntity and adds nothing.
 */
package biz.k4d.gremienplaner.prozesstafel.cruds;

import biz.k4d.gremienplaner.prozesstafel.entities.Feature;
import biz.k4d.gremienplaner.prozesstafel.util.crudbase.CrudBase_BaseEntity;

import javax.ejb.Stateless;

@Stateless
public class FeatureCRUD extends CrudBase_BaseEntity<Feature> {
  public FeatureCRUD() { super(Feature.class); }
}

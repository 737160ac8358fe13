/*
 * Stateless EJB that gives ColorScheme entities the generic data-access operations of
 * CrudBase_BaseEntity and adds nothing.
 */
package biz.k4d.gremienplaner.prozesstafel.cruds;

import biz.k4d.gremienplaner.prozesstafel.entities.ColorScheme;
import biz.k4d.gremienplaner.prozesstafel.util.crudbase.CrudBase_BaseEntity;

import javax.ejb.Stateless;

@Stateless
public class ColorSchemeDAO extends CrudBase_BaseEntity<ColorScheme> {
  public ColorSchemeDAO() { super(ColorScheme.class); }
}

/*
 * Stateless EJB that gives ColorSchemeEntry entities the generic data-access operations of
 * CrudBase_BaseEntity and adds nothing.
 */
package biz.k4d.gremienplaner.prozesstafel.cruds;

import biz.k4d.gremienplaner.prozesstafel.entities.ColorSchemeEntry;
import biz.k4d.gremienplaner.prozesstafel.util.crudbase.CrudBase_BaseEntity;

import javax.ejb.Stateless;

@Stateless
public class ColorSchemeEntryDAO extends CrudBase_BaseEntity<ColorSchemeEntry> {
  public ColorSchemeEntryDAO() { super(ColorSchemeEntry.class); }
}

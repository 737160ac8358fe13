/*
 * Stateless EJB that reads configuration options by key.
 */
package biz.k4d.gremienplaner.prozesstafel.cruds;

import biz.k4d.gremienplaner.prozesstafel.entities.Option;
import biz.k4d.gremienplaner.prozesstafel.util.crudbase.CrudBase_BaseEntity;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.TypedQuery;

@Stateless
public class OptionCRUD extends CrudBase_BaseEntity<Option> {
  public OptionCRUD() { super(Option.class); }
  
  /**
   * Returns the first Option whose optionKey equals pKey, or null when none exists. When several
   * rows share a key, the query has no ORDER BY, so the database decides which row comes first.
   */
  public Option getOption(final String pKey) {
    final TypedQuery<Option> q = mEM.createQuery("SELECT i FROM " + this.getTableName() + " i"
                                                     + " WHERE i.optionKey = :pKey",
                                                 mType);
    q.setParameter("pKey", pKey);
    final List<Option> options = q.getResultList();
    if ((options == null) || options.size() < 1) return null;
    return options.get(0);
  }
  
}

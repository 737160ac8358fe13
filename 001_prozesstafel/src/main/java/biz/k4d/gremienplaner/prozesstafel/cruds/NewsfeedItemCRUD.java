/*
 * Stateless EJB that fetches the newsfeed items a user has not yet seen.
 */
package biz.k4d.gremienplaner.prozesstafel.cruds;

import biz.k4d.gremienplaner.prozesstafel.entities.NewsfeedItem;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.util.crudbase.CrudBase_Simple;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.TypedQuery;

@Stateless
public class NewsfeedItemCRUD extends CrudBase_Simple<NewsfeedItem> {
  public NewsfeedItemCRUD() { super(NewsfeedItem.class); }
  
  /**
   * Items with an id above pUser.getLatestNewsfeedItemId() are returned; for a last-seen id of 5,
   * items 6 and up qualify. Each item also needs title, titleEN, text and textEN all non-null and
   * non-empty, so partly translated items stay hidden.
   */
  public List<NewsfeedItem> getAllNewForUser(final User pUser) {
    final String s = "SELECT i FROM " + this.getTableName() + " i "
                         + "WHERE i.id > :userLastSeenId "
                         + "AND i.title <> '' AND i.title IS NOT NULL "
                         + "AND i.titleEN <> '' AND i.titleEN IS NOT NULL "
                         + "AND i.text <> '' AND i.text IS NOT NULL "
                         + "AND i.textEN <> '' AND i.textEN IS NOT NULL ";
    final TypedQuery<NewsfeedItem> q = mEM.createQuery(s, this.mType);
    q.setParameter("userLastSeenId", pUser.getLatestNewsfeedItemId());
    List<NewsfeedItem> res = q.getResultList();
    return res;
  }
}

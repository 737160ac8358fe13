/*
 * Stateless EJB that runs JPQL queries over Box entities through the entity manager and type
 * inherited from CrudBase_BaseEntity. Each public method builds its query around the entity name
 * from getTableName, binds its parameters, and returns the list, count or single row directly. No
 * state is kept between calls. The queries cover responsibility lookups by user, free-text search
 * across a box and the names of its linked targets, tree navigation through mParentBox, and date
 * checks for boxes that lack responsibles or have not been edited. The two unassigned-overdue
 * variants share one private helper and differ only in which date attribute it compares.
 */
package biz.k4d.gremienplaner.prozesstafel.cruds;

import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.VirtualBox;
import biz.k4d.gremienplaner.prozesstafel.util.EDefaultBoxes;
import biz.k4d.gremienplaner.prozesstafel.util.ULink;
import biz.k4d.gremienplaner.prozesstafel.util.crudbase.CrudBase_BaseEntity;

import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.Query;
import javax.persistence.TemporalType;
import javax.persistence.TypedQuery;

import jc.lib.lang.date.JcUDate;

@Stateless
public class BoxCRUD extends CrudBase_BaseEntity<Box> {
  /**
   * Passes Box.class up so that mType and the table name used in every query refer to Box.
   */
  public BoxCRUD() { super(Box.class); }
  
  /**
   * Lists the non-trashed boxes whose responsibles collection contains pUser. MEMBER OF tests
   * collection membership without a join, so each box appears at most once.
   */
  public List<Box> getResponsibilitiesOf(final User pUser) {
    final TypedQuery<Box> q = mEM.createQuery("SELECT i FROM " + this.getTableName() + " i" +
                                                  " WHERE i.isTrashed = FALSE" +
                                                  " AND :pUser MEMBER OF i.responsibles",
                                              this.mType);
    q.setParameter("pUser", pUser);
    final List<Box> responsibilities = q.getResultList();
    return responsibilities;
  }
  
  /**
   * Uses the same WHERE clause as getResponsibilitiesOf, so the count equals that list's size;
   * change both together.
   */
  public long countResponsibilitiesOf(final User pUser) {
    final Query q = mEM.createQuery("SELECT count(i) FROM " + this.getTableName() + " i" +
                                      " WHERE i.isTrashed = FALSE" +
                                      " AND :theUser MEMBER OF i.responsibles");
    q.setParameter("theUser", pUser);
    final long res = this.getSingleResultLong(q);
    return res;
  }
  
  /**
   * Returns up to pLimit boxes ordered by nextDate ascending, so the earliest dates come first. No
   * trashed or user filter is applied.
   */
  public List<Box> getLatestResponsibilities(int pLimit) {
    final TypedQuery<Box> q = mEM.createQuery("SELECT i FROM " + this.getTableName() + " i ORDER BY nextDate ASC", this.mType);
    q.setMaxResults(pLimit);
    final List<Box> res = q.getResultList();
    return res;
  }
  
  /**
   * GROUP BY on the whole hashTags string returns each distinct stored value once; a box's tag
   * string is not split into single tags here.
   */
  public List<String> getAllHashtags() {
    final TypedQuery<String> q = mEM.createQuery("SELECT i.hashTags FROM " + this.getTableName() + " i" +
                                                     " WHERE i.hashTags IS NOT NULL" +
                                                     " GROUP BY i.hashTags", String.class);
    final List<String> res = q.getResultList();
    return res;
  }
  
  /**
   * Case-insensitive substring search: pFilter is lowercased and wrapped in %, e.g. "Rat" becomes
   * "%rat%". The pattern is compared with the box's name, the names of its linkTo, diva and
   * vtsLink targets, and its hashTags.
   */
  public List<Box> filter(final String pFilter, final String pLang) {
    //TODO allow filtering for isTrashed, isLocked, isVisibleToOthers
    final String checkLang = ULink.getLangFilterQuerySuffix(pLang);
    final String s = "SELECT i FROM " + this.getTableName() + " i" +
                         " LEFT JOIN i.linkTo lt LEFT JOIN i.diva dv LEFT JOIN i.vtsLink vl" +
                         " WHERE lower(i.name" + checkLang + ") LIKE :filter" +
                         " OR lower(lt.name" + checkLang + ") LIKE :filter" +
                         " OR lower(dv.name" + checkLang + ") LIKE :filter" +
                         " OR lower(vl.name" + checkLang + ") LIKE :filter" +
                         " OR lower(i.hashTags) LIKE :filter" +
                         "";
    final TypedQuery<Box> q = mEM.createQuery(s, mType);
    q.setParameter("filter", "%" + (pFilter == null ? null : pFilter.toLowerCase()) + "%");
    final List<Box> res = q.getResultList();
    return res;
  }
  
  /**
   * Finds the box whose virtualBoxes collection contains pVirtualBox. getSingleResult throws
   * NoResultException when no box does and NonUniqueResultException when several do.
   */
  public Box findParentBoxOfVirtualBox(final VirtualBox pVirtualBox) {
    final TypedQuery<Box> q = mEM.createQuery("SELECT i FROM " + this.getTableName() + " i"
                                                  + " WHERE :theVBox MEMBER OF i.virtualBoxes",
                                              this.mType);
    q.setParameter("theVBox", pVirtualBox);
    final Box potParentBox = q.getSingleResult();
    return potParentBox;
  }
  
  public List<Box> getDeeplyNestedBoxes() {
    final String s = "SELECT i FROM " + this.getTableName() + " i"
                         + " WHERE i.mParentBox.mParentBox.mParentBox IS NOT NULL";
    final TypedQuery<Box> q = mEM.createQuery(s, this.mType);
    final List<Box> res = q.getResultList();
    return res;
  }
  
  /**
   * Gets all Timed Boxes that are not assigned to anyone
   *
   */
  public List<Box> getTimedBoxesWithoutResponsibles() {
    // A box counts as timed when either nextDate or deleteDate is set; IS EMPTY tests the
    // responsibles collection itself.
    final String s = "SELECT i FROM " + this.getTableName() + " i" +
                         " WHERE ((i.nextDate IS NOT NULL) OR (i.deleteDate IS NOT NULL))" +
                         " AND (i.responsibles IS EMPTY)";
    final TypedQuery<Box> q = mEM.createQuery(s, this.mType);
    final List<Box> boxes = q.getResultList();
    return boxes;
  }
  
  /**
   * Gets Boxes whose last edit was before pBeforeDate, that do not have a due date,
   * but have responsibles, and have no SubBoxes
   *
   * @param pBeforeDate
   *
   */
  public List<Box> getOldUntimedBoxesWithResponsibles(final Date pBeforeDate) {
    // Only leaf boxes qualify, because IS EMPTY on subBoxes excludes any box with children. The
    // comparison with lastEditUpdate is strict.
    final String s = "SELECT i FROM " + this.getTableName() + " i" +
                         " WHERE i.lastEditUpdate < :pBeforeDate" +
                         " AND i.nextDate IS NULL" +
                         " AND i.responsibles IS NOT EMPTY" +
                         " AND i.subBoxes IS EMPTY";
    final TypedQuery<Box> q = mEM.createQuery(s, this.mType);
    q.setParameter("pBeforeDate", pBeforeDate);
    final List<Box> boxes = q.getResultList();
    return boxes;
  }
  
  /**
   * Shared by the deletion and update variants. pVariableName is spliced into the JPQL as the date
   * attribute, so it must name a Date field of Box. The cut-off is JcUDate.getSkippedWorkDays
   * applied to the current date and pWarnWorkDaysBefore.
   */
  private List<Box> getUnassignedOverdueForAction(final int pWarnWorkDaysBefore, final String pVariableName) {
    final Date checkDateBefore = JcUDate.getSkippedWorkDays(new Date(), pWarnWorkDaysBefore);
    final String s = "SELECT i FROM " + this.getTableName() + " i" +
                         " WHERE i." + pVariableName + " < :checkDateBefore" +
                         " AND (i.name IS NOT NULL OR i.nameEN IS NOT NULL)" +
                         " AND i.responsibles IS EMPTY" +
                         "";
    final TypedQuery<Box> q = mEM.createQuery(s, this.mType);
    // TemporalType.DATE binds only the calendar date, so the time of day of the computed cut-off
    // does not affect the comparison.
    q.setParameter("checkDateBefore", checkDateBefore, TemporalType.DATE);
    final List<Box> boxes = q.getResultList();
    return boxes;
  }
  
  public List<Box> getUnassignedOverdueForDeletion(final int pWarnWorkDaysBefore) {
    return getUnassignedOverdueForAction(pWarnWorkDaysBefore, "deleteDate");
  }
  
  public List<Box> getUnassignedOverdueForUpdate(final int pWarnWorkDaysBefore) {
    return getUnassignedOverdueForAction(pWarnWorkDaysBefore, "nextDate");
  }
  
  /**
   * Returns every box whose name equals EDefaultBoxes.MEINE_ARBEITSWELT.NAME. The result is a list
   * because several boxes can carry that name.
   */
  public List<Box> getAllMeineArbeitswelt() {
    final String s = "SELECT i FROM " + this.getTableName() + " i" +
                         " WHERE i.name = :pMAW";
    final TypedQuery<Box> q = mEM.createQuery(s, this.mType);
    q.setParameter("pMAW", EDefaultBoxes.MEINE_ARBEITSWELT.NAME);
    return q.getResultList();
  }
  
  /**
   * Returns only direct children, i.e. boxes whose mParentBox is pParentBox; grandchildren are not
   * included.
   */
  public List<Box> getAllBoxesPointingParentToThis(final Box pParentBox) {
    final String s = "SELECT i FROM " + this.getTableName() + " i" +
                           " WHERE i.mParentBox = :pParentBox";
    final TypedQuery<Box> q = mEM.createQuery(s, this.mType);
    q.setParameter("pParentBox", pParentBox);
    return q.getResultList();
  }
  
  /**
   * Returns any box with at least one responsible, whether trashed or not.
   */
  public List<Box> getAllWithResponsibles() {
    final TypedQuery<Box> q = mEM.createQuery("SELECT i FROM " + this.getTableName() + " i WHERE i.responsibles IS NOT EMPTY", this.mType);
    return q.getResultList();
  }
  
}

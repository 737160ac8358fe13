/*
 * Stateless EJB that runs JPQL queries over Link entities, where each link has a single
 * responsible user rather than a collection. Besides responsibility lookups and free-text search,
 * it finds links whose configured date has passed. getOverdueForDeletion and getOverdueForUpdate
 * read the attribute names and the day count from annotations on the entity class and pass them to
 * one private helper. That helper assembles the query with optional warned-flag and user
 * conditions. Further methods collect links with any non-empty name or URL column, per-language
 * URL lists, and unassigned overdue links, each built on the getTableName result with no state
 * kept between calls.
 */
package biz.k4d.gremienplaner.prozesstafel.cruds;

import biz.valbezo.lib.jee.glassfish.io.crud.annotations.EntityOverdueForDelete;
import biz.valbezo.lib.jee.glassfish.io.crud.annotations.EntityOverdueForUpdate;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.util.ULink;
import biz.k4d.gremienplaner.prozesstafel.util.crudbase.CrudBase_BaseEntity;

import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.Query;
import javax.persistence.TemporalType;
import javax.persistence.TypedQuery;

import jc.lib.lang.date.JcUDate;
import jc.lib.lang.string.JcUString;

@Stateless
public class LinkCRUD extends CrudBase_BaseEntity<Link> {
  public LinkCRUD() { super(Link.class); }
  
  /**
   * Matches links whose single responsible field equals pUser, using equality rather than
   * collection membership.
   */
  public List<Link> getResponsibilitiesOf(final User pUser) {
    final TypedQuery<Link> q = mEM.createQuery("SELECT i FROM " + this.getTableName() + " i"
                                                   + " WHERE :theUser = i.responsible",
                                               this.mType);
    q.setParameter("theUser", pUser);
    final List<Link> responsibilities = q.getResultList();
    return responsibilities;
  }
  
  /**
   * Uses the same condition as getResponsibilitiesOf; getSingleResultLong turns the COUNT row into
   * a long.
   */
  public long countResponsibilitiesOf(final User pUser) {
    final Query q = mEM.createQuery("SELECT COUNT(i) FROM " + this.getTableName() + " i"
                                        + " WHERE :theUser = i.responsible");
    q.setParameter("theUser", pUser);
    final long res = getSingleResultLong(q);
    return res;
  }
  
  /**
   * Returns up to pLimit links, earliest nextDate first, with no filter on responsible or
   * validity.
   */
  public List<Link> getLatestResponsibilities(int pLimit) {
    final TypedQuery<Link> q = mEM.createQuery("SELECT i FROM " + this.getTableName() + " i ORDER BY nextDate ASC", this.mType);
    q.setMaxResults(pLimit);
    final List<Link> res = q.getResultList();
    return res;
  }
  
  /**
   * Returns each distinct hashTags string once, via GROUP BY on the full stored value.
   */
  public List<String> getAllHashtags() {
    final TypedQuery<String> q = mEM.createQuery("SELECT i.hashTags FROM " + this.getTableName() + " i" +
                                                     " WHERE i.hashTags IS NOT NULL" +
                                                     " GROUP BY i.hashTags", String.class);
    final List<String> res = q.getResultList();
    return res;
  }
  
  /**
   * Lowercased substring search over name, link, diva and vtsLink in the language chosen by the
   * suffix for pLang, plus hashTags. For "Wiki" the bound pattern is "%wiki%". These are columns
   * of the link itself, so no joins are needed.
   */
  public List<Link> filter(final String pFilter, final String pLang) {
    final String checkLang = ULink.getLangFilterQuerySuffix(pLang);
    final String s = "SELECT i FROM " + this.getTableName() + " i" +
                         " WHERE lower(i.name" + checkLang + ") LIKE :filter" +
                         " OR lower(i.link" + checkLang + ") LIKE :filter" +
                         " OR lower(i.diva" + checkLang + ") LIKE :filter" +
                         " OR lower(i.vtsLink" + checkLang + ") LIKE :filter" +
                         " OR lower(i.hashTags) LIKE :filter" +
                         "";
    final TypedQuery<Link> q = mEM.createQuery(s, mType);
    q.setParameter("filter", "%" + (pFilter == null ? null : pFilter.toLowerCase()) + "%");
    final List<Link> res = q.getResultList();
    return res;
  }
  
  /**
   * Generic for DeleteDate, UpdateDate
   *
   * @param oUser only Links this user is responsible for, or null for all
   * @param oCheckBeforeDate Entity check date, or null to count pDays work days from today
   */
  private List<Link> getOverdueForAction(final int pDays, final String pDateVarname, final String pWarnVarname, final boolean pAddAlreadyWarned, final User oUser, final Date oCheckBeforeDate) {
    // With no caller-supplied check date, the cut-off is JcUDate.getSkippedWorkDays applied to the
    // current date and pDays. A given oCheckBeforeDate is used as is.
    final Date checkDatesBefore = oCheckBeforeDate == null ? JcUDate.getSkippedWorkDays(new Date(), pDays) : oCheckBeforeDate;
    // The warned flag is tested only when already-warned links are to be excluded and
    // JcUString.isValid accepts pWarnVarname. For example, pAddAlreadyWarned false with a warned
    // name "x" adds " AND i.x=FALSE", while true adds nothing.
    final String insetWarned = pAddAlreadyWarned || (!JcUString.isValid(pWarnVarname, true)) ? "" : " AND i." + pWarnVarname + "=FALSE";
    // The :theUser placeholder appears only when oUser is set, so it is bound below under exactly
    // the same condition. Binding it without the placeholder, or leaving it unbound, would make
    // the query fail.
    final String insetUser = oUser == null ? "" : " AND i.responsible=:theUser";
    final String s = "SELECT i FROM " + this.getTableName() + " i" +
                         " WHERE i." + pDateVarname + " < :thedate" +
                         " AND (" + qValidString("i.name") + " OR " + qValidString("i.nameEN") + ")" +
                         insetWarned +
                         insetUser +
                         " ORDER BY i." + pDateVarname;
    final TypedQuery<Link> q = mEM.createQuery(s, this.mType);
    // DATE temporal type compares calendar dates only, ignoring the time of the cut-off.
    q.setParameter("thedate", checkDatesBefore, TemporalType.DATE);
    if (oUser != null) q.setParameter("theUser", oUser);
    final List<Link> res = q.getResultList();
    return res;
  }
  
  @Override
  public List<Link> getOverdueForDeletion(final boolean pAddAlreadyWarned, final User oUser, final Date oCheckBeforeDate) {
    final EntityOverdueForDelete annot = mType.getAnnotation(EntityOverdueForDelete.class);
    if (annot == null) throw new IllegalStateException("Type '" + this.mType + "' not annotated with '" + EntityOverdueForDelete.class + "'!");
    return getOverdueForAction(annot.days(), annot.dateVarname(), annot.warnedVarname(), pAddAlreadyWarned, oUser, oCheckBeforeDate);
  }
  
  @Override
  public List<Link> getOverdueForUpdate(final boolean pAddAlreadyWarned, final User oUser, final Date oCheckBeforeDate) {
    final EntityOverdueForUpdate annot = mType.getAnnotation(EntityOverdueForUpdate.class);
    if (annot == null) throw new IllegalStateException("Type '" + this.mType + "' not annotated with '" + EntityOverdueForUpdate.class + "'!");
    return getOverdueForAction(annot.days(), annot.dateVarname(), annot.warnedVarname(), pAddAlreadyWarned, oUser, oCheckBeforeDate);
  }
  
  /**
   * Gets all Timed Links that are not assigned to anyone
   *
   */
  public List<Link> getTimedLinksWithoutResponsibles() {
    // A link qualifies only if one name column differs from '' and nextUpdate or deleteDate is
    // set; responsible IS NULL selects the unassigned ones. A NULL column never satisfies <> '',
    // so the name test needs a non-null, non-empty value.
    final String s = "SELECT i FROM " + this.getTableName() + " i" +
                         " WHERE ((i.name <> '') OR (i.nameEN <> ''))" +
                         " AND ((i.nextUpdate IS NOT NULL) OR (i.deleteDate IS NOT NULL))" +
                         " AND (i.responsible IS NULL)";
    final TypedQuery<Link> q = mEM.createQuery(s, this.mType);
    final List<Link> links = q.getResultList();
    return links;
  }
  
  /**
   * Searches for Links with non-empty values
   */
  public List<Link> getAllValidLinks() {
    // A link is valid when any of its eight language-specific name, link, diva or vtsLink columns
    // holds a non-empty string. NULL values fail <> '' and so do not count.
    final StringBuilder s = new StringBuilder("SELECT o from " + this.getTableName() + " o")
                                .append(" WHERE o.name<>''")
                                .append(" OR o.nameEN<>''")
                                .append(" OR o.link<>''")
                                .append(" OR o.linkEN<>''")
                                .append(" OR o.diva<>''")
                                .append(" OR o.divaEN<>''")
                                .append(" OR o.vtsLink<>''")
                                .append(" OR o.vtsLinkEN<>''");
    final TypedQuery<Link> t = mEM.createQuery(s.toString(), mType);
    return t.getResultList();
  }
  
  /**
   * @return The amount of valid Links in the db
   */
  public long countValidLinks() {
    // Uses the same eight-column condition as getAllValidLinks, so the count equals that list's
    // size. JPQL COUNT yields a Long, hence the cast.
    final StringBuilder s = new StringBuilder("SELECT count(o) from " + this.getTableName() + " o")
                                .append(" WHERE o.name<>''")
                                .append(" OR o.nameEN<>''")
                                .append(" OR o.link<>''")
                                .append(" OR o.linkEN<>''")
                                .append(" OR o.diva<>''")
                                .append(" OR o.divaEN<>''")
                                .append(" OR o.vtsLink<>''")
                                .append(" OR o.vtsLinkEN<>''");
    final Query t = mEM.createQuery(s.toString());
    return (Long) t.getSingleResult();
  }
  
  /**
   * pLangID is spliced in both as the selected attribute and in the filter, returning that
   * column's non-empty values. The public callers pass "link" or "linkEN". There is no DISTINCT,
   * so a URL repeats once per link that holds it.
   */
  private List<String> getAll_lang_Links(final String pLangID) {
    final String s = "SELECT o." + pLangID + " from " + this.getTableName() + " o"
                         + " WHERE o." + pLangID + "<>''";
    final TypedQuery<String> t = mEM.createQuery(s, String.class);
    return t.getResultList();
  }
  
  public List<String> getAllValidDELinks() { return getAll_lang_Links("link"); }
  
  public List<String> getAllValidENLinks() { return getAll_lang_Links("linkEN"); }
  
  /**
   * The cut-off comes from getSkippedWorkDays on the current date and pWarnWorkDaysBefore, and
   * unassigned means responsible IS NULL. Unlike getOverdueForAction, there is no warned flag, no
   * ordering and no caller-supplied date.
   */
  private List<Link> getUnassignedOverdueForAction(final int pWarnWorkDaysBefore, final String pVariableName) {
    final Date checkDateBefore = JcUDate.getSkippedWorkDays(new Date(), pWarnWorkDaysBefore);
    final String s = "SELECT i FROM " + this.getTableName() + " i" +
                         " WHERE i." + pVariableName + " < :checkDateBefore" +
                         " AND (i.name IS NOT NULL OR i.nameEN IS NOT NULL)" +
                         " AND i.responsible IS NULL" +
                         "";
    final TypedQuery<Link> q = mEM.createQuery(s, mType);
    q.setParameter("checkDateBefore", checkDateBefore, TemporalType.DATE);
    final List<Link> links = q.getResultList();
    return links;
  }
  
  public List<Link> getUnassignedOverdueForDeletion(final int pWarnWorkDaysBefore) {
    return getUnassignedOverdueForAction(pWarnWorkDaysBefore, "deleteDate");
  }
  
  public List<Link> getUnassignedOverdueForUpdate(final int pWarnWorkDaysBefore) {
    return getUnassignedOverdueForAction(pWarnWorkDaysBefore, "nextUpdate");
  }
  
  /**
   * Returns any link whose responsible is set.
   */
  public List<Link> getAllWithResponsibles() {
    final TypedQuery<Link> q = mEM.createQuery("SELECT i FROM " + this.getTableName() + " i WHERE i.responsible IS NOT NULL", this.mType);
    return q.getResultList();
  }
}

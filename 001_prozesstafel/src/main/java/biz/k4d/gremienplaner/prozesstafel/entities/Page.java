/*
 * A persistent page in a tree of pages. Each page links to one parent and a set of sub-pages, and
 * holds a list of active boxes, a list of trashed boxes, two sets of responsible users, a color
 * scheme, descriptions and statistics values. setParent, addSubPage and removeSubPage call one
 * another to keep both sides of the parent link in step. Hierarchy and responsibility changes call
 * GetHierarchy.resetCachedHierarchy so that a cached hierarchy is dropped. Responsibility checks
 * and path building walk up the parent chain, and color scheme changes walk down through the
 * sub-pages.
 */
package biz.k4d.gremienplaner.prozesstafel.entities;

import biz.valbezo.lib.jee.glassfish.entity._BaseEntity;
import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.IEditUpdate;
import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.IHierarchialElement;
import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.IPositionable;
import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.IPositionableContainer;
import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.ITrashContainer;
import biz.k4d.gremienplaner.prozesstafel.servlets.page.GetHierarchy;
import biz.k4d.gremienplaner.prozesstafel.util.EDefaultBoxes;
import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;
import biz.k4d.gremienplaner.prozesstafel.util.ULink;
import biz.k4d.gremienplaner.prozesstafel.util.transportwrappers.PageRanking;
import biz.k4d.gremienplaner.prozesstafel.util.transportwrappers.PathInfo;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import jc.lib.collection.JcUCollection;
import jc.lib.lang.JcUObject;

/**
 * Mapped to table PT_Page. Fields marked with Expose are the ones Gson includes when it is set to
 * honour that annotation.
 */
@Entity
@Table(name = Page.TABLE_NAME)
public class Page extends _BaseEntity<Page> implements IPositionableContainer, ITrashContainer<Box>, IEditUpdate, IHierarchialElement {
	
	static final String	TABLE_NAME					= "PT_Page";
	
	/**
	 * Inverse side of parent, because mappedBy names it. Only the child's parent_id column stores
	 * the link, so adding a page to this set without setting its parent is not persisted.
	 */
	@Expose
	@OneToMany (cascade = { CascadeType.ALL }, fetch = FetchType.LAZY, orphanRemoval = false, mappedBy = "parent")
	private final HashSet <Page> subPages			= new HashSet <>();
	
	/**
	 * A null parent marks a root page. isRootPage, getTopParent and every upward walk stop there.
	 */
	@ManyToOne (fetch = FetchType.LAZY)
	@JoinColumn (name = "parent_id")
	private Page parent;
	
	/**
	 * Active boxes, stored in join table PT_Page_subBoxes. getBoxes and getNonTrashedItems return
	 * this same list rather than a copy, so callers change it directly.
	 */
	@Expose
	@OneToMany (cascade = { CascadeType.ALL }, fetch = FetchType.LAZY, orphanRemoval = false)
	@JoinTable(name="PT_Page_subBoxes")
	private final ArrayList <Box> hexes	= new ArrayList <> ();
	
	/**
	 * Trashed boxes have their own join table. Nothing in this class moves a box between this list
	 * and the active one.
	 */
	@OneToMany (cascade = { CascadeType.ALL }, fetch = FetchType.LAZY, orphanRemoval = false)
	@JoinTable(name="PT_Page_trashedBoxes")
	private final ArrayList <Box> trashedBoxes	= new ArrayList <> ();
	
	/** responsible: the responsible persons from the superordinate boxes have to be released to display the sub page and all of its boxes. */
	@Expose
	@ManyToMany (cascade = { CascadeType.MERGE }, fetch = FetchType.LAZY)
	private final HashSet <User> responsibles 	= new HashSet <> ();
	
	/** operative local responsible: the responsible persons from the superordinate boxes AND those from the current page have to be released to display the boxes on this page. */
	@Expose
	@ManyToMany (cascade = { CascadeType.MERGE }, fetch = FetchType.LAZY)
	@JoinTable(name="PT_Page_localResponsibles")
	private final Set <User> localResponsibles	= new HashSet <> ();
	
	/**
	 * Loaded eagerly. setColorScheme can give the same instance to a whole subtree of pages.
	 */
	@Expose
	@OneToOne (fetch = FetchType.EAGER, orphanRemoval = false)
	private ColorScheme colorScheme;
	
	@Expose
	private String title;
	
	@Expose
	private String descriptionDE;
	
	@Expose
	private String descriptionEN;
	
	@Expose
	private long clickCounter;
	
	@Expose
	private Date lastEditUpdate;
	
	@Expose
	private boolean statisticsDisabled;
	
	//those values are preliminary and can be ignored when statisticsDisabled is true:
	@Expose
	private double statisticsUptodateness; //0...1
	
	@Expose
	private long statisticsPageClicks;
	
	@Expose
	private long statisticsLinksClicks;
	
	@Expose
	private long statisticsLinksCount;
	
	/**
	 * Filled by updateRankingStatistics together with statisticsRankOf, for example rank 3 of 20
	 * pages.
	 */
	@Expose
	private long statisticsRank;
	
	@Expose
	private long statisticsRankOf;
	
	@Override
	public String toString() {
		return new StringBuilder ()
			.append ("Page [")
			.append (title)
			.append (", id=")
			.append (getID ())
			.append ("]")
			.toString ();
	}
	
	@Override
	protected int compareTo2 (Page pOther) {
		return JcUObject.compareTo (title, pOther.title);
	}
	
	/**
	 * Follows parent links from this page and returns the first page with no parent. A root page
	 * returns itself.
	 */
	public Page getTopParent () {
		Page p = this;
		do {
			if (p.isRootPage ()) return p;
			p = p.parent;
		} while (p != null);
		
		throw new RuntimeException ("Internal Page parent configuration error!");
	}
	
	public boolean isRootPage () {
		if (parent == null) return true;
		return false;
	}
	
	public ArrayList <Box> getBoxes () {
		return hexes;
	}
	
	/**
	 * A box already in the list is not added a second time, but triggerEditUpdate still runs.
	 */
	public void addBox (Box pBox) {
		if (hexes.contains (pBox) == false) {
			hexes.add (pBox);
		}
		triggerEditUpdate ();
	}
	
	/**
	 * Returns the box if it was in the list and null otherwise. Unlike addBox, it triggers no edit
	 * update and does not put the box into the trash list.
	 */
	public Box removeBox (Box pBox) {
		boolean done = hexes.remove (pBox);
		if (!done) return null;
		return pBox;
	}
	
	/**
	 * Collects the boxes of this page including all their subboxes.
	 */
	public HashSet <Box> getBoxesAndAllSubboxes () {
		// Each top-level box adds itself and its sub-boxes into one shared set, so a box reached
		// twice is kept once.
		final HashSet <Box> ret = new HashSet <> ();
		final ArrayList <Box> boxes = getBoxes ();
		for (Box box : boxes) {
			box.collectBoxesAndAllSubboxes (ret);
		}
		return ret;
	}

	/**
	 * A direct-link box contributes up to three links: linkTo, diva and vtsLink. Any other box
	 * contributes its link list. Only links that ULink.isValidLink accepts are kept, and the set
	 * drops duplicates.
	 */
	public static HashSet <Link> getLinksAndAllSublinks (HashSet <Box> pBoxes) {
		final HashSet <Link> ret = new HashSet <> ();
		
		for (Box box : pBoxes) {
			if (box.isDirectLink ()) {
				if (ULink.isValidLink (box.getLinkTo ())) {
					ret.add (box.getLinkTo ());
				}
				if (ULink.isValidLink (box.getDiva ())) {
					ret.add (box.getDiva ());
				}
				if (ULink.isValidLink (box.getVtsLink ())) {
					ret.add (box.getVtsLink ());
				}
				
			} else {
				for (Link link : box.getLinks ()) {
					if (ULink.isValidLink (link)) {
						ret.add (link);
					}
				}
			}
		}
		return ret;
	}
	
	public HashSet <Link> getLinksAndAllSublinks () {
		return getLinksAndAllSublinks (getBoxesAndAllSubboxes ());
	}
	
	public HashSet <User> getResponsibles () {
		return responsibles;
	}
	
	public boolean addResponsible (User pUser) {
		final boolean ret = responsibles.add (pUser);
		GetHierarchy.resetCachedHierarchy	();
		return ret;
	}
	
	public boolean removeResponsible (User pUser) {
		// Removes every entry equal to the user and reports true if at least one was removed. The
		// cache is reset even when nothing changed.
		final boolean ret = JcUCollection.removeAll (responsibles, pUser) > 0;
		GetHierarchy.resetCachedHierarchy	();
		return ret;
	}

	public HashSet <User> getFirstResponsibles (final boolean pGetAll) {
		// Passes this page as the first queried page, so only this page's local responsibles are
		// included.
		return getFirstResponsibles (pGetAll, this);
	}

	// Locals
	
	public Set <User> getLocalResponsibles () {
		return localResponsibles;
	}
	
	public boolean addLocalResponsible (User pUser) {
		final boolean ret = localResponsibles.add (pUser);
		GetHierarchy.resetCachedHierarchy	();
		return ret;
	}
	
	public boolean removeLocalResponsible (User pUser) {
		final boolean ret = JcUCollection.removeAll (localResponsibles, pUser) > 0;
		GetHierarchy.resetCachedHierarchy	();
		return ret;
	}
	
	/**
	 * Local responsibles count only on the page the query started from. Master responsibles are
	 * checked here and, when pCheckParents is set, on every ancestor.
	 */
	private boolean isResponsible (final User pUser, final boolean pCheckParents, final Page pFirstQueryPage) {
		if (this.equals (pFirstQueryPage) && isLocalResponsible   (pUser)) return true;
		if (                                 isMasterResponsible  (pUser, pCheckParents)) return true;
		return false;
	}
	
	public boolean isResponsible (final User pUser, final boolean pCheckParents) {
		return isResponsible (pUser, pCheckParents, this);
	}
	
	/**
	 * Example: a user listed only on the grandparent returns true with pCheckParents true and
	 * false with it false.
	 */
	public boolean isMasterResponsible (final User pUser, final boolean pCheckParents) {
		if (responsibles.contains (pUser)) return true;
		if (pCheckParents && parent != null && parent.isMasterResponsible (pUser, true)) return true;
		return false;
	}
	
	public boolean isLocalResponsible (final User pUser) {
		return localResponsibles.contains (pUser);
	}
	
	/**
	 * Example: for C under B under A, C.getFirstResponsibles(true) returns the responsibles of C,
	 * B and A plus C's local responsibles only. This holds because pFirstQueryPage stays C during
	 * the recursion. With pGetAll false, only C's two sets are used.
	 */
	private HashSet <User> getFirstResponsibles (final boolean pGetAll, final Page pFirstQueryPage) {
		final HashSet <User> ret = new HashSet <> ();
		if (responsibles.size () > 0) ret.addAll (responsibles);
		if (this.equals (pFirstQueryPage) && localResponsibles.size () > 0) ret.addAll (localResponsibles);
		if (pGetAll && parent != null) {
			ret.addAll (parent.getFirstResponsibles (pGetAll, pFirstQueryPage));
		}
		return ret;
	}
	
	@Override
	public Page getParent () {
		return parent;
	}
	
	public void setParent (Page pParent) {
		// This early return ends the mutual recursion: addSubPage calls setParent(this) after
		// parent is already set, and the call returns here.
		if(parent == pParent ) return;
		final Page oldParent = this.parent;
		// parent is cleared before the old parent removes this page. As a result, the check in
		// removeSubPage sees null and does not call setParent(null) again.
		parent = null;
		if (oldParent != null) oldParent.removeSubPage (this);
		
		this.parent = pParent;
		if (parent != null) {
			if (parent.getSubPages ().contains (Page.this) == false) {
				parent.addSubPage (Page.this);
			}
		}
		// Logs every hierarchy change to standard output.
		System.out.println ("Hierarchy reordered: "+ this +" now has parent " + pParent);
		
		GetHierarchy.resetCachedHierarchy	();
	}
	
	public HashSet <Page> getSubPages () {
		return this.subPages;
	}
	
	public boolean addSubPage (Page pSubPage) {
		// A null page is ignored. A page already in the set also returns false, and its parent is
		// left untouched.
		if (pSubPage == null) return false;
		final boolean added = this.subPages.add (pSubPage);
		if (added) pSubPage.setParent (this);
		
		return added;
	}
	
	public void removeSubPage (Page pSubPage) {
		// First removes the page from every sub-page's subtree, so it is removed anywhere below
		// this page, not only from the direct children. The cache reset runs at every level of
		// this recursion.
		for (Page sp : this.subPages) {
			sp.removeSubPage (pSubPage);
		}
		final boolean removed = this.subPages.remove (pSubPage);
		//setParent () calls removeSubPage (), so we need a loop check here:
		if (removed && pSubPage.getParent () != null) pSubPage.setParent (null);
		
		GetHierarchy.resetCachedHierarchy	();
	}
	
	public boolean hasSubPages () {
		if (this.subPages.size () > 0) return true;
		return false;
	}
	
	public boolean hasSubBoxes () {
		if (hexes.size () > 0) return true;
		return false;
	}
	
	public String getTitle () {
		return title;
	}
	
	public void setTitle (String pTitle) {
		this.title = pTitle;
	}
	
	@Override
	public String getPathToHere (final String pSeparator) {
		// Example: root "A" with child "B" and separator "/" gives "A/B".
		if (parent != null) return parent.getPathToHere (pSeparator) + pSeparator + title;
		return title;
	}
	
	@Override
	public void addPathInfo (final LinkedList<PathInfo> pPathInfos, final EUserLanguage pLanguage) {
		// Adds this page first and then its ancestors, so the list runs from this page up to the
		// root. pLanguage only travels along the recursion.
		pPathInfos.add (new PathInfo (this));
		if (parent != null) parent.addPathInfo (pPathInfos, pLanguage);
	}
	
	public int countSubIndex () {
		return countSubIndex (this);
	}
	
	/**
	 * Counts the given page itself: a root gives 1, its child gives 2, and a null page gives 0.
	 * getHierarchialDepth computes the same value.
	 */
	public static int countSubIndex (final Page pPage) {
		int counter = 0;
		Page current = pPage;
		while (current != null) {
			++counter;
			current = current.getParent ();
		}
		
		return counter;
	}

	/** Returns a box contained in the Page that has the specified Name. Returns null if nothing was found. */
	public Box getSubBox (final EDefaultBoxes pSubBox) {
		// Searches only the direct active boxes, compares pSubBox.NAME with each box name, and
		// returns the first match.
		final ArrayList <Box> subs = getBoxes ();
		for (Box box : subs) {
			if (pSubBox.NAME.equals (box.getName ())) {
				return box;
			}
		}
		return null;
	}
	
	public long getClickCounter () {
		return clickCounter;
	}
	
	public void setClickCounter (long pClickCounter) {
		this.clickCounter = pClickCounter;
	}
	
	public void incrementClickCounter () {
		this.clickCounter ++;
	}
	
	public boolean isStatisticsDisabled () {
		return statisticsDisabled;
	}
	
	public void setStatisticsDisabled (boolean pStatisticsDisabled) {
		this.statisticsDisabled = pStatisticsDisabled;
	}
	
	public long getStatisticsPageClicks () {
		return statisticsPageClicks;
	}
	
	public long getStatisticsLinksClicks () {
		return statisticsLinksClicks;
	}
	
	public long getStatisticsLinksCount () {
		return statisticsLinksCount;
	}
	
	public double getStatisticsUptodateness () {
		return statisticsUptodateness;
	}
	
	public long getStatisticsRank () {
		return statisticsRank;
	}
	
	public long getStatisticsRankOf () {
		return statisticsRankOf;
	}
	
	// ---- impl IPositionableContainer ----
	
	@Override
	public HashSet <IPositionable> getPositionableChildren () {
		// Returns a fresh set, so adding to it or removing from it leaves the box list unchanged.
		return new HashSet <> (getBoxes ());
	}
	
	// ---- impl ITrashContainer ----
		
	@Override
	public ArrayList <Box> getNonTrashedItems() {
		return hexes;
	}
		
	@Override
	public ArrayList <Box> getTrashedItems() {
		return trashedBoxes;
	}
	
	// ---- impl IEditUpdate ----
		
	@Override
	public Date getLastEditUpdate () {
		return lastEditUpdate;
	}
	
	@Override
	public void setLastEditUpdate(Date pDate) {
		// The cached hierarchy is reset only when this update turns the page from out of date to
		// up to date.
		final boolean outdatedBefore = isLastEditOutOfDate();
		this.lastEditUpdate = pDate;
		if (outdatedBefore && !isLastEditOutOfDate ()) {
			GetHierarchy.resetCachedHierarchy ();
		}
	}
	
	// ---- trash state ----
		
	@Override
	public boolean isTrashed () {
		// A page itself is never trashed, and setTrashed ignores its argument.
		return false;
	}
	
	@Deprecated
	@Override
	public void setTrashed (boolean pTrashed) {
		//IGNORE
	}
	
	// Page Color Scheme
		
	public ColorScheme getColorScheme () {
		return colorScheme;
	}
	
	public void setColorScheme (ColorScheme pColorScheme) {
		final HashSet <Page> affectedPages = new HashSet<>();
		final ColorScheme ocs = this.colorScheme;
		setColorScheme_propagateInternal (ocs, pColorScheme, affectedPages);
	}
	
	private void setColorScheme_propagateInternal (ColorScheme pOldColorScheme, ColorScheme pNewColorScheme, HashSet<Page> pAffectedPages) {
		// Propagation stops at any page whose current scheme differs from the old one. Example:
		// A(red), B(red), C(blue), D(red) in a chain; setting A to green changes A and B, while C
		// and its sub-page D keep their schemes.
		if (JcUObject.equals (colorScheme, pOldColorScheme) == false) return;
		this.colorScheme = pNewColorScheme;
		pAffectedPages.add(this);
		for (Page page : subPages) {
			page.setColorScheme_propagateInternal (pOldColorScheme, pNewColorScheme, pAffectedPages);
		}
	}
	
	// ---- impl IHierarchialElement ----
	
	@Override
	public boolean isChildOf (final IHierarchialElement pTestForParent) {
		// The walk starts at the parent, so a page is not its own child. It returns true for any
		// ancestor, not only the direct parent.
		Page current = parent;
		while (current != null) {
			if (JcUObject.equals (pTestForParent, current) == true) {
				return true;
			}
			current = current.parent;
		}
		return false;
	}
	
	@Override
	public int getHierarchialDepth () {
		int counter = 0;
		Page current = this;
		while (current != null) {
			++counter;
			current = current.parent;
		} 
		return counter;
	}
	
	
	/**
	 * Copies the four basic values only. The rank values are set separately by
	 * updateRankingStatistics.
	 */
	public void updateBasicStatistics (final PageRanking pRanking) {
		this.statisticsUptodateness = pRanking.uptodateness;
		this.statisticsPageClicks = pRanking.pageClicks;
		this.statisticsLinksClicks = pRanking.linksClicks;
		this.statisticsLinksCount = pRanking.linksCount;
	}
	
	public void updateRankingStatistics (final PageRanking pRanking) {
		this.statisticsRank = pRanking.getRank ();
		this.statisticsRankOf = pRanking.mNumberOfPages;
	}
	
	// getter / setter
	
	public String getDescriptionDE() {
		return descriptionDE;
	}
	
	public void setDescriptionDE(String pDescriptionDE) {
		this.descriptionDE = pDescriptionDE;
	}
	
	public String getDescriptionEN() {
		return descriptionEN;
	}
	
	public void setDescriptionEN(String pDescriptionEN) {
		this.descriptionEN = pDescriptionEN;
	}
}

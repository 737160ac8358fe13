/*
 * Persists one link entry of a box, with German and English variants of its name, main link, diva
 * and vtsLink text, plus a responsible user, update schedule, delete date, click count and
 * hashtags. Four nullable foreign keys record which box list holds the link. After loading, the
 * first non-null one becomes the transient parent that path building, responsibility checks, depth
 * and child tests climb through. Most content setters call update(), which stamps lastUpdate,
 * reschedules nextUpdate from updateInterval and clears updateWarned.
 */
package biz.k4d.gremienplaner.prozesstafel.entities;

import biz.valbezo.lib.jee.glassfish.entity._BaseEntity;
import biz.valbezo.lib.jee.glassfish.io.crud.annotations.EntityOverdueForDelete;
import biz.valbezo.lib.jee.glassfish.io.crud.annotations.EntityOverdueForUpdate;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.DocumentType;
import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.IHierarchialElement;
import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.IPerishable;
import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;
import biz.k4d.gremienplaner.prozesstafel.util.UDate;
import biz.k4d.gremienplaner.prozesstafel.util.ULink;
import biz.k4d.gremienplaner.prozesstafel.util.hashtags.HashtagManager;
import biz.k4d.gremienplaner.prozesstafel.util.hashtags.IHashTaggable;
import biz.k4d.gremienplaner.prozesstafel.util.transportwrappers.PathInfo;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PostLoad;
import javax.persistence.PostUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;

import jc.lib.lang.date.JcUDate;
import jc.lib.lang.variable.resolver.variables.JcVariableInt;

/**
 * The overdue annotations refer to nextUpdate, updateWarned, deleteDate and deleteWarned by string
 * name, so renaming any of these fields means changing these strings too.
 */
@Entity
@Table (name = "PT_Link")	
@EntityOverdueForUpdate (dateVarname = "nextUpdate", days = Link.WARN_DAYS_BEFORE_UPDATE, warnedVarname = "updateWarned")
@EntityOverdueForDelete (dateVarname = "deleteDate", days = Link.WARN_DAYS_BEFORE_DELETE, warnedVarname = "deleteWarned")
public class Link extends _BaseEntity<Link> implements IHashTaggable, IPerishable, IHierarchialElement {
	
	public static final int WARN_DAYS_BEFORE_UPDATE = 7;
	public static final int WARN_DAYS_BEFORE_DELETE = 7;
	
	// Each of the four box references maps its own join column; _handlePostLoad reads them in the
	// order Links, LinkTo, Diva, VtsLink and takes the first non-null one as parent, leaving it
	// null if all are null.
	@ManyToOne (fetch = FetchType.EAGER)
	@JoinColumn (name="parentBoxLinks_id")
	private final Box parentBoxLinks;
	
	@ManyToOne (fetch = FetchType.EAGER)
	@JoinColumn (name="parentBoxLinkTo_id")
	private final Box parentBoxLinkTo;
	
	@ManyToOne (fetch = FetchType.EAGER)
	@JoinColumn (name="parentBoxDiva_id")
	private final Box parentBoxDiva;
	
	@ManyToOne (fetch = FetchType.EAGER)
	@JoinColumn (name="parentBoxVtsLink_id")
	private final Box parentBoxVtsLink;
	
	@Expose private String name;
	@Expose private String nameEN;
	@Expose @Column (length=2100) private String link;
	@Expose @Column (length=2100) private String linkEN;
	@Expose @Column (length=2100) private String diva;
	@Expose @Column (length=2100) private String divaEN;
	@Expose @Column (length=2100) private String vtsLink;
	@Expose @Column (length=2100) private String vtsLinkEN;
	
	@Expose private User responsible; //optional person responsible for this link
	@Expose private Date lastUpdate;
	@Expose private Date nextUpdate;
	@Expose private int updateInterval;
	@Expose private boolean updateWarned;
	@Expose private Date deleteDate;
	@Expose private boolean deleteWarned;
	@Expose private long clickCounter;
	@Expose private DocumentType documentType;	
	
	@Expose
	private String hashTags;
	
	// Not persisted and assigned only in _handlePostLoad, so a Link built with the public
	// constructor has a null parent until it is loaded; the hierarchy methods then treat it as
	// having no parent.
	@Transient
	private Box parent;		

	private Link() {
		this(null, null, null, null);
	}
	
	public Link(Box pParentLinks, Box pParentLinkTo, Box pParentDiva, Box pParentVtsLink) {		
		this.parentBoxLinks = pParentLinks;
		this.parentBoxLinkTo = pParentLinkTo;
		this.parentBoxDiva = pParentDiva;
		this.parentBoxVtsLink = pParentVtsLink;
	}
	
	@PostLoad
	private void _handlePostLoad() {
		if (this.parentBoxLinks!= null) {
			this.parent = parentBoxLinks;
		} else if (this.parentBoxLinkTo != null) {
			this.parent = parentBoxLinkTo;
		} else if (this.parentBoxDiva != null) {
			this.parent = parentBoxDiva;
		}else if (this.parentBoxVtsLink != null) {
			this.parent = parentBoxVtsLink;
		}		
	}
	@PostUpdate
	private void _handlePostUpdate() {
	}
	
	@Override
	public String toString() {
		return "Link [" + name + ", id=" + getID() + "]";
	}	

	// Uses the current time both as the new lastUpdate and as the start from which
	// UDate.getNextDate computes the next due date for updateInterval.
	public void update() {
		final Date startDate = new Date(); 
		final JcVariableInt theUpdateInterval = new JcVariableInt(getUpdateInterval());
		final Date nextDate = UDate.getNextDate(startDate, theUpdateInterval);
		
		lastUpdate = startDate;
		// When getNextDate returns the DONT_SET_DATE constant, nextUpdate keeps its previous value
		// instead of being overwritten.
		if (nextDate != UDate.DONT_SET_DATE) {
			nextUpdate = nextDate;
		}		
		// Cleared so a fresh reminder can be issued for the newly scheduled date.
		updateWarned = false;
	}
	
	// Builds the path recursively from the parent chain: if the parent yields "Board/Minutes" and
	// the separator is "/", a link named "Agenda" gives "Board/Minutes/Agenda"; without a parent
	// it is just the name.
	@Override
	public String getPathToHere(String pSeparator) {
		if (this.parent !=null) {
			return parent.getPathToHere(pSeparator) + pSeparator + this.name;
		} else {
			return name;
		}
	}
	
	// This link's entry is added before recursing, so it precedes every entry the parent chain
	// adds to the list.
	@Override
	public void addPathInfo(LinkedList<PathInfo> p, EUserLanguage pLanguage) {
		p.add(new PathInfo (this, pLanguage));
		if (this.parent != null) {
			parent.addPathInfo(p, pLanguage);
		}		
	}

	public String getName() {
		return name;
	}
	
	public void setName(String pName) {
		this.name = pName;
		update();
	}

	public String getNameEN() {
		return nameEN;
	}

	public void setNameEN(String pName) {
		this.nameEN = pName;
		update();
	}

	public String getLink() {
		return link;
	}
	
	// Main and diva links, German and English, pass through ULink.reformatLink before storage; the
	// vtsLink setters store the value as given.
	public void setLink(String pLink) {
		this.link = ULink.reformatLink(pLink);
		update();
	}

	public String getDiva() {
		return diva;
	}

	public void setDiva(String pDiva) {
		this.diva = ULink.reformatLink(pDiva);
		update();
	}
	
	public String getVtsLink() {
		return vtsLink;
	}

	public void setVtsLink(String pVtsLink) {
		this.vtsLink = pVtsLink;
		update();
	}
	
	public String getLinkEN() {
		return linkEN;
	}

	public void setLinkEN(String pLinkEN) {
		this.linkEN = ULink.reformatLink(pLinkEN);
		update();
	}

	public String getDivaEN() {
		return divaEN;
	}

	public void setDivaEN(String pDivaEN) {
		this.divaEN = ULink.reformatLink(pDivaEN);
		update();
	}
	
	public String getVtsLinkEN() {
		return vtsLinkEN;
	}

	public void setVtsLinkEN(String pVtsLinkEN) {
		this.vtsLinkEN = pVtsLinkEN;
		update();
	}

	public User getResponsible() {
		return responsible;
	}

	/**
	 * 
	 * @param pResponsible
	 * @return old Responsible
	 */
	public User setResponsible(User pResponsible) {
		final User ret = this.responsible;
		this.responsible = pResponsible;
		update();
		return ret;	
	}


	// Checks this link's own responsible first and asks the parent chain only when pCheckParents
	// is true; pCheckPages is not read here, only passed up.
	public boolean isResponsible(User pUser, boolean pCheckParents, boolean pCheckPages) {
		if (this.responsible != null && this.responsible.equals(pUser)) {
			return true;
		} else if (pCheckParents && this.parent != null && this.parent.isResponsible(pUser, pCheckParents, pCheckPages)) {		
			return true;	
		} else {
			return false;
		}
	}
	
	/**
	 * collects the responsible of this link and, if requested, those of its parents
	 * 
	 * @param pGetAll set to true, if you want all responsibles, and not only the first found
	 * @return the collected responsibles
	 */
	public HashSet<User> getFirstResponsibles(boolean pGetAll) {
		final HashSet<User> ret = new HashSet<User>();
		if (this.responsible!= null) {
			ret.add(responsible);			
		}		
		if (pGetAll && this.parent != null) {
			ret.addAll(parent.getFirstResponsibles(pGetAll));
		}
		return ret;
	}

	@Override
	public Box getParent() {
		return parent;
	}

	public Date getLastUpdate() {
		return lastUpdate;
	}
	
	
	// Sets the due date directly without calling update(), so lastUpdate and updateWarned stay as
	// they are.
	public void setNextUpdate(Date pNextUpdate) {
		this.nextUpdate = pNextUpdate;
	}	

	public Date getNextUpdate() {
		return nextUpdate;
	}

	public int getUpdateInterval() {
		return updateInterval;
	}

	// Because update() runs afterwards, the new interval takes effect at once: nextUpdate is
	// recomputed from now.
	public void setUpdateInterval(int pUpdateInterval) {
		this.updateInterval = pUpdateInterval;
		update();
	}

	public boolean isUpdateWarned() {
		return updateWarned;
	}

	// The warning flags are set without update(), so marking a warning does not reset the schedule
	// it refers to.
	public void setUpdateWarned(boolean pUpdateWarned) {
		this.updateWarned = pUpdateWarned;
	}

	public Date getDeleteDate() {
		return deleteDate;
	}

	// Setting a delete date also counts as an edit: update() refreshes lastUpdate and nextUpdate.
	public void setDeleteDate(Date pDeleteDate) {
		this.deleteDate = pDeleteDate;
		update();
	}

	public boolean isDeleteWarned() {
		return deleteWarned;
	}

	public void setDeleteWarned(boolean pDeleteWarned) {
		this.deleteWarned = pDeleteWarned;
	}

	public long getClickCounter() {
		return clickCounter;
	}

	public void setClickCounter(long pClickCounter) {		
		this.clickCounter = pClickCounter;		
	}
	
	public void incrementClickCounter() {
		this.clickCounter++;
	}


	public DocumentType getDocumentType() {
		return documentType;
	}

	public void setDocumentType(DocumentType pDocumentType) {
		this.documentType = pDocumentType;		
	}
	
	@Override
	public void setHashTags(String pHashTags) {
		this.hashTags = HashtagManager.removeHashtagPrefixesIfNeeded(pHashTags);
		HashtagManager.registerNewHashtags();
	}

	@Override
	public String getHashTags() {
		return this.hashTags;
	}

	public boolean hasResponsible() {
		if (this.responsible != null) {
			return true;
		} else {
			return false;
		}
	}

	// Overdue as soon as the current time is after either nextUpdate or deleteDate, as judged by
	// JcUDate.isAfter with the flags given.
	@Override
	public boolean isOverdue() {
		if (JcUDate.isAfter(new Date(), nextUpdate, true, false, false) || JcUDate.isAfter(new Date(), deleteDate, true, false, false)) {
			return true;
		} else {
			return false;
		}
	}

	// Delegates entirely to the parent, so the answer is whatever the parent box's isChildOf
	// returns.
	@Override
	public boolean isChildOf(IHierarchialElement pTestForParent) {
		return this.parent.isChildOf(pTestForParent);
	}
	
	// Counts this link as one level on top of the parent's depth: without a parent the depth is 1,
	// under a box of depth 2 it is 3.
	@Override
	public int getHierarchialDepth() {
		return 1 + ((this.parent == null) ? 0 : this.parent.getHierarchialDepth());
	}
	
	
}

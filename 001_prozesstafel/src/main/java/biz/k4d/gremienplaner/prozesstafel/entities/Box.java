/*
 * A persistent, JSON-exposed board box that sits either on a Page or inside another Box and holds
 * nested boxes, trashed boxes, virtual boxes, remote links, links and responsible users.
 * Constructing a box with a parent registers it in that parent, while the plain parent setters
 * only change the back-reference. Edits flow upward: updated() rechecks sibling positions in the
 * parent and records an edit, and setLastEditUpdate copies the date to every ancestor box and
 * page. Hierarchy queries (path, depth, responsibility, trash state, ancestry) walk mParentBox
 * links upward and hand over to the Page at the topmost box.
 */
package biz.k4d.gremienplaner.prozesstafel.entities;

import biz.valbezo.lib.jee.glassfish.entity._BaseEntity;
import biz.valbezo.lib.jee.glassfish.io.crud.annotations.EntityOverdueForDelete;
import biz.valbezo.lib.jee.glassfish.io.crud.annotations.EntityOverdueForUpdate;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.DocumentType;
import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.IEditUpdate;
import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.IHierarchialElement;
import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.IPerishable;
import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.IPositionable;
import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.IPositionableContainer;
import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.ITrashContainer;
import biz.k4d.gremienplaner.prozesstafel.util.EDefaultBoxes;
import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;
import biz.k4d.gremienplaner.prozesstafel.util.ItemPos;
import biz.k4d.gremienplaner.prozesstafel.util.hashtags.HashtagManager;
import biz.k4d.gremienplaner.prozesstafel.util.hashtags.IHashTaggable;
import biz.k4d.gremienplaner.prozesstafel.util.transportwrappers.FilterResultWrapper;
import biz.k4d.gremienplaner.prozesstafel.util.transportwrappers.PathInfo;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.PostLoad;
import javax.persistence.PostUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;

import jc.lib.collection.JcUCollection;
import jc.lib.lang.JcUObject;
import jc.lib.lang.date.JcUDate;
import jc.lib.lang.string.JcUString;

/**
 * The overdue annotations name nextDate/nextDateWarned and deleteDate/deleteWarned as strings, so
 * renaming those fields is not caught by the compiler; both warn 7 days ahead via the constants
 * below.
 */
@Entity
@Table(name = Box.TABLE_NAME)
@EntityOverdueForUpdate(dateVarname = "nextDate", days = Box.WARN_DAYS_BEFORE_UPDATE, warnedVarname = "nextDateWarned")
@EntityOverdueForDelete(dateVarname = "deleteDate", days = Box.WARN_DAYS_BEFORE_DELETE, warnedVarname = "deleteWarned")
public class Box extends _BaseEntity<Box> implements IHashTaggable, IPositionable, IPositionableContainer, ITrashContainer<Box>, IEditUpdate, IPerishable, IHierarchialElement {

	static final String TABLE_NAME = "PT_Box";
	public static final int WARN_DAYS_BEFORE_UPDATE = 7;
	public static final int WARN_DAYS_BEFORE_DELETE = 7;
	@Expose private String name;
	@Expose private String nameEN;

	@Expose private int posX;
	@Expose private int posY;

	@Expose private int iconSource;
	@Expose private String icon;

	@Expose private boolean isDirectLink;
	@Expose private String responsible;
	@Expose private Date startDate;
	@Expose private Date nextDate;
	@Expose private boolean nextDateWarned;
	@Expose private Date deleteDate;
	@Expose private boolean deleteWarned;
	@Expose private int borderType;
	@Expose private long clickCounter;
	@Expose private DocumentType documentType;
	@Expose private String hashTags;
	@Expose @Lob private String description;
	@Expose @Lob private String descriptionEN;
	@Expose private Date lastEditUpdate;

	@Expose private long colorSchemeEntryId;
	@Expose private boolean isTrashed;

	/**
	 * Stored in column endMode rather than a column named after the field.
	 */
	@Column(name = "endMode")
	@Expose private int end;

	/**
	 * Each of the three single links passes this box in a different constructor slot, which fills
	 * the back-reference named in mappedBy; linkTo and diva are final, vtsLink is not so the
	 * post-load hook can replace it.
	 */
	@OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true, mappedBy = "parentBoxLinkTo")
	@Expose private final Link linkTo = new Link(null, this, null, null);
	@OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true, mappedBy = "parentBoxDiva")
	@Expose private final Link diva = new Link(null, null, this, null);
	@OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true, mappedBy = "parentBoxVtsLink")
	@Expose private Link vtsLink = new Link(null, null, null, this);
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY, orphanRemoval = true, mappedBy = "parentBoxLinks")
	@Expose private final ArrayList<Link> links = new ArrayList<>();
	/**
	 * Sub boxes are kept through a join table and are not orphan-removed, so removing one from
	 * this list does not by itself delete it.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY, orphanRemoval = false)
	@JoinTable(name = "PT_Box_subBoxes")
	@Expose private final ArrayList<Box> subBoxes = new ArrayList<>();

	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY, orphanRemoval = false)
	@JoinTable(name = "PT_Box_trashedBoxes")
	private final ArrayList<Box> trashedBoxes = new ArrayList<>();

	@ManyToMany(fetch = FetchType.EAGER)
	@Expose private final ArrayList<User> responsibles = new ArrayList<>();
	@OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.LAZY, orphanRemoval = true)
	@Expose private final HashSet<VirtualBox> virtualBoxes = new HashSet<>();
	@OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.LAZY, orphanRemoval = true)
	@Expose private final HashSet<RemoteLink> remoteLinks = new HashSet<>();

	/**
	 * Not persisted; it is only filled from outside for transport and starts empty on every load.
	 */
	@Expose
	@Transient
	private final HashSet<FilterResultWrapper> remoteLinkParentBoxes = new HashSet<>();

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "mParentPage_id")
	private Page mParentPage;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "mParentBox_id")
	private Box mParentBox;

	/**
	 * These three transient values are not stored and return to false/0 after loading; callers set
	 * them when a box is sent as a virtual copy.
	 */
	@Transient
	@Expose private boolean isVirtual = false;

	@Transient
	@Expose private long originalBoxId = 0;

	@Transient
	@Expose private long virtualBoxId = 0;

	/**
	 * A loaded row may have no vtsLink, which would make getVtsLink and setVtsLink fail on null,
	 * so a fresh link bound to this box is created.
	 */
	@PostLoad
	private void _handlePostLoad() {
		if (this.vtsLink == null) {
			this.vtsLink = new Link(null, null, null, this);
		}
	}

	@PostUpdate
	private void _handlePostUpdate() {

	}

	/**
	 * Passing a parent both sets the back-reference and adds this box to that parent's list;
	 * addSubBox also records an edit on the parent box.
	 */
	public Box(Page pParentPage, Box pParentBox) {
		this.mParentPage = pParentPage;
		this.mParentBox = pParentBox;

		if (this.mParentPage != null)
			this.mParentPage.addBox(this);
		if (this.mParentBox != null)
			this.mParentBox.addSubBox(this);
	}

	/**
	 * Both parents are null here, so no registration with any parent takes place.
	 */
	protected Box() {
		this(null, null); // here for jpa
	}

	@Override
	public void setID(long pId) {
		super.setID(pId);
	}

	@Override
	public String toString() {
		return "Box [" + this.name + ", id=" + this.getID() + "]";
	}

	/**
	 * Boxes are ordered by name alone, through JcUObject.compareTo.
	 */
	@Override
	protected int compareTo2(Box pOther) {
		return JcUObject.compareTo(name, pOther.name);
	}

	/**
	 * Concatenates the name, the three single links and the hashtags; Java string concatenation
	 * turns null parts into the text "null".
	 */
	public String toFilterString() {
		return this.name + this.linkTo + this.diva + this.vtsLink + this.hashTags;
	}

	/**
	 * Only the box side is lowercased, so callers must pass an already lowercased filter. Example:
	 * filter "abc" matches a link named "XABCY" when the box is not a direct link.
	 */
	public boolean matchesFilterString(final String pFilterStringLC) {
		if (this.toFilterString().toLowerCase().contains(pFilterStringLC))
			return true;

		// For a direct-link box the extra links are not searched; only the fields in
		// toFilterString count.
		if (!isDirectLink && this.links != null && this.links.size() > 0) {
			for (final Link l : links) {
				if (l.getName() != null && l.getName().toLowerCase().contains(pFilterStringLC))
					return true;
				if (l.getHashTags() != null && l.getHashTags().toLowerCase().contains(pFilterStringLC))
					return true;
			}
		}

		return false;
	}

	/**
	 * Clears the warning flag so a later nextDate can warn again, then repairs overlapping
	 * positions among the siblings and records the edit.
	 */
	public void updated() {
		this.nextDateWarned = false;
		this.checkCorrectPositioningInParentBox();
		this.triggerEditUpdate();
	}

	private void checkCorrectPositioningInParentBox() {
		// Children of the root box checked by isMeineArbeitswelt are never repositioned.
		if (this.mParentBox == null || this.mParentBox.isMeineArbeitswelt())
			return;
		this.mParentBox.checkPositioningOfChildren();
	}

	/**
	 * First pass keeps the first box seen per cell and collects later ones with the same cell;
	 * virtual boxes come after real boxes, so a virtual box sharing a cell with a real box is the
	 * one moved. Example: sub boxes at (1,1), (1,1), (2,0) put the second (1,1) into fails.
	 */
	private void checkPositioningOfChildren() {
		final ArrayList<Object> fails = new ArrayList<>();
		final HashSet<ItemPos> usedPositions = new HashSet<>();
		for (final Box box : this.subBoxes) {
			final ItemPos pos = new ItemPos(box.posX, box.posY);
			if (!usedPositions.add(pos)) // element was not added
				fails.add(box);
		}
		for (final VirtualBox box : this.virtualBoxes) {
			final ItemPos pos = new ItemPos(box.posX, box.posY);
			if (!usedPositions.add(pos)) // element was not added
				fails.add(box);
		}
		if (fails.size() < 1)
			return; // no need to reorder
		for (final Object o : fails) {
			// Each reassigned cell is added to usedPositions before the next failure, so two moved
			// boxes never get the same free cell; a null result leaves the box where it overlaps.
			final ItemPos freePos = ItemPos.getFreePos(usedPositions, ItemPos.RECOMMENDED_POSITIONS);
			if (freePos == null) {
				System.out.println("WARNING: No more free Boxes for required ordering in " + this);
				continue;
			}
			usedPositions.add(freePos);
			if (o instanceof Box) {
				final Box box = (Box) o;
				box.posX = freePos.x;
				box.posY = freePos.y;
			} else if (o instanceof VirtualBox) {
				final VirtualBox vb = (VirtualBox) o;
				vb.posX = freePos.x;
				vb.posY = freePos.y;
			}
		}
	}

	public String getName() {
		return this.name;
	}

	public void setName(final String pName) {
		this.name = pName;
	}

	public String getNameEN() {
		return this.nameEN;
	}

	public void setNameEN(final String pNameEN) {
		this.nameEN = pNameEN;
	}

	@Override
	public int getPosX() {
		return this.posX;
	}

	@Override
	public void setPosX(final int pPosX) {
		this.posX = pPosX;
	}

	@Override
	public int getPosY() {
		return this.posY;
	}

	@Override
	public void setPosY(final int pPosY) {
		this.posY = pPosY;
	}

	public int getIconSource() {
		return this.iconSource;
	}

	public void setIconSource(final int pIconSource) {
		this.iconSource = pIconSource;
	}

	public String getIcon() {
		return this.icon;
	}

	public void setIcon(final String pIcon) {
		this.icon = pIcon;
	}

	public Link getLinkTo() {
		return this.linkTo;
	}

	public void setLinkTo(final String pLinkTo) {
		this.linkTo.setLink(pLinkTo);
	}

	public Link getDiva() {
		return this.diva;
	}

	public void setDiva(final String pDiva) {
		this.diva.setLink(pDiva);
	}

	public Link getVtsLink() {
		return this.vtsLink;
	}

	public void setVtsLink(final String pVtsLink) {
		this.vtsLink.setLink(pVtsLink);
	}

	public Date getStartDate() {
		return this.startDate;
	}

	public void setStartDate(final Date pStartDate) {
		this.startDate = pStartDate;
	}

	public Date getNextDate() {
		return this.nextDate;
	}

	public void setNextDate(final Date pNextDate) {
		this.nextDate = pNextDate;
	}

	public String getResponsible() {
		return this.responsible;
	}

	public void setResponsible(final String pResponsible) {
		this.responsible = pResponsible;
	}

	public ArrayList<User> getResponsibles() {
		return this.responsibles;
	}

	/**
	 * Duplicates are rejected by equals; returns false when the user was already listed.
	 */
	public boolean addResponsible(final User pUser) {
		if (!this.responsibles.contains(pUser)) {
			this.responsibles.add(pUser);
			return true;
		}
		return false;
	}

	/**
	 * Removes every occurrence of the user from this box and clears the user from any link that
	 * names them. Returns each box that changed; with recursion, sub boxes and trashed boxes are
	 * searched too. Example: user listed here and on a link of one sub box gives [this, that sub
	 * box].
	 */
	public ArrayList<Box> removeResponsible(final User pUser, final boolean pRecursive) {
		final ArrayList<Box> changedBoxes = new ArrayList<>();
		boolean done = JcUCollection.removeAll(this.responsibles, pUser) > 0;
		if (this.links != null && this.links.size() > 0) {
			for (final Link link : this.links) {
				final User resp = link.getResponsible();
				if (resp != null && resp.equals(pUser)) {
					link.setResponsible(null);
					done = true;
				}
			}
		}
		if (done)
			changedBoxes.add(this);
		if (pRecursive) {
			for (final Box box : this.subBoxes) {
				final ArrayList<Box> done2 = box.removeResponsible(pUser, pRecursive);
				changedBoxes.addAll(done2);
			}

			for (final Box box : this.trashedBoxes) {
				final ArrayList<Box> done2 = box.removeResponsible(pUser, pRecursive);
				changedBoxes.addAll(done2);
			}

		}

		return changedBoxes;
	}

	/**
	 * Checks the own list first, then ancestor boxes with the same flags, so with both flags set
	 * each ancestor also checks its page; finally the own page is asked with pCheckParents.
	 */
	public boolean isResponsible(final User pUser, final boolean pCheckParents, final boolean pCheckPages) {
		if (this.responsibles.contains(pUser))
			return true;

		if (pCheckParents) {
			if (this.mParentBox != null && this.mParentBox.isResponsible(pUser, pCheckParents, pCheckPages))
				return true;
		}

		if (pCheckPages) {
			if (this.mParentPage != null && this.mParentPage.isResponsible(pUser, pCheckParents))
				return true;
		}

		return false;
	}

	/**
	 * With pGetAll false only the own responsibles are returned; with true the set is the union
	 * over all ancestor boxes and pages.
	 */
	public HashSet<User> getFirstResponsibles(final boolean pGetAll) {
		final HashSet<User> ret = new HashSet<>();
		if (this.responsibles.size() > 0) {
			ret.addAll(this.responsibles);
		}
		if (pGetAll && this.mParentBox != null)
			ret.addAll(this.mParentBox.getFirstResponsibles(pGetAll));
		if (pGetAll && this.mParentPage != null)
			ret.addAll(this.mParentPage.getFirstResponsibles(pGetAll));
		return ret;
	}

	/**
	 * Duplicates are ignored, but the edit is recorded even when the box was already present.
	 */
	public void addSubBox(final Box pBox) {
		if (!this.subBoxes.contains(pBox))
			this.subBoxes.add(pBox);
		this.triggerEditUpdate();
	}

	/**
	 * Returns null when the box was not a child; the removed box keeps its parent pointer and no
	 * edit is recorded.
	 */
	public Box removeSubBox(final Box pBox) {
		final boolean done = this.subBoxes.remove(pBox);
		if (!done)
			return null;
		return pBox;
	}

	/**
	 * Provides access to the subboxes
	 *
	 * @return subboxes as {@link ArrayList}
	 */
	public ArrayList<Box> getSubBoxes() {
		// The returned list is the entity's own list, so changes to it change this box directly.
		return this.subBoxes;
	}

	public boolean hasSubBoxes() {
		if (this.subBoxes != null && this.subBoxes.size() > 0)
			return true;
		return false;
	}

	public Page getParentPage() {
		return this.mParentPage;
	}

	/**
	 * Only the back-reference changes; the page's box list is not updated, unlike the constructor.
	 */
	public void setParentPage(final Page pPage) {
		this.mParentPage = pPage;
	}

	public Box getParentBox() {
		return this.mParentBox;
	}

	/**
	 * Only the back-reference changes; the parent's subBoxes list is not updated.
	 */
	public void setParentBox(final Box pBox) {
		this.mParentBox = pBox;
	}

	/**
	 * Climbs through parent boxes and returns the first page found, or null when no box up the
	 * chain has a page.
	 */
	public Page findNextParentPage() {
		Box current = this;
		do {
			final Page p = current.getParentPage();
			if (p != null)
				return p;
			current = current.getParentBox();
		} while (current != null);
		return null;
	}

	/**
	 * From the nearest page, keeps following Page.getParent until a page without a parent is
	 * reached.
	 */
	public Page findTopParentPage() {
		Page running = this.findNextParentPage();
		if (running == null)
			return null;
		while (true) {
			final Page p = running.getParent();
			if (p == null)
				return running;
			running = p;
		}
	}

	public int getEnd() {
		return this.end;
	}

	public void setEnd(final int pEnd) {
		this.end = pEnd;
	}

	/**
	 * The edit is recorded before the add; ArrayList.add always returns true here, while
	 * removeLink records no edit.
	 */
	public boolean addLink(final Link pLink) {
		this.triggerEditUpdate();
		return this.links.add(pLink);
	}

	public boolean removeLink(final Link pLink) {
		return this.links.remove(pLink);
	}

	public ArrayList<Link> getLinks() {
		return this.links;
	}

	public boolean isDirectLink() {
		return this.isDirectLink;
	}

	public void setDirectLink(final boolean pIsDirectLink) {
		this.isDirectLink = pIsDirectLink;
	}

	public Date getDeleteDate() {
		return this.deleteDate;
	}

	/**
	 * A new delete date resets its warning flag, unlike setNextDate, which leaves nextDateWarned
	 * as is.
	 */
	public void setDeleteDate(final Date pDeleteDate) {
		this.deleteDate = pDeleteDate;
		this.deleteWarned = false;
	}

	public HashSet<VirtualBox> getVirtualBoxes() {
		return this.virtualBoxes;
	}

	public boolean addVirtualBox(final VirtualBox pVBox) {
		return this.virtualBoxes.add(pVBox);
	}

	public boolean removeVirtualBox(final VirtualBox pVBox) {
		return this.virtualBoxes.remove(pVBox);
	}

	/**
	 * Linear search; returns the first match in set iteration order, or null.
	 */
	public VirtualBox getVirtualBoxByRealBoxId(final long pRealBoxId) {
		for (final VirtualBox vb : this.virtualBoxes) {
			if (vb.realBoxId == pRealBoxId)
				return vb;
		}
		return null;
	}

	public int getBorderType() {
		return this.borderType;
	}

	public void setBorderType(final int pBorderType) {
		this.borderType = pBorderType;
	}

	public HashSet<RemoteLink> getRemoteLinks() {
		return this.remoteLinks;
	}

	public boolean addRemoteLink(final RemoteLink pVBox) {
		return this.remoteLinks.add(pVBox);
	}

	public boolean removeRemoteLink(final RemoteLink pVBox) {
		return this.remoteLinks.remove(pVBox);
	}

	/**
	 * Linear search by remote parent id; returns null when none matches.
	 */
	public RemoteLink getRemoteBoxByRemoteParentId(final long pRemoteParentId) {
		for (final RemoteLink vb : this.remoteLinks) {
			if (vb.remoteParentId == pRemoteParentId)
				return vb;
		}
		return null;
	}

	public HashSet<FilterResultWrapper> getRemoteLinkParentBoxes() {
		return this.remoteLinkParentBoxes;
	}

	public boolean isVirtual() {
		return this.isVirtual;
	}

	public void setVirtual(final boolean pIsVirtual) {
		this.isVirtual = pIsVirtual;
	}

	public long getOriginalBoxId() {
		return this.originalBoxId;
	}

	public void setOriginalBoxId(final long pOriginalBoxId) {
		this.originalBoxId = pOriginalBoxId;
	}

	public void setNextDateWarned(final boolean pNextDateWarned) {
		this.nextDateWarned = pNextDateWarned;
	}

	public boolean isNextDateWarned() {
		return this.nextDateWarned;
	}

	public void setDeleteWarned(final boolean pDeleteWarned) {
		this.deleteWarned = pDeleteWarned;
	}

	public boolean isDeleteWarned() {
		return this.deleteWarned;
	}

	@Override
	public String getPathToHere(final String pSeparator) {
		// The parent page wins over the parent box. Example: page path "A", separator "/", name
		// "B" gives "A/B"; with no parent only the name is returned.
		if (this.mParentPage != null) {
			return this.mParentPage.getPathToHere(pSeparator) + pSeparator + this.name;
		} else if (this.mParentBox != null) {
			return this.mParentBox.getPathToHere(pSeparator) + pSeparator + this.name;
		}
		return this.name;
	}

	@Override
	public void addPathInfo(final LinkedList<PathInfo> pPathInfos, final EUserLanguage pLanguage) {
		// This box is added before its ancestors, so the list runs from this box upward to the
		// page chain.
		pPathInfos.add(new PathInfo(this, pLanguage));
		if (this.mParentPage != null) {
			this.mParentPage.addPathInfo(pPathInfos, pLanguage);
		} else if (this.mParentBox != null) {
			this.mParentBox.addPathInfo(pPathInfos, pLanguage);
		}
	}

	/**
	 * Counts this box and all of its parent boxes.
	 *
	 * @return number of box levels up to the topmost parent box
	 */
	public int countSubIndex() {
		// Parent pages are not counted. Example: a box inside a box inside a root box gives 3.
		int counter = 0;
		Box current = this;
		while (current != null) {
			counter++;
			current = current.getParentBox();
		}
		return counter;
	}

	public long getClickCounter() {
		return this.clickCounter;
	}

	public void setClickCounter(final long pClickCounter) {
		this.clickCounter = pClickCounter;
	}

	public void incrementClickCounter() {
		this.clickCounter++;
	}

	public DocumentType getDocumentType() {
		return this.documentType;
	}

	public void setDocumentType(final DocumentType pDocumentType) {
		this.documentType = pDocumentType;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(final String pDescription) {
		this.description = pDescription;
	}

	public String getDescriptionEN() {
		return this.descriptionEN;
	}

	public void setDescriptionEN(final String pDescriptionEN) {
		this.descriptionEN = pDescriptionEN;
	}

	public boolean isMeineArbeitswelt() {
		// True only for a box with neither parent page nor parent box whose name matches the
		// default box name.
		if (this.mParentPage == null && this.mParentBox == null & JcUString.equals(this.name, EDefaultBoxes.MEINE_ARBEITSWELT.NAME, false))
			return true;
		return false;
	}

	/**
	 * Walks only through parent boxes, testing this box first.
	 */
	public boolean isInMeineArbeitswelt() {
		Box current = this;
		while (current != null) {
			if (current.isMeineArbeitswelt()) {
				return true;
			}
			current = current.getParentBox();
		}
		return false;
	}

	@Override
	public void setHashTags(String pHashTags) {
		// The value is stripped of hashtag prefixes before it is stored, then the manager is told
		// to register new tags.
		pHashTags = HashtagManager.removeHashtagPrefixesIfNeeded(pHashTags);
		this.hashTags = pHashTags;
		HashtagManager.registerNewHashtags();
	}

	@Override
	public String getHashTags() {
		return this.hashTags;
	}

	/**
	 * Depth-first, adding each box before its children; trashed boxes are not collected.
	 */
	public void collectBoxesAndAllSubboxes(final HashSet<Box> rBoxes) {
		final ArrayList<Box> subs = this.getSubBoxes();
		rBoxes.add(this);
		for (final Box box : subs) {
			box.collectBoxesAndAllSubboxes(rBoxes);
		}
	}

	public void setVirtualBoxId(final long pId) {
		this.virtualBoxId = pId;
	}

	public long getVirtualBoxId() {
		return this.virtualBoxId;
	}

	/**
	 * Collects real sub boxes and virtual boxes into one set for position handling.
	 */
	@Override
	public HashSet<IPositionable> getPositionableChildren() {
		final HashSet<IPositionable> ret = new HashSet<>();
		ret.addAll(this.getSubBoxes());
		ret.addAll(this.getVirtualBoxes());
		return ret;
	}

	/**
	 * Non-trashed items are the sub boxes themselves; trashed ones live only in trashedBoxes.
	 */
	@Override
	public ArrayList<Box> getNonTrashedItems() {
		return this.subBoxes;
	}

	@Override
	public ArrayList<Box> getTrashedItems() {
		return this.trashedBoxes;
	}

	/**
	 * Starts at this box, so a box counts as a child of itself; only parent boxes are walked, not
	 * pages.
	 */
	public boolean isChildOf(Box pBox) {
		Box current = this;
		while (current != null) {
			if (current.equals(pBox)) {
				return true;
			}
			current = current.getParentBox();
		}
		return false;
	}

	@Override
	public Date getLastEditUpdate() {
		return this.lastEditUpdate;
	}

	/**
	 * The same date is pushed recursively to the parent box and the parent page, so every ancestor
	 * gets this edit time.
	 */
	@Override
	public void setLastEditUpdate(final Date pDate) {
		this.lastEditUpdate = pDate;
		if (this.getParentBox() != null)
			this.getParentBox().setLastEditUpdate(pDate);
		if (this.getParentPage() != null)
			this.getParentPage().setLastEditUpdate(pDate);
	}

	/**
	 * True as soon as any link reports a responsible; false for a box without links.
	 */
	public boolean hasResponsibleInLinks() {
		for (final Link l : this.links) {
			if (l.hasResponsible()) {
				return true;
			}
		}
		return false;
	}

	public void setColorSchemeEntryId(final long pColorSchemeEntryId) {
		this.colorSchemeEntryId = pColorSchemeEntryId;
	}

	public long getColorSchemeEntryId() {
		return this.colorSchemeEntryId;
	}

	/**
	 * Overdue when, by JcUDate.isAfter, now is after either nextDate or deleteDate.
	 */
	@Override
	public boolean isOverdue() {
		if (JcUDate.isAfter(new Date(), this.nextDate, true, false, false) || JcUDate.isAfter(new Date(), this.deleteDate, true, false, false)) {
			return true;
		}
		return false;
	}

	/**
	 * Unlike isChildOf(Box), the test starts at the parent, so this box itself is not compared. At
	 * the topmost box the decision is handed to its page's isChildOf; a topmost box without a page
	 * yields false.
	 */
	@Override
	public boolean isChildOf(final IHierarchialElement pTestForParent) {
		if (this.mParentBox == null) {// no parent box, so the parent page decides
			if (this.mParentPage == null)
				return false;
			return this.mParentPage.isChildOf(pTestForParent);
		} else {
			Box current = this.mParentBox;
			while (current != null) {
				if (JcUObject.equals(pTestForParent, current)) {
					return true;
				}
				if (current.mParentBox == null) {
					if (current.mParentPage == null)
						return false;
					return current.mParentPage.isChildOf(pTestForParent);
				}
				current = current.mParentBox;
			}
			return false;
		}
	}

	/**
	 * A root box has depth 1; otherwise each box up to the topmost adds 1 and the page there adds
	 * its own depth. Example: three nested boxes on a page of depth 2 give 3 + 2 = 5.
	 */
	@Override
	public int getHierarchialDepth() {
		if (this.mParentBox == null) {
			if (this.mParentPage != null) {
				return 1 + this.mParentPage.getHierarchialDepth();
			} else {
				return 1;
			}
		} else {
			int counter = 0;
			Box current = this;
			while (current != null) {
				counter++;
				if (current.mParentBox == null && current.mParentPage != null) {
					return counter + current.mParentPage.getHierarchialDepth();
				}
				current = current.mParentBox;
			}
			return counter;
		}
	}

	/**
	 * The parent page is preferred; a box with both parents reports only the page.
	 */
	@Override
	public IHierarchialElement getParent() {
		if (this.mParentPage != null)
			return this.mParentPage;
		return this.mParentBox;
	}

	@Override
	public boolean isTrashed() {
		return this.isTrashed;
	}

	/**
	 * The flag is copied down through all sub boxes, skipping null entries; boxes already in
	 * trashedBoxes are not touched.
	 */
	@Override
	public void setTrashed(final boolean pIsTrashed) {
		this.isTrashed = pIsTrashed;
		final ArrayList<Box> children = this.getNonTrashedItems();
		for (final Box c : children) {
			if (c == null)
				continue;
			c.setTrashed(pIsTrashed);
		}
	}

	/**
	 * Tests this box first, then each ancestor reached through getParent, boxes and pages alike;
	 * ancestors that are not trash containers are passed over.
	 */
	public boolean isTrashedAnywhereAlongTheHierarchy() {
		IHierarchialElement current = this;
		while (current != null) {
			if (current instanceof ITrashContainer<?>) {
				final ITrashContainer<?> ctc = (ITrashContainer<?>) current;
				if (ctc.isTrashed())
					return true; // a trashed ancestor means this entry is trashed too
			}
			current = current.getParent();
		}
		return false;
	}
}

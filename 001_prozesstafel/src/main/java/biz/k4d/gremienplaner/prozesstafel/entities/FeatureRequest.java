/*
 * Persistent feature request from a user: a title, a text and an admin's remark, plus its own
 * comment list and FeatureVotes. The author and post date are fixed at construction. Title, text
 * and admin comment go through plain setters that leave lastUpdated unchanged, so callers call
 * updated() themselves after an edit. The public constructor stamps both postDate and lastUpdated,
 * while the private one leaves author, postDate and lastUpdated null. compareTo2 orders requests
 * by post date in the same reversed form as FeatureComment.
 */
package biz.k4d.gremienplaner.prozesstafel.entities;

import biz.valbezo.lib.jee.glassfish.entity._BaseEntity;
import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.ICommentable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import jc.lib.lang.JcUObject;

@Entity
@Table(name = FeatureRequest.TABLE_NAME)
public class FeatureRequest extends _BaseEntity<FeatureRequest> implements ICommentable {

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// === C ================================================================================================== C ===
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public FeatureRequest(final User pAuthor) {
		this.author = pAuthor;
		// postDate and lastUpdated come from two separate new Date() calls and can differ by a few
		// milliseconds.
		this.postDate = new Date();
		this.updated();
	}

	/**
	 * Private no-argument constructor; the final author and postDate must be assigned, so both
	 * become null, and lastUpdated stays null too.
	 */
	private FeatureRequest() {
		this.author = null;
		this.postDate = null;
	}

	// -------------------------------------------------------------------------------------------------------------
	// === M ============================================================================================== M ===
	// -------------------------------------------------------------------------------------------------------------

	public void updated() {
		// Sets lastUpdated to the current time through setLastUpdated; within this class, only the
		// public constructor calls it.
		this.setLastUpdated(new Date());
	}

	@Override
	protected int compareTo2(final FeatureRequest other) {
		// The swapped arguments give the reverse of comparing postDate values directly; postDate
		// is null only on instances made by the private constructor.
		return JcUObject.compareTo(other.postDate, this.postDate);
	}

	// -------------------------------------------------------------------------------------------------------------
	// === F ============================================================================================== F ===
	// -------------------------------------------------------------------------------------------------------------

	// -------------------------------------------------------------------------------------------------------------
	// === S ============================================================================================== S ===
	// -------------------------------------------------------------------------------------------------------------

	public String getRequesterEmail() {
		// Dereferences author without a check, so author must be non-null, or a
		// NullPointerException is thrown.
		return this.author.getEmail();
	}

	public User getAuthor() {
		return this.author;
	}

	public Date getPostDate() {
		return this.postDate;
	}

	// -------------------------------------------------------------------------------------------------------------
	// === M ============================================================================================== M ===
	// -------------------------------------------------------------------------------------------------------------

	@Expose public final User author;
	@Expose public final Date postDate;
	@Expose private String    title;
	@Lob @Expose private String text;
	@Lob @Expose private String adminsComment;
	@Expose private Date        lastUpdated;

	/**
	 * Mapped by FeatureComment.parentFeatureRequest, so the stored link comes from the comment's
	 * field, set when it is built with this request, not from adding it to this list.
	 */
	@Expose @OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.EAGER, orphanRemoval = true, mappedBy = "parentFeatureRequest")
	public ArrayList<FeatureComment> comments = new ArrayList<>();

	/**
	 * Every new request starts with its own FeatureVotes. Cascade ALL stores and removes it with
	 * the request, and orphanRemoval deletes one that has been replaced.
	 */
	@Expose @OneToOne(cascade = { CascadeType.ALL }, fetch = FetchType.EAGER, orphanRemoval = true)
	public FeatureVotes votes = new FeatureVotes();

	public String getTitle() {
		return this.title;
	}

	public void setTitle(final String pTitle) {
		this.title = pTitle;
	}

	public String getText() {
		return this.text;
	}

	public void setText(final String pText) {
		this.text = pText;
	}

	public String getAdminsComment() {
		return this.adminsComment;
	}

	public void setAdminsComment(final String pAdminsComment) {
		// Like the other setters here, does not call updated(), so lastUpdated keeps its old
		// value.
		this.adminsComment = pAdminsComment;
	}

	// -------------------------------------------------------------------------------------------------------------
	// === F ============================================================================================== F ===
	// -------------------------------------------------------------------------------------------------------------

	public Date getLastUpdated() {
		return this.lastUpdated;
	}

	public void setLastUpdated(final Date pLastUpdated) {
		this.lastUpdated = pLastUpdated;
	}

	@Override
	public FeatureVotes getVotes() {
		return this.votes;
	}

	@Override
	public List<FeatureComment> getComments() {
		return this.comments;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// === F M S ============================================================================================ F M S ===
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// -------------------------------------------------------------------------------------------------------------
	// === M ============================================================================================== M ===
	// -------------------------------------------------------------------------------------------------------------

	// -------------------------------------------------------------------------------------------------------------
	// === F ============================================================================================== F ===
	// -------------------------------------------------------------------------------------------------------------

	// -------------------------------------------------------------------------------------------------------------
	// === S ============================================================================================== S ===
	// -------------------------------------------------------------------------------------------------------------

	public final static String TABLE_NAME = "PT_FeatureRequest";
}

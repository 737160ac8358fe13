/*
 * Persistent comment that can hang under a Feature, under another FeatureComment as a reply, or
 * under a FeatureRequest; each parent's comments list is mapped back through the matching parent
 * field here. Parents, author and post date are final and fixed by the constructor. Text and
 * anonymity change through setters, each of which refreshes lastUpdated via updated(). Each
 * comment carries its own reply list and FeatureVotes, so replies and votes nest to any depth, and
 * compareTo2 orders comments by post date.
 */
package biz.k4d.gremienplaner.prozesstafel.entities;

import biz.valbezo.lib.jee.glassfish.entity._BaseEntity;
import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.ICommentable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import jc.lib.lang.JcUObject;
import jc.lib.lang.string.JcUString;

@Entity
@Table(name = FeatureComment.TABLE_NAME)
public class FeatureComment extends _BaseEntity<FeatureComment> implements ICommentable {

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// === C ================================================================================================== C ===
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public FeatureComment(final Feature pParentFeature, final FeatureComment pParentComment, final FeatureRequest pParentFeatureRequest, final User pAuthor, final String pTextDE, final String pTextEN, final boolean pIsAnonymous) {
		// Any of the three parent arguments may be null. Whichever is set decides which parent's
		// comments list holds this comment once loaded, because those lists are mapped by these
		// fields.
		this.parentFeature = pParentFeature;
		this.parentComment = pParentComment;
		this.parentFeatureRequest = pParentFeatureRequest;
		this.author = pAuthor;
		// postDate and lastUpdated come from two separate new Date() calls, so lastUpdated can be
		// a few milliseconds later than postDate.
		this.postDate = new Date();
		this.textDE = pTextDE;
		this.textEN = pTextEN;
		this.isAnonymous = pIsAnonymous;
		this.updated();
	}

	/**
	 * Private no-argument constructor. Every final field must still be assigned, so all are set to
	 * null here, while the text fields and lastUpdated keep their defaults.
	 */
	private FeatureComment() {
		this.parentFeature = null;
		this.parentComment = null;
		this.parentFeatureRequest = null;
		this.author = null;
		this.postDate = null;
	}

	// -------------------------------------------------------------------------------------------------------------
	// === M ============================================================================================== M ===
	// -------------------------------------------------------------------------------------------------------------

	// -------------------------------------------------------------------------------------------------------------
	// === F ============================================================================================== F ===
	// -------------------------------------------------------------------------------------------------------------

	public void updated() {
		this.lastUpdated = new Date();
	}

	@Override
	protected int compareTo2(final FeatureComment other) {
		// The swapped arguments give the reverse of comparing postDate values directly, the same
		// form FeatureRequest.compareTo2 uses.
		return JcUObject.compareTo(other.postDate, this.postDate);
	}

	public String getText() {
		// Returns textDE when JcUObject.isValid accepts it, otherwise textEN without a check.
		if (JcUObject.isValid(this.textDE)) return this.textDE;
		return this.textEN;
	}

	public String getTextDE() {
		return this.textDE;
	}

	public void setTextDE(final String pTextDE) {
		this.textDE = pTextDE;
		// Each setter refreshes lastUpdated; writing the public fields textDE, textEN or
		// isAnonymous directly skips this.
		this.updated();
	}

	public String getTextEN() {
		return this.textEN;
	}

	public void setTextEN(final String pTextEN) {
		this.textEN = pTextEN;
		this.updated();
	}

	public boolean isAnonymous() {
		return this.isAnonymous;
	}

	public void setAnonymous(final boolean pIsAnonymous) {
		this.isAnonymous = pIsAnonymous;
		this.updated();
	}

	@Override
	public FeatureVotes getVotes() {
		return this.votes;
	}

	/** Must not be null! */
	@Override
	public ArrayList<FeatureComment> getComments() {
		return this.comments;
	}

	public String getValidTextDE() {
		// Checks only for null, so an empty textDE is returned here, while getText leaves that
		// choice to JcUObject.isValid.
		if (this.getTextDE() != null) return this.getTextDE();
		return this.getTextEN();
	}

	public String getValidTextEN() {
		if (this.getTextEN() != null) return this.getTextEN();
		return this.getTextDE();
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// === F M S ============================================================================================ F M S ===
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// -------------------------------------------------------------------------------------------------------------
	// === M ============================================================================================== M ===
	// -------------------------------------------------------------------------------------------------------------

	@Expose @OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.EAGER, orphanRemoval = true, mappedBy = "parentComment")
	private final ArrayList<FeatureComment> comments = new ArrayList<>();

	/**
	 * Cascade ALL saves and removes the vote object with the comment; orphanRemoval is not set on
	 * this relation.
	 */
	@Expose @OneToOne(cascade = { CascadeType.ALL })
	private final FeatureVotes votes = new FeatureVotes();

	@Expose public final Feature             parentFeature;
	@Expose public final FeatureComment      parentComment;
	@Expose public final FeatureRequest      parentFeatureRequest;
	@Expose public final User                author;
	@Expose public final Date                postDate;
	@Expose public String                    textDE;
	@Expose public String                    textEN;
	@Expose public boolean                   isAnonymous;
	@Expose public Date                      lastUpdated;

	// -------------------------------------------------------------------------------------------------------------
	// === F ============================================================================================== F ===
	// -------------------------------------------------------------------------------------------------------------

	// -------------------------------------------------------------------------------------------------------------
	// === S ============================================================================================== S ===
	// -------------------------------------------------------------------------------------------------------------

	public final static String TABLE_NAME = "PT_FeatureComment";

}

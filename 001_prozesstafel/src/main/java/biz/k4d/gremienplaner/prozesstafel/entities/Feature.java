/*
 * Persistent feature with German and English names and descriptions, a status, a last-update time,
 * a hidden flag, its comments and its votes. Fields are public and written directly, and no setter
 * refreshes the timestamp, so callers must call updated() after a change. compareTo2 orders
 * features first by status and then by update time. The ICommentable methods return the comment
 * list and vote object held in the fields themselves.
 */
package biz.k4d.gremienplaner.prozesstafel.entities;

import biz.valbezo.lib.jee.glassfish.entity._BaseEntity;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EFeatureStatus;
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

/** The supported naming, depending on the language set: <br>
 *
 * <ul>
 * <li>GERMAN: Feature-name is German 'name'
 * </ul>
 *
 * &
 *
 * <ul>
 * <li>English: Feature-name is English 'nameEN'
 * </ul>
 *
 */
@Entity
@Table(name = Feature.TABLE_NAME)
public class Feature extends _BaseEntity<Feature> implements ICommentable {

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// === C ================================================================================================== C ===
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// -------------------------------------------------------------------------------------------------------------
	// === M ============================================================================================== M ===
	// -------------------------------------------------------------------------------------------------------------

	// -------------------------------------------------------------------------------------------------------------
	// === F ============================================================================================== F ===
	// -------------------------------------------------------------------------------------------------------------

	public void updated() {
		// Apart from direct writes, this is the only place updated is set; until it is called,
		// updated is null and compareTo2 passes that null to JcUObject.compareTo.
		this.updated = new Date();
	}

	@Override
	protected int compareTo2(final Feature other) {
		// Status decides first; enum constants are compared by reference, and only equal statuses
		// fall through to the time comparison.
		if (other.status != this.status) return JcUObject.compareTo(this.status, other.status);
		// The arguments are swapped relative to the status line, so with equal statuses two
		// features compare as the reverse of comparing their updated dates directly.
		return JcUObject.compareTo(other.updated, this.updated);
	}

	@Override
	public List<FeatureComment> getComments() {
		return this.comments;
	}

	@Override
	public FeatureVotes getVotes() {
		return this.votes;
	}

	public String getValidNameDE() {
		// Checks only for null, unlike the JcUObject.isValid checks in the other entities, so an
		// empty German name is returned rather than replaced by nameEN.
		if (this.name != null) return this.name;
		return this.nameEN;
	}

	public String getValidNameEN() {
		// Mirror of getValidNameDE: English first, German as the fallback, and null only when both
		// are null.
		if (this.nameEN != null) return this.nameEN;
		return this.name;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// === F M S ============================================================================================ F M S ===
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// -------------------------------------------------------------------------------------------------------------
	// === M ============================================================================================== M ===
	// -------------------------------------------------------------------------------------------------------------

	@Expose public String       name;
	@Expose public String       nameEN;
	@Lob @Expose public String  description;
	@Lob @Expose public String  descriptionEN;
	/**
	 * Null on a new Feature until assigned; two features with null status pass the first check in
	 * compareTo2 as equal and go on to the time comparison.
	 */
	@Expose public EFeatureStatus status;
	@Expose public Date           updated;
	@Expose public boolean        hidden;

	// -------------------------------------------------------------------------------------------------------------
	// === F ============================================================================================== F ===
	// -------------------------------------------------------------------------------------------------------------

	// -------------------------------------------------------------------------------------------------------------
	// === S ============================================================================================== S ===
	// -------------------------------------------------------------------------------------------------------------

	@Expose @OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.EAGER, orphanRemoval = true, mappedBy = "parentFeature")
	public ArrayList<FeatureComment> comments = new ArrayList<>();

	/**
	 * Every new Feature gets its own FeatureVotes, so votes is non-null on fresh instances.
	 * Cascade ALL persists and removes it with the feature, and orphanRemoval deletes the old row
	 * if the field is replaced.
	 */
	@Expose @OneToOne(cascade = { CascadeType.ALL }, fetch = FetchType.EAGER, orphanRemoval = true)
	public FeatureVotes votes = new FeatureVotes();

	public final static String TABLE_NAME = "PT_Feature";
}

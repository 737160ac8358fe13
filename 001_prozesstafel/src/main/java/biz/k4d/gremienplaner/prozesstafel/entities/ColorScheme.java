/*
 * Persistent color scheme: a name with an English fallback, the ID of the owning user, and an
 * eagerly loaded list of ColorSchemeEntry rows that it owns through a join table. Entries go in
 * through addEntry, which refuses duplicates, and come out through removeEntry. The list cascades
 * all operations and removes orphans, so entries are saved and deleted along with their scheme.
 * canEdit decides write access from the stored responsibleUserID, the given user's ID and that
 * user's admin flag.
 */
package biz.k4d.gremienplaner.prozesstafel.entities;

import jc.lib.lang.JcUObject;
import biz.valbezo.lib.jee.glassfish.entity._BaseEntity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import jc.lib.lang.string.JcUString;

@Entity
@Table(name = ColorScheme.TABLE_NAME)
public class ColorScheme extends _BaseEntity<ColorScheme> {

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// === C ================================================================================================== C ===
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

	final static String TABLE_NAME = "PT_ColorScheme";

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// === F M S ============================================================================================ F M S ===
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// -------------------------------------------------------------------------------------------------------------
	// === M ============================================================================================== M ===
	// -------------------------------------------------------------------------------------------------------------

	@Expose private String name;

	/**
	 * English name; getName returns it whenever JcUObject.isValid rejects the German name.
	 */
	@Expose private String nameEN;

	/**
	 * ID of the owning user; canEdit treats 0 as having no owner, which lets any non-null user
	 * edit.
	 */
	@Expose private long         responsibleUserID;
	/**
	 * Entries are linked through the PT_ColorScheme_Entries table and loaded eagerly with the
	 * scheme. Because of orphanRemoval, an entry taken out of this list is deleted when the change
	 * is flushed, not just unlinked. The field is final, so the list itself is never replaced;
	 * only its contents change.
	 */
	@Expose @OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.EAGER, orphanRemoval = true)
	@JoinTable(name = "PT_ColorScheme_Entries")
	public final ArrayList<ColorSchemeEntry> entries = new ArrayList<ColorSchemeEntry>();

	// -------------------------------------------------------------------------------------------------------------
	// === F ============================================================================================== F ===
	// -------------------------------------------------------------------------------------------------------------

	public String getName() {
		// Falls back to nameEN when JcUObject.isValid rejects name; nameEN is returned without a
		// check, so the result can still be null.
		if (JcUObject.isValid(this.name)) return this.name;
		return this.nameEN;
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

	public boolean addEntry(final ColorSchemeEntry pColorSchemeEntry) {
		// ArrayList.contains compares with equals, so an entry equal to one already present is
		// refused and false is returned; removeEntry likewise removes the first equal element.
		if (this.entries.contains(pColorSchemeEntry)) return false;
		return this.entries.add(pColorSchemeEntry);
	}

	public boolean removeEntry(final ColorSchemeEntry pColorSchemeEntry) {
		return this.entries.remove(pColorSchemeEntry);
	}

	public long getResponsibleUserID() {
		return this.responsibleUserID;
	}

	public void setResponsibleUserID(final long pResponsibleUserID) {
		this.responsibleUserID = pResponsibleUserID;
	}

	public boolean canEdit(final User pUser) {
		if (pUser != null) {
			// Access is granted if the user is the owner, if the scheme has no owner
			// (responsibleUserID 0), or if the user is an admin. For example, with
			// responsibleUserID 0 a user with ID 7 gets true; with responsibleUserID 5 a non-admin
			// user with ID 7 gets false.
			if (pUser.getID() == this.getResponsibleUserID() || this.getResponsibleUserID() == 0 || pUser.isAdmin()) return true;
		}
		// A null user never gets edit rights, even when the scheme has no owner.
		return false;
	}

	// -------------------------------------------------------------------------------------------------------------
	// === S ============================================================================================== S ===
	// -------------------------------------------------------------------------------------------------------------

}

/*
 * Persistent entry of a color scheme that holds a color string, an ordinal, and a description with
 * an English fallback. The parent scheme is fixed at construction and stored as an eager
 * many-to-one reference. That reference is mapped separately from ColorScheme.entries, which uses
 * its own join table. The constructor does not add the entry to the parent's list, so a caller
 * must also call ColorScheme.addEntry to place it there.
 */
package biz.k4d.gremienplaner.prozesstafel.entities;

import jc.lib.lang.JcUObject;
import biz.valbezo.lib.jee.glassfish.entity._BaseEntity;

import com.google.gson.annotations.Expose;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import jc.lib.lang.string.JcUString;

@Entity
@Table(name = ColorSchemeEntry.TABLE_NAME)
public class ColorSchemeEntry extends _BaseEntity<ColorSchemeEntry> {

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// === C ================================================================================================== C ===
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public ColorSchemeEntry(final ColorScheme pParent) {
		// This is the only place parentScheme is set; the field is final, so an entry cannot be
		// moved to another scheme afterwards.
		this.parentScheme = pParent;
	}

	public ColorSchemeEntry() {
		// No-argument form that creates an entry with a null parent; getParentScheme then returns
		// null.
		this(null);
	}

	// -------------------------------------------------------------------------------------------------------------
	// === M ============================================================================================== M ===
	// -------------------------------------------------------------------------------------------------------------

	// -------------------------------------------------------------------------------------------------------------
	// === F ============================================================================================== F ===
	// -------------------------------------------------------------------------------------------------------------

	public String getDescription() {
		// Returns description when JcUObject.isValid accepts it, otherwise descriptionEN without a
		// check, so the result is null when both are unset.
		if (JcUObject.isValid(this.description)) return this.description;
		return this.descriptionEN;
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

	public String getColor() {
		return this.color;
	}

	/**
	 * Stored as given with no format check; any string, including null, is kept.
	 */
	public void setColor(final String pColor) {
		this.color = pColor;
	}

	public long getOrdinal() {
		return this.ordinal;
	}

	/**
	 * Stored as given; nothing here enforces uniqueness or order among the entries of one scheme.
	 */
	public void setOrdinal(final long pOrdinal) {
		this.ordinal = pOrdinal;
	}

	// -------------------------------------------------------------------------------------------------------------
	// === S ============================================================================================== S ===
	// -------------------------------------------------------------------------------------------------------------

	public ColorScheme getParentScheme() {
		return this.parentScheme;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// === F M S ============================================================================================ F M S ===
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// -------------------------------------------------------------------------------------------------------------
	// === M ============================================================================================== M ===
	// -------------------------------------------------------------------------------------------------------------

	@Expose private String description;
	/**
	 * English description, which getDescription returns as the fallback.
	 */
	@Expose private String descriptionEN;
	@Expose private String color;
	/**
	 * Stays 0 until setOrdinal is called.
	 */
	@Expose private long   ordinal;

	// -------------------------------------------------------------------------------------------------------------
	// === F ============================================================================================== F ===
	// -------------------------------------------------------------------------------------------------------------

	// -------------------------------------------------------------------------------------------------------------
	// === S ============================================================================================== S ===
	// -------------------------------------------------------------------------------------------------------------

	@ManyToOne(fetch = FetchType.EAGER)
	private final ColorScheme parentScheme;

	final static String TABLE_NAME = "PT_ColorSchemeEntry";
}

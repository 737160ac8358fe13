package biz.k4d.gremienplaner.prozesstafel.entities;

import biz.valbezo.lib.jee.glassfish.entity._BaseEntity;
import biz.k4d.gremienplaner.prozesstafel.util.EDefaultUserFlags;

import com.google.gson.annotations.Expose;

import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXInsufficientRightsException;

/** Class that represents a key-value pair of user.
 * All values in the backend are saved as raw strings and are parsed to other data types when read out.
 */
@Entity
@Table(name="PT_UserFlag")
public class UserFlag extends _BaseEntity<UserFlag> {

	@Expose private final long userId;
	@Expose private final String optionKey;
	@Expose @Lob private String optionValue;
	@Expose private boolean elevated; // true: only admins may change this flag

	public UserFlag(final long pUserId, final String pKey) {
		this.userId = pUserId;
		this.optionKey = pKey;
		// Elevation defaults from the key's definition when the flag is created.
		this.elevated = EDefaultUserFlags.isElevated(pKey);
	}
	public UserFlag() {
		this(0,null);
	}

	public long getUserId() {
		return this.userId;
	}

	public String getKey() {
		return this.optionKey;
	}
	public String getValue() {
		return this.optionValue;
	}
	public boolean isElevated() {
		return this.elevated;
	}

	public long getValue_long(final long pDefault) {
		try {
			// A null or non-numeric value yields pDefault.
			return Long.parseLong(this.optionValue);
		} catch (final Exception e) {
			return pDefault;
		}
	}
	public double getValue_double(final double pDefault) {
		try {
			return Double.parseDouble(this.optionValue);
		} catch (final Exception e) {
			return pDefault;
		}
	}
	public boolean getValue_boolean(final boolean pDefault) {
		try {
			// Boolean.parseBoolean returns false for null or any text other than "true", ignoring
			// case.
			return Boolean.parseBoolean(this.optionValue);
		} catch (final Exception e) {
			return pDefault;
		}
	}

	/** @throws JcXInsufficientRightsException */
	public void update(final String pValue, final Boolean pSetElevated, final User pEditingUser) throws JcXInsufficientRightsException {

		// This is checked before the new elevation is computed. A null editing user throws
		// NullPointerException.
		if (this.elevated && !pEditingUser.isAdmin()) throw new JcXInsufficientRightsException("Cannot change an elevated setting as normal user!");

		// - combine already elevated and incoming elevated - the client has no business changing it if its an elevated value
		boolean newElevated = pSetElevated!=null ? pSetElevated.booleanValue() : this.elevated;
		// A key that is elevated by definition stays elevated even if false is passed.
		newElevated |= EDefaultUserFlags.isElevated(this.optionKey);
		// This is true only when the stored elevation would flip.
		final boolean needsElevationChange = newElevated ^ this.elevated;

		// - normal users may only change their own, non-elevated flags
		if (!pEditingUser.isAdmin()) {
			if (needsElevationChange) throw new JcXInsufficientRightsException("Cannot change elevation level as normal user!");
			if (newElevated) throw new JcXInsufficientRightsException("Cannot change an elevated setting as normal user!");
			if (this.userId != pEditingUser.getID()) throw new JcXInsufficientRightsException("Cannot change setting of other users as normal user!");
		}


		// Elevation and value are written only after all checks pass, so a rejected update leaves
		// the flag unchanged.
		this.elevated = newElevated;
		this.optionValue = pValue;
	}

}

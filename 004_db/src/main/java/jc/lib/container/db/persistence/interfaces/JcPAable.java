package jc.lib.container.db.persistence.interfaces;

/**
 * Returns int; tables get their id column created with type INT.
 */
public interface JcPAable {

	/**
	 * Recommended for usage in a private field called mId
	 */
	public int getId();

}

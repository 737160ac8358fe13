/*
 * Callback contract with one hook that receives the persistence API and may throw reflection or
 * SQL exceptions.
 */
package jc.lib.container.db.persistence.util;

import java.sql.SQLException;

import jc.lib.container.db.persistence.JcPersistenceAPI;

public interface JcPAActionBeforeSaveIf {

	/**
	 * Hook that runs before saving.
	 */
	public void beforeSave (JcPersistenceAPI pAPI) throws IllegalArgumentException, IllegalAccessException, SQLException;

}

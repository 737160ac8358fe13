/*
 * Contract for objects that report database column titles and their values as string arrays.
 */
package jc.lib.container.db.simplest;

public interface IJcDbObject {

	String[] getDbColumnTitles();

	String[] getDbValues();

}

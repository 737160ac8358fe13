/*
 * Holds what ClassDescriptionManager derived for one persisted class: its table, id column, non-id
 * column descriptions, and the reference and collection fields that object walks follow.
 */
package jc.lib.container.db.persistence.util;

import java.lang.reflect.Field;
import java.util.ArrayList;

import jc.lib.container.db.util.JcDbColDescription;

public class ClassDescription {

	public final String tableName;
	public final JcDbColDescription idField;
	/**
	 * Column name computed from the id field, used as the table's key column.
	 */
	public final String idDbName;
	public final ArrayList<JcDbColDescription> fields;
	public final ArrayList<Field> classReferences;
	public final ArrayList<Field> implicitClassReferences;

	public ClassDescription(String pTableName, JcDbColDescription pIdField, String pIdDbColName, final ArrayList<JcDbColDescription> pFields, final ArrayList<Field> pClassReferences, final ArrayList<Field> pImplicitClassReferences) {
		tableName = pTableName;
		idField = pIdField;
		idDbName = pIdDbColName;
		fields = pFields;
		classReferences = pClassReferences;
		implicitClassReferences = pImplicitClassReferences;
	}

}

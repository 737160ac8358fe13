/*
 * Describes one database column: a Java field or an SQL column name, together with its resolved
 * variable type. For a field, the column name comes from the JcPaVariable dbAlias if that is
 * valid, otherwise from the field name. The name is always lowercased, and "mid" is renamed to
 * "id". For an SQL column, mField stays null and the type is resolved from the SQL type name. The
 * accessors read the matching parts of mVarType.
 */
package jc.lib.container.db.util;

import jc.lib.lang.JcUObject;
import java.lang.reflect.Field;

import jc.lib.container.db.persistence.interfaces.JcPaVariable;
import jc.lib.container.db.util.types.JavaType;
import jc.lib.container.db.util.types.JcDbVarTypeE;
import jc.lib.container.db.util.types.SqlType;
import jc.lib.lang.string.JcUString;

public class JcDbColDescription {
	public final Field			mField;
	public final String			mDbName;
	public final JcDbVarTypeE	mVarType;

	public static String getVariableDbColName(Field pField) {
		String ret = getVariableDbColName_(pField);
		// The rename runs after lowercasing, so a field "mID" with no alias becomes "mid" and then
		// "id". An alias "MID" is renamed the same way.
		if (ret.equals("mid")) ret = "id";
		return ret;
	}

	private static String getVariableDbColName_(Field pField) {
		JcPaVariable annos = pField.getAnnotation(JcPaVariable.class);
		if (annos==null) return pField.getName().toLowerCase();
		String dbAlias = annos.dbAlias();
		if (JcUObject.isValid(dbAlias)==false) return pField.getName().toLowerCase();
		return dbAlias.toLowerCase();
	}

	public JcDbColDescription(Field pField) {
		mField		= pField;
		mDbName		= getVariableDbColName(mField);
		mVarType	= JcDbVarTypeE.resolveJava(mField.getType());
	}

	public JcDbColDescription(String pDbName, String pDbType) {
		// This constructor has no Java field, so mField stays null and toString prints "null" in
		// its place.
		mField		= null;
		mDbName		= pDbName;
		mVarType	= JcDbVarTypeE.resolveSql(pDbType);
	}

	@Override
	public String toString() {
		// Format is field(JavaClass)->dbName(SqlType), for example "mName(String)->mname(...)".
		return (mField==null ? "null" : mField.getName())+"("+getJavaClass().getSimpleName()+")->"+mDbName+"("+getDbType()+")";
	}

	// Accessors

	public SqlType getDbType() {
		return mVarType.mSqlType;
	}

	public JavaType getJavaType() {
		return mVarType.mJavaType;
	}

	public Class<?> getJavaClass() {
		return mVarType.mJavaClass;
	}

	public JcDbVarTypeE getVarType() {
		return mVarType;
	}
}//class

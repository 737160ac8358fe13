/*
 * Pairs each persistable Java type with an SQL column type and a kind of Java type; resolveJava
 * picks an entry for a field's class, and resolveSql picks one for a column type reported by the
 * database. The mapping is not reversible: resolveSql never returns wrapper, array, ENUM,
 * JCPRIMITIVE, CLASS or COLLECTION entries, so columns are always read as a primitive, STRING or
 * DATE entry.
 */
package jc.lib.container.db.util.types;

import java.util.Collection;
import java.util.Date;

import jc.lib.lang.variable.JcPrimitiveIf;

/** Java to SQL type mapping of the persistence API. _R = nullable wrapper, _ARR = array stored as ';'-joined text. */
public enum JcDbVarTypeE {
	BOOLEAN		(SqlType.BOOLEAN,	JavaType.PRIMITIVE,		boolean.class),
	BOOLEAN_R	(SqlType.BOOLEAN,	JavaType.WRAPPER,		Boolean.class),
	BOOLEAN_ARR	(SqlType.TEXT,		JavaType.ARRAY,			boolean[].class),
	BYTE		(SqlType.TINYINT,	JavaType.PRIMITIVE,		byte.class),
	BYTE_R		(SqlType.TINYINT,	JavaType.WRAPPER,		Byte.class),
	BYTE_ARR	(SqlType.TEXT,		JavaType.ARRAY,			byte[].class),
	CHAR		(SqlType.CHAR,		JavaType.PRIMITIVE,		char.class),
	CHAR_R		(SqlType.CHAR,		JavaType.WRAPPER,		Character.class),
	CHAR_ARR	(SqlType.TEXT,		JavaType.ARRAY,			char[].class),
	SHORT		(SqlType.SMALLINT,	JavaType.PRIMITIVE,		short.class),
	SHORT_R		(SqlType.SMALLINT,	JavaType.WRAPPER,		Short.class),
	SHORT_ARR	(SqlType.TEXT,		JavaType.ARRAY,			short[].class),
	INT			(SqlType.INT,		JavaType.PRIMITIVE,		int.class),
	INT_R		(SqlType.INT,		JavaType.WRAPPER,		Integer.class),
	INT_ARR		(SqlType.TEXT,		JavaType.ARRAY,			int[].class),
	LONG		(SqlType.BIGINT,	JavaType.PRIMITIVE,		long.class),
	LONG_R		(SqlType.BIGINT,	JavaType.WRAPPER,		Long.class),
	LONG_ARR	(SqlType.TEXT,		JavaType.ARRAY,			long[].class),
	FLOAT		(SqlType.FLOAT,		JavaType.PRIMITIVE,		float.class),
	FLOAT_R		(SqlType.FLOAT,		JavaType.WRAPPER,		Float.class),
	FLOAT_ARR	(SqlType.TEXT,		JavaType.ARRAY,			float[].class),
	DOUBLE		(SqlType.DOUBLE,	JavaType.PRIMITIVE,		double.class),
	DOUBLE_R	(SqlType.DOUBLE,	JavaType.WRAPPER,		Double.class),
	DOUBLE_ARR	(SqlType.TEXT,		JavaType.ARRAY,			double[].class),
	STRING		(SqlType.TEXT,		JavaType.STRING,		String.class),
	STRING_ARR	(SqlType.TEXT,		JavaType.ARRAY,			String[].class),
	DATE		(SqlType.DATETIME,	JavaType.DATE,			Date.class),
	DATE_ARR	(SqlType.TEXT,		JavaType.ARRAY,			Date[].class),
	ENUM		(SqlType.INT,		JavaType.ENUM,			Enum.class),		// stored as ordinal
	JCPRIMITIVE	(SqlType.TEXT,		JavaType.JCPRIMITIVE,	JcPrimitiveIf.class),	// stored as getPrimitiveData()
	CLASS		(SqlType.INT,		JavaType.CLASS,			Object.class),		// stored as id of the referenced object
	COLLECTION	(SqlType.TEXT,		JavaType.COLLECTION,	Collection.class);	// stored as ';'-joined values or ids

	public final SqlType	mSqlType;
	public final JavaType	mJavaType;
	public final Class<?>	mJavaClass;

	private JcDbVarTypeE(final SqlType pSqlType, final JavaType pJavaType, final Class<?> pJavaClass) {
		mSqlType = pSqlType;
		mJavaType = pJavaType;
		mJavaClass = pJavaClass;
	}

	/** @return the type a field of class pClass is stored as; any other non-array class is a reference (CLASS). */
	public static JcDbVarTypeE resolveJava(final Class<?> pClass) {
		// Exact class match comes first: int.class gives INT, Integer.class gives INT_R, and a
		// field declared as Object matches CLASS here.
		for (final JcDbVarTypeE t : values()) {
			if (t.mJavaClass == pClass) return t;
		}
		// Subtypes are checked after the exact pass, and their order decides overlaps: a class
		// that is both JcPrimitiveIf and Collection resolves to JCPRIMITIVE.
		if (pClass.isEnum()) return ENUM;
		if (Date.class.isAssignableFrom(pClass)) return DATE;
		if (JcPrimitiveIf.class.isAssignableFrom(pClass)) return JCPRIMITIVE;
		if (Collection.class.isAssignableFrom(pClass)) return COLLECTION;
		// Arrays reaching this point have a component type outside the listed arrays, e.g.
		// Integer[] or int[][].
		if (pClass.isArray()) throw new IllegalArgumentException("Arrays of '" + pClass.getComponentType().getName() + "' cannot be persisted!");
		return CLASS;
	}

	/** @return the (non-null) type a column of SQL type pSqlType (e.g. "int(11)", "VARCHAR(255)") is read as. */
	public static JcDbVarTypeE resolveSql(final String pSqlType) {
		// Trimming and upper-casing let "int(11)" and " varchar(255)" share one switch; the base
		// is the text before the first '(' or space, so "INT UNSIGNED" gives INT.
		final String type = pSqlType.trim().toUpperCase();
		final String base = type.split("[( ]")[0];
		switch (base) {
			case "BOOLEAN": case "BOOL": case "BIT":			return BOOLEAN;
			// Only TINYINT(1) is read as BOOLEAN, matching SqlType.BOOLEAN's DDL; TINYINT(4) gives
			// BYTE.
			case "TINYINT":										return type.startsWith("TINYINT(1)") ? BOOLEAN : BYTE;
			case "SMALLINT":									return SHORT;
			case "INT": case "INTEGER": case "MEDIUMINT":		return INT;
			case "BIGINT":										return LONG;
			case "FLOAT": case "REAL":							return FLOAT;
			case "DOUBLE":										return DOUBLE;
			// A bare CHAR or a length of exactly 1 gives CHAR; CHAR(10), VARCHAR(255) and a bare
			// VARCHAR give STRING.
			case "CHAR": case "VARCHAR":						return type.equals("CHAR") || type.startsWith(base + "(1)") ? CHAR : STRING;
			case "TEXT": case "TINYTEXT": case "MEDIUMTEXT": case "LONGTEXT": case "CLOB":	return STRING;
			case "DATE": case "DATETIME": case "TIMESTAMP":		return DATE;
			// Unlisted types such as DECIMAL or BLOB throw here, so the method never returns null.
			default:	throw new IllegalArgumentException("Unknown SQL type '" + pSqlType + "'!");
		}
	}
}

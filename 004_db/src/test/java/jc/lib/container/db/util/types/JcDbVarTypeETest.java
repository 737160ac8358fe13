/*
 * Tests `JcDbVarTypeE` both ways: `resolveJava` maps a Java class to a constant, and `resolveSql`
 * maps a reported column type. It also checks each constant's `SqlType`. Primitives, wrappers and
 * arrays get their own constants, while enums, Date subclasses, collections and other classes map
 * to their kind. Unsupported input is expected to throw `IllegalArgumentException`.
 */
package jc.lib.container.db.util.types;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

class JcDbVarTypeETest {

	/**
	 * Any enum type is expected to resolve to `ENUM`.
	 */
	private enum Colour { RED }

	@Test
	void primitivesWrappersAndArraysMapToTheirOwnTypes() {
		assertEquals(JcDbVarTypeE.INT, JcDbVarTypeE.resolveJava(int.class));
		assertEquals(JcDbVarTypeE.INT_R, JcDbVarTypeE.resolveJava(Integer.class));
		assertEquals(JcDbVarTypeE.INT_ARR, JcDbVarTypeE.resolveJava(int[].class));
		assertEquals(JcDbVarTypeE.LONG_R, JcDbVarTypeE.resolveJava(Long.class));
		assertEquals(JcDbVarTypeE.CHAR, JcDbVarTypeE.resolveJava(char.class));
		assertEquals(JcDbVarTypeE.BOOLEAN_ARR, JcDbVarTypeE.resolveJava(boolean[].class));
		assertEquals(JcDbVarTypeE.STRING, JcDbVarTypeE.resolveJava(String.class));
		assertEquals(JcDbVarTypeE.STRING_ARR, JcDbVarTypeE.resolveJava(String[].class));
		assertEquals(JcDbVarTypeE.DATE_ARR, JcDbVarTypeE.resolveJava(Date[].class));
	}

	@Test
	void subtypesMapToTheirKind() {
		assertEquals(JcDbVarTypeE.ENUM, JcDbVarTypeE.resolveJava(Colour.class));
		// `Timestamp` extends `java.util.Date`, so it resolves to `DATE`.
		assertEquals(JcDbVarTypeE.DATE, JcDbVarTypeE.resolveJava(Timestamp.class));
		assertEquals(JcDbVarTypeE.COLLECTION, JcDbVarTypeE.resolveJava(ArrayList.class));
		assertEquals(JcDbVarTypeE.COLLECTION, JcDbVarTypeE.resolveJava(HashSet.class));
		// A plain class falls through to `CLASS`, which is stored as an INT id.
		assertEquals(JcDbVarTypeE.CLASS, JcDbVarTypeE.resolveJava(JcDbVarTypeETest.class));
		// Arrays of wrappers are rejected, even though primitive arrays such as `int[]` are
		// accepted.
		assertThrows(IllegalArgumentException.class, () -> JcDbVarTypeE.resolveJava(Integer[].class));
	}

	@Test
	void sqlColumnTypes() {
		assertEquals(SqlType.INT, JcDbVarTypeE.INT.mSqlType);
		assertEquals(SqlType.BIGINT, JcDbVarTypeE.LONG_R.mSqlType);
		assertEquals(SqlType.TEXT, JcDbVarTypeE.DOUBLE_ARR.mSqlType);
		assertEquals(SqlType.INT, JcDbVarTypeE.CLASS.mSqlType); // id of the referenced object
		assertEquals(SqlType.INT, JcDbVarTypeE.ENUM.mSqlType); // ordinal
		// DDL (toString) vs. the name a MariaDB column reports
		assertEquals("TINYINT(1)", SqlType.BOOLEAN.toString());
		// BOOLEAN and TINYINT report the same type name, so `resolveSql` below tells them apart by
		// width: tinyint(1) is BOOLEAN and tinyint(4) is BYTE.
		assertEquals("TINYINT", SqlType.BOOLEAN.mDbTypeName);
		assertEquals("TEXT", SqlType.TEXT.toString());
	}

	@Test
	void resolveSqlReadsColumnTypes() {
		// Matching ignores case, the width and a trailing "unsigned", and accepts INTEGER as well
		// as INT.
		assertEquals(JcDbVarTypeE.INT, JcDbVarTypeE.resolveSql("int(11)"));
		assertEquals(JcDbVarTypeE.INT, JcDbVarTypeE.resolveSql("INTEGER"));
		assertEquals(JcDbVarTypeE.LONG, JcDbVarTypeE.resolveSql("bigint(20) unsigned"));
		assertEquals(JcDbVarTypeE.BOOLEAN, JcDbVarTypeE.resolveSql("tinyint(1)"));
		assertEquals(JcDbVarTypeE.BYTE, JcDbVarTypeE.resolveSql("tinyint(4)"));
		// Only width 1, which matches the CHAR DDL, resolves to `CHAR`; other VARCHAR widths
		// resolve to `STRING`.
		assertEquals(JcDbVarTypeE.CHAR, JcDbVarTypeE.resolveSql("VARCHAR(1)"));
		assertEquals(JcDbVarTypeE.STRING, JcDbVarTypeE.resolveSql("VARCHAR(255)"));
		assertEquals(JcDbVarTypeE.STRING, JcDbVarTypeE.resolveSql("mediumtext"));
		assertEquals(JcDbVarTypeE.DATE, JcDbVarTypeE.resolveSql("datetime(3)"));
		assertThrows(IllegalArgumentException.class, () -> JcDbVarTypeE.resolveSql("GEOMETRY"));
	}
}

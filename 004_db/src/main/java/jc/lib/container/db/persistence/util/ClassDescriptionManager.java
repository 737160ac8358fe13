/*
 * Lazily builds one ClassDescription per class and caches it in this instance. On first request it
 * checks the class, ensures the table exists, and recurses into referenced and element classes so
 * their tables exist first. It then ensures the columns exist and stores the result. A null
 * placeholder stored while building stops infinite recursion; reset() drops the cache.
 */
package jc.lib.container.db.persistence.util;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import jc.lib.container.db.persistence.connectors.JcPaConnectorIf;
import jc.lib.container.db.persistence.interfaces.JcPAIgnore;
import jc.lib.container.db.persistence.interfaces.JcPaClass;
import jc.lib.container.db.util.JcDbColDescription;
import jc.lib.container.db.util.check.JcDbTableChecker;
import jc.lib.container.db.util.types.JcDbVarTypeE;
import jc.lib.lang.reflect.JcUClass;
import jc.lib.lang.reflect.JcUField;
import jc.lib.lang.variable.JcPrimitiveIf;

public class ClassDescriptionManager {
	/**
	 * Static, so it switches debug output for every instance at once.
	 */
	public static boolean DISPLAY_DEBUG_MESSAGES = false;
	/**
	 * A null value means the class is still being built or is primitive.
	 */
	private final HashMap<Class<?>, ClassDescription> mClassDescriptions = new HashMap<>();
	private final JcPaConnectorIf mConnector;

	public ClassDescriptionManager(final JcPaConnectorIf pConnector) {
		mConnector = pConnector;
	}
	/**
	 * Returns null for primitive classes, and also for a class whose build is still under way
	 * higher up the recursion.
	 */
	public ClassDescription getClassDescription(final Class<?> pClass) throws SQLException {
		final ClassDescription ret = mClassDescriptions.get(pClass);
		if (ret != null) return ret;
		ensureTableSettingCorrect(pClass);
		return mClassDescriptions.get(pClass);
	}
	public void ensureTableSettingCorrect(final Class<?> pClass) throws SQLException {
		if (pClass == null) return;
		if (DISPLAY_DEBUG_MESSAGES) System.out.println("ClassDescriptionManager.ensureTableSettingCorrect(" + pClass.getSimpleName() + ")");
		// containsKey rather than get, so the null placeholder counts as present and ends
		// recursion.
		if (this.mClassDescriptions.containsKey(pClass)) return;
		// Throws before any entry is stored, so a rejected class leaves no placeholder behind.
		JcPAClass.isAcceptableType_throwEx(pClass);
		this.mClassDescriptions.put(pClass, null); // dummy entry to avoid loops
		// Primitive classes keep the null placeholder for good, so no table is made for them.
		if (JcUClass.isSubclassOf(pClass, JcPrimitiveIf.class)) return; // Do not persist primitives
		final JcPaClass pcClass = pClass.getAnnotation(JcPaClass.class);
		final Field idField = JcPAClass.getIdField(pClass);
		// Without a tableName, class Person maps to table "person".
		final String tableName = pcClass.tableName().equals("") ? pClass.getSimpleName().toLowerCase() : pcClass.tableName();

		// Table existing?
		final String idDbColName = JcDbColDescription.getVariableDbColName(idField);
		// The table is created with an INT id column before its other columns are checked.
		JcDbTableChecker.ensureTableExists(this.mConnector.getDB(), tableName, idDbColName, "INT");
		final ArrayList<JcDbColDescription> colDescriptions = new ArrayList<>();

		// get table field description + check for references.
		final ArrayList<Field> classReferences = new ArrayList<>();
		final ArrayList<Field> implicitClassReferences = new ArrayList<>();

		final HashSet<Field> fields = JcUField.getObjectFields(pClass);
		for (final Field f : fields) {
			if (DISPLAY_DEBUG_MESSAGES) System.out.println(pClass.getSimpleName() + "\t" + f.getName());
			// The id field is kept out of the column list; it is described separately in idField.
			if (f.equals(idField)) continue;
			final JcPAIgnore ignore = f.getAnnotation(JcPAIgnore.class);
			if (ignore != null) continue;

			final JcDbVarTypeE type = JcDbVarTypeE.resolveJava(f.getType());
			switch (type) {
				case CLASS :
					// Class variable? -> ensure the referenced class has its table
					final Class<?> varType = f.getType();
					JcPAClass.isAcceptableType_throwEx(varType);
					// Self-references skip recursion; mutual references end at the placeholder.
					if (pClass != varType) ensureTableSettingCorrect(varType);
					// -> explicit reference: Add each member of the object and go recursively.
					classReferences.add(f);
					break;
				case COLLECTION :
					// -> Add each member of collections in the object and go recursively.
					final Class<?> varType2 = JcUField.getGenericType(f, 0);
					JcPAClass.isAcceptableType_throwEx(varType2);
					// Element types that are primitive get no table of their own.
					if (pClass != varType2 && !JcPAClass.isPrimitiveType(varType2)) ensureTableSettingCorrect(varType2);
					implicitClassReferences.add(f);
					break;
				default :
			}

			// normal fields
			final JcDbColDescription cd = new JcDbColDescription(f);
			colDescriptions.add(cd);
		}

		// fields exist?
		JcDbTableChecker.ensureFieldsExist(this.mConnector.getDB(), tableName, colDescriptions);
		final ClassDescription cd = new ClassDescription(tableName, new JcDbColDescription(idField), idDbColName, colDescriptions, classReferences, implicitClassReferences);
		// Replaces the placeholder, so later lookups return this description.
		this.mClassDescriptions.put(pClass, cd);
	}

	/**
	 * Clears only this manager's cache; ClassDependencyCollector's static cache is kept.
	 */
	public void reset() {
		mClassDescriptions.clear();
	}
}

/*
 * Binds one field of a persisted object to one parameter of a prepared insert statement, choosing
 * the JDBC setter from the column's variable type. Scalar fields go to the matching typed setter,
 * while arrays and collections are turned into a single string column built item by item. Enums
 * are stored by ordinal, dates as timestamps, and references to other persisted objects by their
 * id. For collections of such references the method may call back into the persistence API to save
 * unsaved items first, passing on the caller's set of saved items.
 */
package jc.lib.container.db.persistence.connectors;

import java.lang.reflect.Type;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;

import jc.lib.container.db.persistence.JcPersistenceAPI;
import jc.lib.container.db.persistence.util.IdSet;
import jc.lib.container.db.persistence.util.JcPAClass;
import jc.lib.container.db.util.JcDbColDescription;
import jc.lib.container.db.util.types.JcDbVarTypeE;
import jc.lib.io.textencoded.JcEscaping;
import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;
import jc.lib.lang.JcUArray;
import jc.lib.lang.JcUObject;
import jc.lib.lang.reflect.JcFieldAccess;
import jc.lib.lang.string.JcStringBuilder;
import jc.lib.lang.variable.JcPrimitiveIf;

import sun.reflect.generics.reflectiveObjects.ParameterizedTypeImpl;

/**
 * Holds only a static helper and keeps no state of its own.
 */
public class MySqlHelper_Var2Db {

	/**
	 * paramIndex is the JDBC parameter position that the caller has matched to column c. c.mField
	 * is read reflectively from pObject, so pObject must be an instance of the field's declaring
	 * class. pSavedItems is used only by the COLLECTION branch, which passes it to
	 * pAPI.saveInternal.
	 */
	public static void fillInsertNames2(int paramIndex, final Object pObject, final PreparedStatement pPreStmt, final JcDbColDescription c, final JcPersistenceAPI pAPI, final IdSet pSavedItems) throws IllegalArgumentException, IllegalAccessException, SQLException, ClassNotFoundException {

		// Each case sets only the one parameter at paramIndex.
		switch ( c.mVarType ) {
		case BOOLEAN :		pPreStmt.setBoolean(paramIndex, c.mField.getBoolean(pObject)); break;
		case BOOLEAN_ARR: {
			final JcStringBuilder sb = new JcStringBuilder(";");
			// A null array becomes SQL NULL, and checking before the cast keeps the loop below
			// from iterating over null.
			if (c.mField.get(pObject) == null) { pPreStmt.setString(paramIndex, null); break; }
			for ( boolean item : (boolean[])c.mField.get(pObject) ) {
				// Each element is turned into its text form and appended to the builder created
				// with ';', so for example {true,false} yields the items true and false in one
				// string.
				sb.appendItem(item+"");
			}
			pPreStmt.setString(paramIndex, sb.toString());
		} break;
		case BYTE		:	pPreStmt.setByte(paramIndex, c.mField.getByte(pObject)); break;
		case BYTE_ARR	: {
			final JcStringBuilder sb = new JcStringBuilder(";");
			if (c.mField.get(pObject) == null) { pPreStmt.setString(paramIndex, null); break; }
			for ( byte item : (byte[])c.mField.get(pObject) ) {
				sb.appendItem(item+"");
			}
			pPreStmt.setString(paramIndex, sb.toString());
		} break;
		// A char is stored as a one-character string, so 'x' becomes "x".
		case CHAR       : pPreStmt.setString(paramIndex, c.mField.getChar(pObject)+""); break;
		case CHAR_ARR	: {
			final JcStringBuilder sb = new JcStringBuilder(";");
			if (c.mField.get(pObject) == null) { pPreStmt.setString(paramIndex, null); break; }
			for ( char item : (char[])c.mField.get(pObject) ) {
				sb.appendItem(item+"");
			}
			pPreStmt.setString(paramIndex, sb.toString());
		} break;

		case SHORT		: pPreStmt.setShort(paramIndex, c.mField.getShort(pObject)); break;
		case SHORT_ARR	: {
			final JcStringBuilder sb = new JcStringBuilder(";");
			if (c.mField.get(pObject) == null) { pPreStmt.setString(paramIndex, null); break; }
			for ( short item : (short[])c.mField.get(pObject) ) {
				sb.appendItem(item+"");
			}
			pPreStmt.setString(paramIndex, sb.toString());
		} break;

		case FLOAT		: pPreStmt.setFloat(paramIndex, c.mField.getFloat(pObject)); break;
		case FLOAT_ARR  	: {
			final JcStringBuilder sb = new JcStringBuilder(";");
			if (c.mField.get(pObject) == null) { pPreStmt.setString(paramIndex, null); break; }
			for ( float item : (float[])c.mField.get(pObject) ) {
				sb.appendItem(item+"");
			}
			pPreStmt.setString(paramIndex, sb.toString());
		} break;

		case INT        : pPreStmt.setInt(paramIndex, c.mField.getInt(pObject)); break;
		case INT_ARR	: {
			final JcStringBuilder sb = new JcStringBuilder(";");
			if (c.mField.get(pObject) == null) { pPreStmt.setString(paramIndex, null); break; }
			for ( int item : (int[])c.mField.get(pObject) ) {
				sb.appendItem(item+"");
			}
			pPreStmt.setString(paramIndex, sb.toString());
		} break;
		case LONG       : pPreStmt.setLong(paramIndex, c.mField.getLong(pObject)); break;
		case LONG_ARR	: {
			final JcStringBuilder sb = new JcStringBuilder(";");
			if (c.mField.get(pObject) == null) { pPreStmt.setString(paramIndex, null); break; }
			for ( long item : (long[])c.mField.get(pObject) ) {
				sb.appendItem(item+"");
			}
			pPreStmt.setString(paramIndex, sb.toString());
		} break;

		case DOUBLE     : pPreStmt.setDouble(paramIndex, c.mField.getDouble(pObject)); break;
		case DOUBLE_ARR	: {
			final JcStringBuilder sb = new JcStringBuilder(";");
			if (c.mField.get(pObject) == null) { pPreStmt.setString(paramIndex, null); break; }
			for ( double item : (double[])c.mField.get(pObject) ) {
				sb.appendItem(item+"");
			}
			pPreStmt.setString(paramIndex, sb.toString());
		} break;
		case STRING     : pPreStmt.setString(paramIndex, ((String)c.mField.get(pObject))); break;
		case STRING_ARR	: {
			// Items go through JcEscaping.escape first because, unlike numbers, strings can
			// themselves contain the ';' placed between items.
			final JcStringBuilder sb = new JcStringBuilder("\\;"); // escape=\ - seperator=;
			if (c.mField.get(pObject) == null) { pPreStmt.setString(paramIndex, null); break; }
			for ( String item : (String[])c.mField.get(pObject) ) {
				final String s = JcEscaping.escape(item);
				sb.appendItem(s);
			}
			pPreStmt.setString(paramIndex, sb.toString());
		} break;
		case DATE: {
			final Date d = (Date)c.mField.get(pObject);
			if (d == null) {
				pPreStmt.setString(paramIndex, null);
			} else {
				// The Date's millisecond value is copied into a Timestamp, so for example
				// getTime() of 1000 gives a Timestamp one second past the epoch.
				final Timestamp timeStamp = new Timestamp(d.getTime());
				pPreStmt.setTimestamp(paramIndex, timeStamp);
			}
		} break;
		case DATE_ARR:	{
			final JcStringBuilder sb = new JcStringBuilder(";");
			if (c.mField.get(pObject) == null) { pPreStmt.setString(paramIndex, null); break; }
			for ( Date item : (Date[])c.mField.get(pObject) ) {
				// Array dates are stored as their epoch milliseconds in text rather than as
				// timestamps.
				sb.appendItem(item.getTime()+"");
			}
			pPreStmt.setString(paramIndex, sb.toString());
		} break;

		case ENUM : {
			final Enum<?> enumValue = (Enum<?>) c.mField.get(pObject);
			// Only the ordinal is stored, so for example the third constant is written as 2, and
			// reordering the enum's constants changes what stored rows mean.
			if (enumValue == null) pPreStmt.setString(paramIndex, null);
			else pPreStmt.setInt(paramIndex, enumValue.ordinal());
		} break;

		case CLASS		:	
		{	
			try ( final JcFieldAccess fa = new JcFieldAccess(c.mField) ) {
				// The referenced object is stored by the long id that JcPAClass reports for it,
				// and that id is used as it stands.
				final long id = JcPAClass.getId(c.mField.get(pObject));
				pPreStmt.setLong(paramIndex, id);
			}
		} break;		

		case JCPRIMITIVE:{
			try ( final JcFieldAccess fa = new JcFieldAccess(c.mField) ) {
			Object o = c.mField.get(pObject);
			JcPrimitiveIf p = (JcPrimitiveIf)o;
			// The field is stored as the string from getPrimitiveData, or as SQL NULL when the
			// field is null.
			pPreStmt.setString(paramIndex, (p==null)?null:p.getPrimitiveData());
			}

		} break;

		case COLLECTION: {
			final JcStringBuilder sb = new JcStringBuilder(";");
			// The element class is taken from the field's declared generic type, so a List<String>
			// field yields String, and the field must be declared with a type argument.
			final ParameterizedTypeImpl collectionType = (ParameterizedTypeImpl) c.mField.getGenericType(); 
			Class<?> typeArgClass = Class.forName(collectionType.getActualTypeArguments()[0].getTypeName());

			try ( final JcFieldAccess fs = new JcFieldAccess(c.mField) ) {
				Collection<?> coll = (Collection<?>)c.mField.get(pObject);
				// This break leaves the switch after the try block closes the field access, so the
				// setString after the loop is skipped.
				if (coll == null) { pPreStmt.setString(paramIndex, null); break; }
				// Primitives, wrappers and strings are stored as escaped text, while classes that
				// declare JcPrimitiveIf directly are stored as their escaped primitive data.
				if (JcUObject.isPrimitiveOrPrimitiveWrapperOrString(typeArgClass)) {
					for (Object item : coll) {
						sb.appendItem(JcEscaping.escape(item+"")); 
					}
				} else if (JcUArray.contains(JcPrimitiveIf.class, typeArgClass.getInterfaces())) {
					for (Object item : coll) {
						JcPrimitiveIf item2 = (JcPrimitiveIf)item;
						sb.appendItem(JcEscaping.escape(item2.getPrimitiveData()+""));
					}
				} else {
					// referenced objects are stored by id; unsaved ones get saved first
					for (Object item : coll) {
						// Any other element is stored by its object id.
						long id = JcPAClass.getId(item);
						// An id below 1 makes the item get saved through pAPI with the shared
						// pSavedItems, and its id is then read again.
						if (id < 1) {
							System.out.println("******************************* JcPaConnectorMySQL.fillInsertNames2() need extra save for CLASS="+item.getClass().getSimpleName()+" INSTANCE="+item);
							pAPI.saveInternal(pSavedItems, item);
							id = JcPAClass.getId(item);
						}
						sb.appendItem(id+"");
					}
				}
				
				
			}
			
			pPreStmt.setString(paramIndex, sb.toString());
		} break;
		case BYTE_R : 
		case SHORT_R : 
		case INT_R : 
		case LONG_R : 
		case FLOAT_R : 
		case DOUBLE_R : 
		case CHAR_R : 
		case BOOLEAN_R :
			// Wrapper-typed fields are read with get, which gives the boxed value or null, and
			// that value is passed to setObject unchanged.
			pPreStmt.setObject(paramIndex, c.mField.get(pObject));
			break;


		// Any other value of c.mVarType ends here with JcXNotImplementedCaseException.
		default:	throw new JcXNotImplementedCaseException(c.mVarType);
		}
	}

}

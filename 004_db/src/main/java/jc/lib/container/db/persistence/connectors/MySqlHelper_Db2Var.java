/*
 * Reads one database column from a JDBC ResultSet and writes it into one field of a persisted
 * object through reflection. updateVariable switches on the column's declared variable type and
 * decodes the stored column form for that type. References to other persisted objects are stored
 * as integer ids. Collections and arrays are stored as semicolon-separated text. When
 * pLoadedObjects is null, referenced objects come from pAPI.mInstanceManager; otherwise they go
 * through loadInstance_internal, which receives the same IdSet.
 */
package jc.lib.container.db.persistence.connectors;

import java.lang.reflect.Type;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

import jc.lib.container.db.persistence.JcPersistenceAPI;
import jc.lib.container.db.persistence.util.IdSet;
import jc.lib.container.db.persistence.util.JcPAClassInstatiation;
import jc.lib.container.db.util.JcDbColDescription;
import jc.lib.container.db.util.types.JcDbVarTypeE;
import jc.lib.io.textencoded.JcEscaping;
import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;
import jc.lib.lang.JcUArray;
import jc.lib.lang.JcUEnum;
import jc.lib.lang.JcUObject;
import jc.lib.lang.string.JcUString;
import jc.lib.lang.variable.JcPrimitiveIf;

import sun.reflect.generics.reflectiveObjects.ParameterizedTypeImpl;

public class MySqlHelper_Db2Var { // READ implementation: sets object fields from DB column values

	/**
	 * Assigns pObject's field described by pColDesc from the column pColDesc.mDbName of the
	 * current row of pRs; the result set must already be positioned on a row. pLoadedObjects
	 * chooses how referenced objects are obtained and is passed on unchanged.
	 */
	static void updateVariable( JcPersistenceAPI pAPI, JcDbColDescription pColDesc, ResultSet pRs, Object pObject, IdSet pLoadedObjects ) throws IllegalArgumentException, IllegalAccessException, SQLException, ClassNotFoundException {

		switch (pColDesc.mVarType) {
		case CLASS:
			// getInt returns 0 for SQL NULL, so a NULL column and an id of 0 or below both leave
			// obj null and clear the reference.
			final int objId = pRs.getInt( pColDesc.mDbName );
			Object obj = null;
			if (objId > 0) {
				if (pLoadedObjects == null)
					obj = pAPI.mInstanceManager.getObject( pColDesc.mField.getType(), objId );
				else {
					obj = pAPI.loadInstance_internal( pColDesc.mField.getType(), objId, pLoadedObjects );
				}
			}
			pColDesc.mField.set( pObject, obj );
			break;
		case JCPRIMITIVE:
			// The instance is created before the null check, but it is assigned only when the
			// column holds text; a NULL column leaves the field's previous value unchanged.
			final Object instance = JcPAClassInstatiation.createInstance( pColDesc.mField.getType() );
			final JcPrimitiveIf p = (JcPrimitiveIf)instance;
			final String primData = pRs.getString( pColDesc.mDbName );
			if (primData != null) {
				p.setPrimitiveData( primData );
				pColDesc.mField.set( pObject, instance );
			}
			break;

		case COLLECTION: {
			// A result rejected by JcUObject.isValid skips this whole block, so the field keeps
			// whatever collection or null it already had.
			final String result = pRs.getString(pColDesc.mDbName);

			if (JcUObject.isValid( result )) {

				// Element type comes from the field's declared generic type, e.g. List<Integer>
				// gives Integer; only the first type argument is read.
				final ParameterizedTypeImpl collectionType = (ParameterizedTypeImpl)pColDesc.mField.getGenericType();
				final Type typeArg = collectionType.getActualTypeArguments()[0]; // Get the actual type argument of the collection
				@SuppressWarnings ("unchecked")
				Collection<Object> coll = (Collection<Object>)pColDesc.mField.get( pObject );
				// An existing collection is reused and emptied, so the field keeps its identity; a
				// null field gets a new instance of its declared type.
				if (coll == null) {
					@SuppressWarnings ("unchecked")
					final Collection<Object> tmp = (Collection<Object>)JcPAClassInstatiation.createInstance( pColDesc.mField.getType() );
					coll = tmp;
					pColDesc.mField.set( pObject, coll );
				} else {
					coll.clear(); // clear previous state
				}
				// The element class is resolved by name, so the element type must be loadable by
				// Class.forName.
				final Class<?> typeArgClass = Class.forName( typeArg.getTypeName() );

				// String.split drops trailing empty parts, so "a;b;" yields two parts, while an
				// empty middle part in "a;;b" stays as "".
				final String parts[] = result.split( ";" );

				// determine object type to instantiate
				if (JcUObject.isPrimitiveOrPrimitiveWrapperOrString( typeArgClass )) { // IF COLLECTION SIMPLE PRIMITIVE OR STRING ARRAY
					for (final String part : parts) {
						// Each part is unescaped before conversion, which lets string elements
						// contain the escaped separator.
						final Object val = JcPAClassInstatiation.createWrapper( typeArgClass, JcEscaping.unEscape( part ) );
						coll.add( val );
					}
				} else if (JcUArray.contains( JcPrimitiveIf.class, typeArgClass.getInterfaces() )) { // COMPLEX PRIMITIVE
					for (final String part : parts) {
						final JcPrimitiveIf item = (JcPrimitiveIf)JcPAClassInstatiation.createInstance( typeArgClass );
						item.setPrimitiveData( JcEscaping.unEscape( part ) );
						coll.add( item );
					}
				} else { // OBJECT IDs (Stored as semicolon separated list of ids)
					// All ids are parsed before any object is fetched, so a malformed id such as
					// "3;x" throws NumberFormatException while the collection is still empty.
					final int[] ids = new int[parts.length];
					for (int i = 0; i < parts.length; i++) {
						ids[i] = Integer.parseInt( parts[i] );
					}
					for (final int id : ids) {
						Object item;
						if (pLoadedObjects == null)
							item = pAPI.mInstanceManager.getObject( typeArgClass, id );
						else {
							item = pAPI.loadInstance_internal( typeArgClass, id, pLoadedObjects );
						}
						// Ids that resolve to null are skipped, so the collection can end up with
						// fewer elements than stored ids.
						if (item != null)
							coll.add( item );
					}
				}
			}
		}
			break;
		case ENUM:
			// Enums are stored by ordinal, so reordering the enum's constants changes which
			// constant an existing row maps to.
			final int enumOrdinal = pRs.getInt( pColDesc.mDbName );

			final Class<?> enumClass = pColDesc.mField.getType();

			final Enum<?> enumObj = JcUEnum.resolve3( enumClass, enumOrdinal );
			pColDesc.mField.set( pObject, enumObj );
			break;
		////////////////////////////////////////////////////////////////
		// PRIMITIVES:
		case BYTE:
			// For the primitive cases JDBC turns SQL NULL into 0 or false, so a NULL column cannot
			// be told apart from a stored zero.
			pColDesc.mField.setByte( pObject, pRs.getByte( pColDesc.mDbName ) );
			break;
		case SHORT:
			pColDesc.mField.setShort( pObject, pRs.getShort( pColDesc.mDbName ) );
			break;
		case INT:
			pColDesc.mField.setInt( pObject, pRs.getInt( pColDesc.mDbName ) );
			break;
		case LONG:
			pColDesc.mField.setLong( pObject, pRs.getLong( pColDesc.mDbName ) );
			break;
		case FLOAT:
			pColDesc.mField.setFloat( pObject, pRs.getFloat( pColDesc.mDbName ) );
			break;
		case DOUBLE:
			pColDesc.mField.setDouble( pObject, pRs.getDouble( pColDesc.mDbName ) );
			break;
		case BOOLEAN:
			pColDesc.mField.setBoolean( pObject, pRs.getBoolean( pColDesc.mDbName ) );
			break;
		case CHAR:
			// Only the first character of the stored text is used.
			pColDesc.mField.setChar( pObject, pRs.getString( pColDesc.mDbName ).charAt( 0 ) );
			break;
		case STRING:
			pColDesc.mField.set( pObject, pRs.getString( pColDesc.mDbName ) );
			break;
		case DATE:
			// A Timestamp is a Date subclass, so it can be assigned to a Date field directly.
			pColDesc.mField.set( pObject, pRs.getTimestamp( pColDesc.mDbName ) );
			break;
		// ARRAYS:
		case BYTE_ARR: {
			final String result = pRs.getString( pColDesc.mDbName );
			// NULL maps to a null array. The empty string needs its own branch because
			// "".split(";") yields one empty part, which Byte.parseByte would reject.
			if (result == null)
				pColDesc.mField.set( pObject, null );
			else if ( result.length() < 1)
				pColDesc.mField.set( pObject, new byte[] {} );
			else {
				// "1;-2;3" splits into three parts and becomes byte[]{1, -2, 3}; a value outside
				// the byte range throws NumberFormatException.
				final String[] parts = result.split( ";" );
				final byte[] values = new byte[parts.length];
				for (int i = 0; i < parts.length; i++)
					values[i] = Byte.parseByte( parts[i] );
				pColDesc.mField.set( pObject, values );
			}
		}
			break;
		case SHORT_ARR: {
			final String result = pRs.getString( pColDesc.mDbName );
			if (result == null)
				pColDesc.mField.set( pObject, null );
			else if ( result.length() < 1)
				pColDesc.mField.set( pObject, new short[] {} );
			else {
				final String[] parts = result.split( ";" );
				final short[] values = new short[parts.length];
				for (int i = 0; i < parts.length; i++)
					values[i] = Short.parseShort( parts[i] );
				pColDesc.mField.set( pObject, values );
			}
		}
			break;
		case INT_ARR: {
			final String result = pRs.getString( pColDesc.mDbName );
			if (result == null)
				pColDesc.mField.set( pObject, null );
			else if ( result.length() < 1)
				pColDesc.mField.set( pObject, new int[] {} );
			else {
				final String[] parts = result.split( ";" );
				final int[] values = new int[parts.length];
				for (int i = 0; i < parts.length; i++)
					values[i] = Integer.parseInt( parts[i] );
				pColDesc.mField.set( pObject, values );
			}
		}
			break;
		case LONG_ARR: {
			final String result = pRs.getString( pColDesc.mDbName );
			if (result == null)
				pColDesc.mField.set( pObject, null );
			else if ( result.length() < 1)
				pColDesc.mField.set( pObject, new long[] {} );
			else {
				final String[] parts = result.split( ";" );
				final long[] values = new long[parts.length];
				for (int i = 0; i < parts.length; i++)
					values[i] = Long.parseLong( parts[i] );
				pColDesc.mField.set( pObject, values );
			}
		}
			break;
		case FLOAT_ARR: {
			final String result = pRs.getString( pColDesc.mDbName );
			if (result == null)
				pColDesc.mField.set( pObject, null );
			else if ( result.length() < 1)
				pColDesc.mField.set( pObject, new float[] {} );
			else {
				final String[] parts = result.split( ";" );
				final float[] values = new float[parts.length];
				for (int i = 0; i < parts.length; i++)
					values[i] = Float.parseFloat( parts[i] );
				pColDesc.mField.set( pObject, values );
			}
		}
			break;
		case DOUBLE_ARR: {
			final String result = pRs.getString( pColDesc.mDbName );
			if (result == null)
				pColDesc.mField.set( pObject, null );
			else if ( result.length() < 1)
				pColDesc.mField.set( pObject, new double[] {} );
			else {
				final String[] parts = result.split( ";" );
				final double[] values = new double[parts.length];
				for (int i = 0; i < parts.length; i++)
					values[i] = Double.parseDouble( parts[i] );
				pColDesc.mField.set( pObject, values );
			}
		}
			break;
		case BOOLEAN_ARR: {
			final String result = pRs.getString( pColDesc.mDbName );
			if (result == null)
				pColDesc.mField.set( pObject, null );
			else if ( result.length() < 1)
				pColDesc.mField.set( pObject, new boolean[] {} );
			else {
				final String[] parts = result.split( ";" );
				final boolean[] values = new boolean[parts.length];
				for (int i = 0; i < parts.length; i++)
					values[i] = Boolean.parseBoolean( parts[i] );
				pColDesc.mField.set( pObject, values );
			}
		}
			break;
		case CHAR_ARR: {
			final String result = pRs.getString( pColDesc.mDbName );
			if (result == null)
				pColDesc.mField.set( pObject, null );
			else if ( result.length() < 1)
				pColDesc.mField.set( pObject, new char[] {} );
			else {
				final String[] parts = result.split( ";" );
				final char[] values = new char[parts.length];
				for (int i = 0; i < parts.length; i++) {
					// Each part contributes only its first character, e.g. "a;b" becomes
					// char[]{'a', 'b'}.
					values[i] = parts[i].charAt( 0 );
				}
				pColDesc.mField.set( pObject, values );
			}
		}
			break;
		case STRING_ARR: {
			final String result = pRs.getString( pColDesc.mDbName );
			if (result == null)
				pColDesc.mField.set( pObject, null );
			else if ( result.length() < 1)
				pColDesc.mField.set( pObject, new String[] {} );
			else {
				// The regex "\\;" matches a plain semicolon, the same as ";" elsewhere; parts are
				// then unescaped, so escaped separators inside elements survive.
				final String[] parts = result.split( "\\;" );
				final String[] values = new String[parts.length];
				for (int i = 0; i < parts.length; i++)
					values[i] = JcEscaping.unEscape(parts[i]);
				pColDesc.mField.set( pObject, values );
			}
		}
			break;
		case DATE_ARR: {
			final String result = pRs.getString( pColDesc.mDbName );
			if (result == null)
				pColDesc.mField.set( pObject, null );
			else if ( result.length() < 1)
				pColDesc.mField.set( pObject, new Date[] {} );
			else {
				final String[] parts = result.split( ";" );
				final Date[] values = new Date[parts.length];
				for (int i = 0; i < parts.length; i++)
					values[i] = new Date( Long.parseLong( parts[i] ) );
				pColDesc.mField.set( pObject, values );
			}
		}
			break;
		// The nullable wrapper types share one path.
		case BYTE_R: // is nullable:
		case SHORT_R:
		case INT_R:
		case LONG_R:
		case FLOAT_R:
		case DOUBLE_R:
		case BOOLEAN_R:
		case CHAR_R:

			// getObject keeps SQL NULL as a null reference. The object the driver returns must
			// match the field's wrapper type, or Field.set throws IllegalArgumentException.
			pColDesc.mField.set( pObject, pRs.getObject( pColDesc.mDbName ) );
			break;

		default:
			// Types with no case here end in JcXNotImplementedCaseException, so a newly added
			// JcDbVarTypeE constant needs its own branch.
			throw new JcXNotImplementedCaseException(pColDesc.mVarType);
}
	}

}

/*
 * Maps Java types to a fixed set of variable kinds, each carrying its Class and, for fixed-width
 * kinds, the number of bytes one value takes. The width constructors store that byte count, while
 * the array constructor turns a component class into its array class and leaves the width null.
 * getMap builds a Class-to-kind lookup once from values(), and of(Field) uses it to classify a
 * reflected field by its declared type.
 */
package jc.lib.lang.variable;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;

import jc.lib.java.lang.exceptions.implementation.JcXImplementationError;

public enum JcVariableType {
	$INVALID$( null, 0 ),
	NULL( null, 0 ),
	BOOL( boolean.class, 1 ),
	CHAR( char.class, 1 ),
	BYTE( byte.class, 1 ),
	SHORT( short.class, 2 ),
	INT( int.class, 4 ),
	LONG( long.class, 8 ),
	FLOAT( float.class, 4 ),
	DOUBLE( double.class, 8 ),
	/**
	 * The boxed kinds reuse the widths of their primitive counterparts, which already exist
	 * because enum constants are created in declaration order; DATE likewise takes LONG's 8 bytes.
	 */
	BOOL_R( Boolean.class, BOOL.LinearBytesNeeded ),
	CHAR_R( Character.class, CHAR.LinearBytesNeeded ),
	BYTE_R( Byte.class, BYTE.LinearBytesNeeded ),
	SHORT_R( Short.class, SHORT.LinearBytesNeeded ),
	INT_R( Integer.class, INT.LinearBytesNeeded ),
	LONG_R( Long.class, LONG.LinearBytesNeeded ),
	FLOAT_R( Float.class, FLOAT.LinearBytesNeeded ),
	DOUBLE_R( Double.class, DOUBLE.LinearBytesNeeded ),
	/**
	 * A null width marks a kind with no fixed byte size, so isLinear returns false for it.
	 */
	BIGINT( BigInteger.class, (Integer) null ),
	DATE( Date.class, LONG.LinearBytesNeeded ),
	STRING( String.class, (Integer) null ),
	OBJECT( Object.class, (Integer) null ),
	VARIANT( Object.class, (Integer) null ),
	BOOL_ARRAY( true, boolean.class ),
	CHAR_ARRAY( true, char.class ),
	BYTE_ARRAY( true, byte.class ),
	SHORT_ARRAY( true, short.class ),
	INT_ARRAY( true, int.class ),
	LONG_ARRAY( true, long.class ),
	FLOAT_ARRAY( true, float.class ),
	DOUBLE_ARRAY( true, double.class ),
	BOOL_R_ARRAY( true, Boolean.class ),
	CHAR_R_ARRAY( true, Character.class ),
	BYTE_R_ARRAY( true, Byte.class ),
	SHORT_R_ARRAY( true, Short.class ),
	INT_R_ARRAY( true, Integer.class ),
	LONG_R_ARRAY( true, Long.class ),
	FLOAT_R_ARRAY( true, Float.class ),
	DOUBLE_R_ARRAY( true, Double.class ),
	BIGINT_ARRAY( true, BigInteger.class ),
	DATE_ARRAY( true, Date.class ),
	STRING_ARRAY( true, String.class ),
	OBJECT_ARRAY( true, Object.class ),
	VARIANT_ARRAY( true, Object.class ),
	;

	public final Class<?>	JavaClass;
	public final Integer	LinearBytesNeeded;// null if not linear!

	JcVariableType( final Class<?> argJavaClass, final Integer argLinearBytesNeeded ) {
		this.JavaClass = argJavaClass;
		this.LinearBytesNeeded = argLinearBytesNeeded;
	}

	JcVariableType( final Class<?> argJavaClass, final int argLinearBytesNeeded ) {
		this( argJavaClass, Integer.valueOf( argLinearBytesNeeded ) );
	}

	JcVariableType( final Class<?> argJavaClass, final JcVariableType argLinearBytesNeededLike ) {
		this( argJavaClass, argLinearBytesNeededLike.LinearBytesNeeded );
	}

	// the boolean only selects this constructor; the class given is the array's component type
	JcVariableType( final boolean argIsArrayInitializerDummy, final Class<?> argJavaClass ) {
		this( getArrayClass( argJavaClass ), (Integer) null );
	}

	public boolean isLinear() {
		if ( this.LinearBytesNeeded != null ) return true;
		return false;
	}

	/**
	 * Built on the first getMap call and reused by every later call.
	 */
	private static HashMap<Class<?>, JcVariableType> sMap = null;

	/**
	 * Later constants overwrite earlier ones that share a class: NULL replaces $INVALID$ under the
	 * null key, VARIANT replaces OBJECT, and VARIANT_ARRAY replaces OBJECT_ARRAY.
	 */
	public static HashMap<Class<?>, JcVariableType> getMap() {
		if ( sMap == null ) {
			final HashMap<Class<?>, JcVariableType> map = new HashMap<>();
			for ( final JcVariableType t : values() ) {
				map.put( t.JavaClass, t );
			}
			sMap = map;
		}
		return sMap;
	}

	/**
	 * Returns null when the field's declared type has no kind, for example a List field; an Object
	 * field yields VARIANT.
	 */
	public static JcVariableType of( final Field pField ) {
		final HashMap<Class<?>, JcVariableType> map = getMap();
		final Class<?> type = pField.getType();
		final JcVariableType ret = map.get( type );
		return ret;
	}

	/**
	 * Looks the array class up by its JVM binary name, using the one-letter descriptors for
	 * primitives and the L...; form for reference types. A failure is printed and rethrown as
	 * JcXImplementationError, which during enum initialisation stops the whole type from loading.
	 */
	private static Class<?> getArrayClass( final Class<?> pType ) {
		try {
			if ( pType == boolean.class ) return Class.forName( "[Z" );
			if ( pType == char.class ) return Class.forName( "[C" );
			if ( pType == byte.class ) return Class.forName( "[B" );
			if ( pType == short.class ) return Class.forName( "[S" );
			if ( pType == int.class ) return Class.forName( "[I" );
			if ( pType == long.class ) return Class.forName( "[J" );
			if ( pType == float.class ) return Class.forName( "[F" );
			if ( pType == double.class ) return Class.forName( "[D" );
			final Class<?> ret = Class.forName( "[L" + pType.getName() + ";" );
			return ret;
		} catch ( final Exception e ) {
			e.printStackTrace();
			throw new JcXImplementationError();
		}

	}

	/**
	 * Prints the runtime class names of an int[] and a char[], the same names the primitive
	 * branches of getArrayClass look up.
	 */
	public static void main( final String[] args ) {
		final int[] in = new int[] { 1, 2 };
		System.out.println( "CN: " + in.getClass().getName() );
		final char[] cha = new char[] { 'a', 'b' };
		System.out.println( "CN: " + cha.getClass().getName() );
	}
}

/*
 * Lists the field names or Field objects of a class, combining its public fields, inherited ones
 * included, with every field it declares, and caches each list per class in static maps so later
 * calls skip reflection.
 */
package biz.valbezo.lib.jee.glassfish.reflection;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class UClassAnalyzer {

	private static final HashMap<Class<?>, ArrayList<String>> sClass2Names = new HashMap<>();

	public static ArrayList<String> getAllPropertyNames( final Class<?> pClass ) {
		ArrayList<String> ret = UClassAnalyzer.sClass2Names.get( pClass );
		// A hit returns the cached list itself, shared by all callers.
		if ( ret != null ) { return ret; }
		ret = new ArrayList<>();
		ret.addAll( UClassAnalyzer.getAllPropertyNames_( pClass.getFields() ) );
		// A public field declared by the class itself is in both arrays, so it appears twice.
		ret.addAll( UClassAnalyzer.getAllPropertyNames_( pClass.getDeclaredFields() ) );
		UClassAnalyzer.sClass2Names.put( pClass, ret );
		return ret;
	}

	private static ArrayList<String> getAllPropertyNames_( final Field[] pFields ) {
		final ArrayList<String> ret = new ArrayList<>();
		for ( final Field f : pFields ) {
			ret.add( f.getName() );
		}
		return ret;
	}

	private static final HashMap<Class<?>, ArrayList<Field>> sClass2Fields = new HashMap<>();

	public static ArrayList<Field> getAllFields( final Class<?> pClass ) {
		ArrayList<Field> ret = UClassAnalyzer.sClass2Fields.get( pClass );
		if ( ret != null ) { return ret; }
		ret = new ArrayList<>();
		ret.addAll( Arrays.asList( pClass.getFields() ) );
		ret.addAll( Arrays.asList( pClass.getDeclaredFields() ) );
		UClassAnalyzer.sClass2Fields.put( pClass, ret );
		return ret;
	}
}

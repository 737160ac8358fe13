package biz.valbezo.lib.jee.glassfish.reflection;

import jc.lib.lang.JcUObject;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.MappedSuperclass;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import jc.lib.container.db.util.JcDatabaseReservedKeywords;
import jc.lib.lang.JcUArray;
import jc.lib.lang.reflect.JcUClass;
import jc.lib.lang.reflect.JcUField;
import jc.lib.lang.string.JcUString;

/**
 * Static checks over a list of classes. Each check reports by appending messages to the given list
 * rather than returning a result.
 */
public class UConsistenceChecker {

	static public final String[] IGNORE_TRANSIENT_STRINGS = { "_persistence_logEntries_vh" };
	static public final String IGNORE_TRANSIENT_PREFIX = "_persistence_";

	/** Checks whether the DB table name or a DB column name is a reserved sql keyword.
	 * This is a problem since the generated SQL would be ambiguous. */
	static void checkForInvalidKeywords( final ArrayList<Class<?>> allClasses, final ArrayList<String> errors ) {
		for ( final Class<?> c : allClasses ) {
			// Unless @Table gives a non-empty name, the simple class name is checked as the table
			// name.
			String tableName = c.getSimpleName();
			final Table tableAnnot = c.getAnnotation( Table.class );
			if ( tableAnnot != null && tableAnnot.name() != null && !tableAnnot.name().isEmpty() ) {
				tableName = tableAnnot.name();
			}
			// A non-null culprit means a problem and is appended to the message as the reason.
			final String problem1 = JcDatabaseReservedKeywords.getCulprit( tableName );
			if ( problem1 != null ) {
				errors.add( "Class [" + c + "] uses reserved keyword for table name: [" + tableName + "]: " + problem1 );
			}
			final HashSet<Field> fields = JcUClass.getFields( c, true );
			for ( final Field field : fields ) {
				// Likewise the field name is checked unless @Column gives a non-empty column name.
				String fieldName = field.getName();
				final Column collAnnot = field.getAnnotation( Column.class );
				if ( collAnnot != null && collAnnot.name() != null && !collAnnot.name().isEmpty() ) {
					fieldName = collAnnot.name();
				}
				final String problem = JcDatabaseReservedKeywords.getCulprit( fieldName );
				if ( problem != null ) {
					errors.add( "Class [" + c + "] uses reserved keyword [" + fieldName + "] on field [" + field + "]: " + problem );
				}
			}
		}
	}

	/** Checks whether any two entities share the same table name in the DB. */
	static void checkForSameDbTablenames( final ArrayList<Class<?>> allClasses, final ArrayList<String> errors ) {
		final HashMap<String, Class<?>> name2Class = new HashMap<>();
		for ( final Class<?> c : allClasses ) {
			final Table tableAnnotation = c.getAnnotation( Table.class );
			// Only classes with @Table take part; class-name default table names are not compared
			// here.
			if ( tableAnnotation == null ) {
				continue;
			}
			// The name is used as given, so two @Table annotations without a name share the
			// default empty name and are reported as a clash.
			final String tableName = tableAnnotation.name();
			// The first class keeps the name. Each later one is reported against it and is not
			// stored.
			if ( name2Class.containsKey( tableName ) ) {
				final Class<?> otherClass = name2Class.get( tableName );
				errors.add( "Classes '" + c + "' and '" + otherClass + "' use the same DB Table Name!" );
				continue;
			}
			name2Class.put( tableName, c );
		}
	}

	/** Checks that inheriting entity classes only inherit from a MappedSuperclass.
	 * Reports every entity class whose superclass is not annotated with @MappedSuperclass.
	 * Inheriting directly from Object is allowed. */
	static void checkForInheritanceWithoutMappedSuperclass( final ArrayList<Class<?>> allClasses, final ArrayList<String> errors ) {
		for ( final Class<?> c : allClasses ) {
			final Entity entityAnnotation = c.getAnnotation( Entity.class );
			if ( entityAnnotation == null ) {
				continue;
			}
			// Only the direct superclass is checked. An @Entity superclass without
			// @MappedSuperclass is reported too.
			final Class<?> superClass = c.getSuperclass();
			if ( superClass == Object.class ) {
				continue;
			}
			final MappedSuperclass mappedsuperclassAnnotation = superClass.getAnnotation( MappedSuperclass.class );
			if ( mappedsuperclassAnnotation == null ) {
				errors.add( "Class '" + c.getSimpleName() + "' inhertis '" + superClass.getSimpleName() + "' but is not annotated with '" + MappedSuperclass.class.getSimpleName() + "'!" );
			}
		}
	}

	/** Adds a warning for every field that is transient or annotated with @Transient,
	 * since transient fields might lead to stale values.
	 * Persistence-internal fields are ignored. */
	static void createTransientsSanitycheckTable( final ArrayList<Class<?>> pAllClasses, final ArrayList<String> pWarnings ) {
		for ( final Class<?> c : pAllClasses ) {
			final HashSet<Field> fields = JcUClass.getFields( c );

			// NOW VALIDATE
			for ( final Field field : fields ) {
				// The listed name also starts with the prefix, so the prefix check alone would
				// skip it as well.
				if ( JcUArray.contains( field.getName(), UConsistenceChecker.IGNORE_TRANSIENT_STRINGS ) ) {
					continue; // never reported
				}
				if ( field.getName().startsWith( UConsistenceChecker.IGNORE_TRANSIENT_PREFIX ) ) {
					continue; // never reported
				}

				// Both the transient modifier and the @Transient annotation count. Results go to
				// warnings, not errors.
				if ( JcUField.isTransient( field ) || ( field.getAnnotation( Transient.class ) != null ) ) {
					pWarnings.add( "Entity Class '" + c.getSimpleName() + "' field '" + field.getName() + "' is transient! Might lead to stale values!" );
				}
			}
		}
	}

	/** Validates whether all '-To-Many' relations have a JoinTable-annotation with a name filled. */
	static void checkForTomanyWithoutJointable( final ArrayList<Class<?>> pAllClasses, final ArrayList<String> pErrors ) {
		// ALL ENTITY CLASSES
		for ( final Class<?> c : pAllClasses ) {
			final HashSet<Field> fields = JcUClass.getFields( c );

			// NOW VALIDATE
			for ( final Field f : fields ) {
				// Only fields with @OneToMany or @ManyToMany are checked; all other fields pass.
				final OneToMany otm = f.getAnnotation( OneToMany.class );
				final ManyToMany mtm = f.getAnnotation( ManyToMany.class );
				if ( otm == null && mtm == null ) {
					continue;
				}

				final JoinTable jt = f.getAnnotation( JoinTable.class );
				// A missing @JoinTable and one whose name JcUObject.isInvalid rejects produce the
				// same error.
				if ( jt == null || JcUObject.isInvalid( jt.name() ) ) {
					pErrors.add( "Variable " + c.getSimpleName() + "." + f.getName() + " is defined as -ToMany, but does not specify a JoinTable.name!" );
				}
			}
		}
	}
}

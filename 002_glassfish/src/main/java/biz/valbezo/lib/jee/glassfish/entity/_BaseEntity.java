/*
 * Generic persistence base that gives entities an id, ordering and equality. Every constructed
 * instance takes a number from one class-wide synchronized counter, so getID can return a distinct
 * negative value until the generated id is set. compareTo and equals first screen out identity,
 * null and class mismatch, then hand off to compareTo2 and equals2, which subclasses may override.
 */
package biz.valbezo.lib.jee.glassfish.entity;

import com.google.gson.annotations.Expose;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Table;
import javax.persistence.Transient;

import jc.lib.lang.JcUObject;

@MappedSuperclass
public abstract class _BaseEntity <T extends _BaseEntity<T>> implements Comparable<T>
{
	/**
	 * Shared across all subclasses and changed only through getIncID, whose synchronization keeps
	 * concurrent constructors from drawing the same number.
	 */
	private static long	_sID = 0;

	private static synchronized long getIncID ( )
	{
		return ++_sID;
	}

	public static String _getTableName ( Class<?> pClass )
	{
		Class<?> cls = pClass;
		Table annot = cls.getAnnotation( Table.class );

		// A class without a @Table annotation gets an IllegalStateException here; there is no
		// fallback name.
		if ( annot == null )
			throw new IllegalStateException( "Class " + cls.getName( ) + " does not have a " + Table.class.getName( ) + " annotation!" );
		return annot.name( );
	}

	public static String _getTableNameCombined( Class<?> pClass1, Class<?> pClass2 )
	{
		String name1 = _getTableName( pClass1 );
		String name2 = _getTableName( pClass2 );
		// Example: tables named "a" and "b" give "a_b".
		return name1 + "_" + name2;
	}


	@Transient private final long	instanceId;

	protected void setID( long pId ) { this.id = pId; }

	@Expose @Id @GeneratedValue private long id;
	public final long getID ( )
	{
		 // Example: the third instance constructed in this JVM, with id still 0, returns -3.
		 if ( this.id != 0 )
			 return this.id;
		 return -this.instanceId;
	}

	protected _BaseEntity ( )
	{
		this.instanceId = _BaseEntity.getIncID( );
	}

	@Override
	public String toString ( )
	{
		System.out.println( "WARNING: toString() method of " + this.getClass( ) + " not overridden!!!");
		return super.toString( );
	}

	@Override
	public final int compareTo ( T pOther )
	{
		// Returns 3 for null and 2 for a different class, so these cases never report equality.
		if ( pOther == this )
			return 0;
		else if ( pOther == null )
			return 3;
		else if ( this.getClass( ) != pOther.getClass( ) )
			return 2;
		else
			return this.compareTo2( pOther );
	}

	protected int compareTo2 ( T pOther )
	{
		return JcUObject.compareTo( this.getID( ), pOther.getID( ) );
	}

	/** Final to assure proper behaviour within javax.persistence.
	 *  For content comparison, please override 'boolean equals2( ... )'.
	 */
	@Override
	public final boolean equals ( Object pOther )
	{
		if ( pOther == null )
			return false;
		if ( pOther == this )
			return true;
		if ( this.getClass( ) != pOther.getClass( ) )
			return false;

		@SuppressWarnings ( "unchecked" )
		T other = (T ) pOther;
		return this.equals2( other );
	}

	public boolean equals2 ( T pOther )
	{
		if ( this.getID( ) == pOther.getID( ) )
			return true;
		return false;
	}

	@Override
	public int hashCode ( )
	{
		// Depends only on the class, so the hash stays the same when the id is assigned on
		// persist.
		return this.getClass( ).hashCode( );
	}

	public String _getTableName( )
	{
		return _getTableName( this.getClass( ) );
	}
}

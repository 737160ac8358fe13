/*
 * Abstract persistence base whose identity rests only on the subclass's getId: hashCode is the id
 * narrowed to int, and equals needs the same runtime class and equal hashCodes.
 */
package biz.valbezo.lib.jee.glassfish.entity;

import java.util.Objects;

import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class TemplateEntity
{
	public abstract long getId ( );

	@Override
	public final int hashCode ( )
	{
		return (int) this.getId( );
	}

	/**
	 * Final to keep implementing classes from breaking the contract.
	 */
	@Override
	public final boolean equals ( Object pObj )
	{

		if ( pObj == null || this.getClass( ) != pObj.getClass( ) )
			return false;
		else if ( this.hashCode( ) != Objects.hashCode( pObj ) )
			return false;

		return true;
	}

}

/*
 * Reusable person fields for persisted entities, ordered by family name, then given name, then
 * birth date.
 */
package biz.valbezo.lib.jee.glassfish.entity.defaults;

import biz.valbezo.lib.jee.glassfish.entity._BaseEntity;

import com.google.gson.annotations.Expose;

import javax.persistence.MappedSuperclass;

import jc.lib.lang.JcUObject;

@MappedSuperclass
public class JcEePerson extends _BaseEntity<JcEePerson>
{
	@Expose public String Salutation    ;
	@Expose public String GivenName     ;
	@Expose public String FamilyName    ;
	@Expose public String BirthDate     ;
	@Expose public String BirthPlace    ;
	@Expose public String Phone         ;
	@Expose public String EMail         ;

	@SuppressWarnings ( { "unchecked" } )
	@Override
	protected int compareTo2 ( JcEePerson pOther )
	{
		// Salutation, birth place, phone and email take no part in ordering; BirthDate is a
		// String, so it orders however JcUObject.compareTo orders strings.
		return JcUObject.compareToCascading (
		 () -> JcUObject.compareTo( this.FamilyName , pOther.FamilyName )
		,() -> JcUObject.compareTo( this.GivenName  , pOther.GivenName  )
		,() -> JcUObject.compareTo( this.BirthDate  , pOther.BirthDate  )
		               );
	}
}

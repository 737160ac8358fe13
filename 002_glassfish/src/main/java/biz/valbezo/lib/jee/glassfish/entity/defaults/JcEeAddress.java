/*
 * Reusable address fields for persisted entities, ordered by street, house number, addition and
 * zip code, and rendered as one line of text.
 */
package biz.valbezo.lib.jee.glassfish.entity.defaults;

import biz.valbezo.lib.jee.glassfish.entity._BaseEntity;

import com.google.gson.annotations.Expose;

import javax.persistence.MappedSuperclass;

import jc.lib.lang.JcUObject;
import jc.lib.lang.string.JcUString;

@MappedSuperclass
public class JcEeAddress extends _BaseEntity<JcEeAddress>
{
	@Expose public              String  StreetName;
	@Expose public              String  HouseNumber;
	@Expose public              String  AddressAddition;
	@Expose public              String  ZipCode;
	@Expose public              String  City;
	@Expose public              String  Country;

	@SuppressWarnings ( { "unchecked" } )
	@Override
	protected int compareTo2 ( JcEeAddress pOther )
	{
		// City and Country are not among the four cascaded comparisons, so addresses that differ
		// only there are ordered by the listed fields alone.
		return JcUObject.compareToCascading (
		               () -> JcUObject.compareTo( this.StreetName     , pOther.StreetName         )
		        ,      () -> JcUObject.compareTo( this.HouseNumber     , pOther.HouseNumber        )
		        ,      () -> JcUObject.compareTo( this.AddressAddition , pOther.AddressAddition    )
		        ,      () -> JcUObject.compareTo( this.ZipCode         , pOther.ZipCode            )
		               );
	}

	@Override
	public String toString ( )
	{
		// Example: street Main St, number 5, addition rear, zip 12345, city Town, with
		// JcUObject.isValid accepting the addition but not the country, gives "Main St 5 (rear)
		// 12345 Town"; null street, number, zip or city print as null.
		return    this.StreetName + ' ' +   this.HouseNumber + ' ' +  ((JcUObject.isValid( this.AddressAddition)) ? '(' + this.AddressAddition+ ") " : "") +   this.ZipCode + ' ' +   this.City + ((JcUObject.isValid( this.Country)) ? ( ", " + this.Country) : "");
	}
}

/*
 * Serializes User entities into a JcJsonBuilder in three shapes: a detail-level record, a short
 * id-and-name form, and a fixed form used for responsibles in page hierarchies. Each writes a JSON
 * null under the given name for a null user and returns the same builder.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.senders;

import biz.k4d.gremienplaner.prozesstafel.entities.User;

import jc.lib.lang.variable.resolver.json.builder.JcJsonBuilder;

public class USender_User {

	/**
	 * Fields come in three groups, each written only when ELevelOfDetail.SIMPLE, MEDUIM or COMPLEX
	 * accepts pDetailLevel. Email is in the SIMPLE group, while account flags, creation data and
	 * login state appear only in the COMPLEX group.
	 */
	public static JcJsonBuilder serializeUser( final JcJsonBuilder pBuilder, final String pName, final User pItem, final ELevelOfDetail pDetailLevel ) {
		if ( pItem == null ) return pBuilder.addNull( pName );
		pBuilder.openObject( pName );
		if ( ELevelOfDetail.SIMPLE.accepts( pDetailLevel ) ) {
			pBuilder.add( "id"                    , pItem.getID()                );
			pBuilder.add( "fullname"              , pItem.getFullname()          );
			pBuilder.add( "email"                 , pItem.getEmail()             );
		}
		if ( ELevelOfDetail.MEDUIM.accepts( pDetailLevel ) ) {
			pBuilder.add( "username"              , pItem.getUsername()          );
			pBuilder.add( "nachname"              , pItem.getNachname()          );
			pBuilder.add( "kurzzeichen"           , pItem.getKurzzeichen()       );
		}
		if ( ELevelOfDetail.COMPLEX.accepts( pDetailLevel ) ) {
			pBuilder.add( "isAdmin"               , pItem.isAdmin()              );
			pBuilder.add( "showLightInterface"    , pItem.isShowLightInterface() );
			pBuilder.add( "showInterfaceDetails"  , pItem.isShowInterfaceDetails() );
			pBuilder.add( "startProzesstafelId"   , pItem.getStartProzesstafelId() );
			pBuilder.add( "newsVersion"           , pItem.getNewsVersion()       );
			pBuilder.add( "createdOn"             , pItem.getCreatedOn()         );
			pBuilder.add( "createdArtificially"   , pItem.isCreatedArtificially() );
			pBuilder.add( "latestNewsfeedItemId"  , pItem.getLatestNewsfeedItemId() );
			pBuilder.add( "userLoggedIn"          , pItem.isUserLoggedIn()       );
		}
		return pBuilder.closeObject();
	}

	/**
	 * Writes only id and fullname, with no detail level involved.
	 */
	public static JcJsonBuilder serializeUser_short( final JcJsonBuilder pBuilder, final String pName, final User pItem ) {
		if ( pItem == null ) return pBuilder.addNull( pName );
		pBuilder.openObject( pName );
		pBuilder.add( "id"                    , pItem.getID()                );
		pBuilder.add( "fullname"              , pItem.getFullname()          );
		return pBuilder.closeObject();
	}

	/**
	 * Writes a fixed set of six fields, including email and isAdmin. There is no detail parameter,
	 * so every hierarchy caller gets all of them.
	 */
	public static JcJsonBuilder serializeUser_forHierarchy( final JcJsonBuilder pBuilder, final String pName, final User pUser ) {
		if ( pUser == null ) return pBuilder.addNull( pName );
		pBuilder.openObject( pName );
		pBuilder.add( "id"                    , pUser.getID()                );
		pBuilder.add( "fullname"              , pUser.getFullname()          );
		pBuilder.add( "kurzzeichen"           , pUser.getKurzzeichen()       );
		pBuilder.add( "email"                 , pUser.getEmail()             );
		pBuilder.add( "isAdmin"               , pUser.isAdmin()              );
		pBuilder.add( "nachname"              , pUser.getNachname()          );
		return pBuilder.closeObject();
	}

}

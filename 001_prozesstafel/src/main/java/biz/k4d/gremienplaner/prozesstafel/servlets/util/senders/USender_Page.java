/*
 * Writes Page entities into a shared JcJsonBuilder, either as a record whose field groups depend
 * on ELevelOfDetail or as a recursive page tree. serializePage nests sub-pages, hands boxes to
 * USender_Box and responsibles to USender_User, and takes its box list from getExtendedBoxes.
 * serializePage_forHierarchy walks sub-pages in sorted order and records visited pages in a set
 * the caller supplies. Each method writes into the builder it is given and returns it, which lets
 * the calls nest inside addArray callbacks.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.senders;

import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;
import biz.k4d.gremienplaner.prozesstafel.util.UUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.TreeSet;

import jc.lib.Jc;
import jc.lib.lang.JcUArray;
import jc.lib.lang.lambdas.JcULambda;
import jc.lib.lang.variable.resolver.json.builder.JcJsonBuilder;

public class USender_Page {

	/**
	 * A null page writes a JSON null under pName. Nested calls pass null as the name because their
	 * output becomes an array element.
	 */
	public static JcJsonBuilder serializePage( final JcJsonBuilder pBuilder, final String pName, final Page pItem, final BoxCRUD pBoxCRUD, final ELevelOfDetail pPrimitivesLoD, final ELevelOfDetail pResponsiblesLoD, final EUserLanguage pLanguage, final Box... pAdditionalBoxes ) {
		if ( pItem == null ) return pBuilder.addNull( pName );
		pBuilder.openObject( pName );
		if ( ELevelOfDetail.SIMPLE.accepts( pPrimitivesLoD ) ) {
			pBuilder.add( "id"     , pItem.getID()    );
			pBuilder.add( "title"  , pItem.getTitle() );
		}
		if ( ELevelOfDetail.MEDUIM.accepts( pPrimitivesLoD ) ) {
			// Both parent values go through Jc.safe, with a fallback of 0L for the id and null for
			// the title.
			pBuilder.add( "parent"                    , Jc.safe( (JcULambda.JcLambda_rLong_Ex) () -> pItem.getParent().getID()   , 0L ) );
			pBuilder.add( "parentName"                , (String) Jc.safe( (JcULambda.JcLambda_rT_Ex  ) () -> pItem.getParent().getTitle(), null ) );
			pBuilder.add( "statisticsDisabled"        , pItem.isStatisticsDisabled() );
			pBuilder.add( "statisticsUptodateness"    , pItem.getStatisticsUptodateness () );
			pBuilder.add( "statisticsPageClicks"      , pItem.getStatisticsPageClicks () );
			pBuilder.add( "statisticsLinksClicks"     , pItem.getStatisticsLinksClicks () );
			pBuilder.add( "statisticsLinksCount"      , pItem.getStatisticsLinksCount () );
			pBuilder.add( "statisticsRank"            , pItem.getStatisticsRank () );
			pBuilder.add( "statisticsRankOf"          , pItem.getStatisticsRankOf () );
			// A null list and an empty list both give false.
			pBuilder.add( "hasTrashedItems"           , pItem.getTrashedItems() != null && pItem.getTrashedItems().size() > 0 );
			pBuilder.add( "descriptionDE"             , pItem.getDescriptionDE( ) );
			pBuilder.add( "descriptionEN"             , pItem.getDescriptionEN( ) );
			USender_ColorScheme.serialize( pBuilder, "colorScheme", pItem.getColorScheme() );
		}
		if ( ELevelOfDetail.COMPLEX.accepts( pPrimitivesLoD ) ) {
			// Sub-pages are forced to SIMPLE primitive detail and get no additional boxes,
			// whatever level the caller asked for.
			pBuilder.addArray("subPages", ( final Object subPage ) -> serializePage( pBuilder, null, (Page)subPage, pBoxCRUD, ELevelOfDetail.SIMPLE, pResponsiblesLoD, pLanguage ), pItem.getSubPages() );
			pBuilder.addArray("subBoxes", ( final Object subBox  ) -> USender_Box.serializeBox_short( pBuilder, null, (Box)subBox, pBoxCRUD, pLanguage, null ), getExtendedBoxes( pItem, pAdditionalBoxes ) );
		}
		// Responsibles are gated by their own level, independent of pPrimitivesLoD, and that level
		// is passed on unchanged to each user.
		if ( ELevelOfDetail.SIMPLE.accepts( pResponsiblesLoD ) ) {
			pBuilder.addArray("responsibles"     , ( final Object responsible      ) -> USender_User.serializeUser( pBuilder, null, (User)responsible      , pResponsiblesLoD      ), pItem.getResponsibles()      );
			pBuilder.addArray("localResponsibles", ( final Object localResponsible ) -> USender_User.serializeUser( pBuilder, null, (User)localResponsible, pResponsiblesLoD      ), pItem.getLocalResponsibles() );
		}
		return pBuilder.closeObject();
	}

	/**
	 * pAlreadySerializedPages must be non-null. It is shared across the whole recursion and still
	 * holds every visited page afterwards.
	 */
	public static JcJsonBuilder serializePage_forHierarchy( final JcJsonBuilder pBuilder, final String pName, final Page pPage, final User pUser, final boolean pIncludeSubPages, final HashSet<Page> pAlreadySerializedPages ) {
		if ( pPage == null ) return pBuilder.addNull( pName );
		// A page seen before writes nothing, not even a null. A page reached through two parents
		// therefore appears only at its first position.
		if ( pAlreadySerializedPages.contains( pPage ) ) return pBuilder; // prevent hierarchy loop
		pAlreadySerializedPages.add( pPage );
		pBuilder.openObject( pName );
		pBuilder.add( "id"                      , pPage.getID()             );
		pBuilder.add( "title"                   , pPage.getTitle()          );
		pBuilder.add( "descriptionDE"           , pPage.getDescriptionDE()  );
		pBuilder.add( "descriptionEN"           , pPage.getDescriptionEN()  );
		pBuilder.add( "userLevel"               , UUser.getUserLevel( pUser, pPage )         );
		pBuilder.addArray("responsibles"     , ( final Object responsible      ) -> USender_User.serializeUser_forHierarchy( pBuilder, null, (User)responsible ), pPage.getResponsibles()      );
		pBuilder.addArray("localResponsibles", ( final Object localResponsible ) -> USender_User.serializeUser_forHierarchy( pBuilder, null, (User)localResponsible ), pPage.getLocalResponsibles() );
		USender_ColorScheme.serialize( pBuilder, "colorScheme", pPage.getColorScheme() );
		if ( pIncludeSubPages ) {
			// The TreeSet orders pages by their natural ordering, and pages that compare as equal
			// collapse into one node.
			final TreeSet<Page> sortedSubPages = new TreeSet<>( pPage.getSubPages() ); //sorts them
			pBuilder.addArray("nodes", ( final Object subPage ) -> serializePage_forHierarchy( pBuilder, null, (Page)subPage, pUser, pIncludeSubPages, pAlreadySerializedPages ), sortedSubPages );
		}
		return pBuilder.closeObject();
	}

	/**
	 * When JcUArray.isValid rejects the extra boxes, the page's own list is returned as is.
	 * Otherwise a copy is extended, for example 3 page boxes plus 2 extra give a new list of 5
	 * with the page boxes first.
	 */
	private static ArrayList<Box> getExtendedBoxes( final Page pItem, final Box... pAdditionalBoxes ) {
		if ( !JcUArray.isValid( pAdditionalBoxes ) ) return pItem.getBoxes();
		final ArrayList<Box> extendedBoxes = new ArrayList<>( pItem.getBoxes() );
		for ( final Box abox : pAdditionalBoxes ) extendedBoxes.add( abox );
		return extendedBoxes;
	}

}

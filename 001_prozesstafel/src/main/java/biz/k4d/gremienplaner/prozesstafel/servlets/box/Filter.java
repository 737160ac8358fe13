/*
 * Searches boxes for a text filter and returns the matches as JSON in one of two formats. The
 * filter is lowercased and stripped of '#'. A pageId below 1 runs a global search: boxes matched
 * through the CRUD are added to those owning matching links, for the requested language. Otherwise
 * the given page, plus all pages below it when subPages is true, is searched by walking each
 * page's boxes recursively with matchesFilterString. Both branches end in sendCreated, which drops
 * boxes flagged by isInMeineArbeitswelt before serializing.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.box;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.io.transport.json.UJson;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.senders.BoxSerializationFlags;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.senders.ELevelOfDetail;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.senders.USender_Box;
import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.transportwrappers.FilterResultWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.lang.variable.resolver.json.builder.JcJsonBuilder;

@WebServlet({"/dyn/box/filter"})
@WebServletParams({
	"filter=[string]",
	"pageId*=[int:0]",
	"subPages*=[bool:true]",
	"return*=[default:box,box2]",
	"lang=[default:DE,EN]" })
@WebServletDescription
public class Filter extends BaseServlet {

	private static final long serialVersionUID = -84563430079961173L;

	@EJB private BoxCRUD  mBoxCRUD;
	@EJB private LinkCRUD mLinkCRUD;
	@EJB private PageCRUD mPageCRUD;


	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {

		final JcHttpAndJsonParamResolver params        =     new JcHttpAndJsonParamResolver(pReq);

		// Every '#' is removed, not only a leading one. For example, "#Budget" becomes "budget"
		// and "a#b" becomes "ab".
		final String filterStringLC = params.get("filter").getString().toLowerCase().replace("#", "");

		final int     pageId   =     params.get("pageId"  ).getInt(    0);       // pageId < 1 searches all boxes and links
		final boolean subPages   =     params.get("subPages").getBool(true);     // subfolders below "top level".
		final String returnMode =     params.get("return"  ).getString("box");   // either "box" or "box2"
		// lang only affects the CRUD filters in the global branch. The serialization language is
		// resolved separately from the request.
		final String lang       =     params.get("lang"    ).getString("DE") ;
		final EUserLanguage userLanguage = EUserLanguage.resolve(pReq);

		// A set, so a page reachable by more than one route is searched once.
		final HashSet<Page> pages = new HashSet<>();

		// A box matched both directly and through one of its links appears once, thanks to the
		// HashSet. Links without a parent box contribute nothing.
		if( pageId < 1) {
			final HashSet<Box> matchingBoxes = new HashSet<>( mBoxCRUD.filter( filterStringLC, lang) ) ;
			final List<Link> matchingLinks = mLinkCRUD.filter( filterStringLC, lang);
			for(final Link link : matchingLinks) {
				final Box parent = link.getParent();
				if( null != parent ) {
					matchingBoxes.add( parent);
				}
			}
			// generate result
			sendCreated( returnMode, matchingBoxes, pResp, mBoxCRUD, userLanguage);
			return;
		}
		// An unknown pageId leaves pages empty, which yields an empty result rather than an error.
		final Page		p =     mPageCRUD.find( pageId);
		if     ( p != null) {
			pages.add( p);
			if( subPages) {
				addChildrenToList( pages, p);   // all children
			}
		}

		final HashSet<Box> results = new HashSet<>();
		for(final Page page : pages) {
			addSearchResults( results, page.getBoxes(), filterStringLC);
		}

		sendCreated( returnMode, results, pResp, mBoxCRUD, userLanguage);
	}




	// Depth-first walk over sub-pages. The contains check stops revisiting a page, so duplicates
	// and cycles in the page graph do not recurse endlessly.
	private void addChildrenToList(final HashSet<Page> pPages, final Page pPage) {
		if( null == pPage) { return; }
		for(final Page page : pPage.getSubPages()) {
			if( pPages.contains( page ) ) { continue; }
			pPages.add( page );
			addChildrenToList( pPages, page );
		}
	}




	// A box that does not match is still descended into. For example, with filter "budget", a
	// non-matching box "Plan" whose sub-box is "Budget Q1" adds only the sub-box. A box already in
	// the result is skipped together with its sub-boxes.
	private void addSearchResults(final HashSet<Box> pList, final ArrayList<Box> pBoxes, final String pFilterStringLC) {
		for(final Box box : pBoxes) {
			if(  null == box       ) { break; }	// stops at the first null entry
			if( pList.contains(box)) { continue; }
			if( box.matchesFilterString(pFilterStringLC)) {
				pList.add(box);
			}	// else: check only subfolders
			addSearchResults( pList, box.getSubBoxes(), pFilterStringLC);
		}
	}







	// Unknown return modes fall into the default label and get the "box" format.
	private static void sendCreated(
			final String pReturnMode,
			final Collection<Box> pItems,
			final HttpServletResponse pResp,
			final BoxCRUD pBoxCRUD,
			final EUserLanguage pLanguage
			) throws IOException {

		// Sized to the input, but it may end up shorter once flagged boxes are dropped.
		final ArrayList<Box> filtered = new ArrayList<>( pItems.size());
		for(final Box item : pItems) {
			if( item.isInMeineArbeitswelt()) { continue; }
			filtered.add(item);
		}

		switch( pReturnMode) {
			default :
			case "box" :
				final ArrayList< FilterResultWrapper> out = new ArrayList<>( filtered.size());
				for(final Box box : filtered) { out.add(new FilterResultWrapper( box) ); }
				JSON.send( out, pResp); return;

			// "box2" serializes each remaining box at COMPLEX detail for all five flags, in the
			// request's language, as one JSON array.
			case "box2" :
				final JcJsonBuilder b = new JcJsonBuilder();
				final BoxSerializationFlags serializationFlags = new BoxSerializationFlags(
						ELevelOfDetail.COMPLEX,
						ELevelOfDetail.COMPLEX,
						ELevelOfDetail.COMPLEX,
						ELevelOfDetail.COMPLEX,
						ELevelOfDetail.COMPLEX);
				b.addArray( null, item -> { USender_Box.serializeBox( b, null, item, pBoxCRUD, serializationFlags, pLanguage, null); }, filtered);
				final String json = b.toString();
				UJson.sendPureJson( json, pResp);
				return;
		}
	}



}

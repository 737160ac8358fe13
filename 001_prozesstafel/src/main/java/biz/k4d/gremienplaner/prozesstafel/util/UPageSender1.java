/*
 * Prepares a page for JSON output in call mode ONE. detach is called on the page and on each box
 * before any box is changed. Each box tree is then rewritten in memory: real boxes are added in
 * place of virtual ones, and the parent boxes of remote links are gathered. Wrapper bundles the
 * page, its sub-pages, its boxes and the user's workspace, sends them with JSON.send and a parents
 * serializer, and then records the page in the session.
 */
package biz.k4d.gremienplaner.prozesstafel.util;

import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.RemoteLink;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.VirtualBox;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.json.Page_Parents_ShortSerializer;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;
import biz.k4d.gremienplaner.prozesstafel.util.transportwrappers.FilterResultWrapper;

import com.google.gson.annotations.Expose;

import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UPageSender1 {

	@SuppressWarnings("hiding")
	static void convertSendPage(final PageCRUD pPageCRUD, Page page, BoxCRUD pBoxCRUD, User u, HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		// Detach comes before the box edits below, so those edits are made on the detached
		// objects.
		pPageCRUD.detach (page);

		for (final Box box : page.getBoxes()) {
			convertVirtualBoxesToRealOnes (box, pBoxCRUD);
			convertRemoteLinksToFilterInfo (box, pBoxCRUD);
		}

		final Wrapper wrapper = new Wrapper (page, u.getMeineArbeitswelt());
		JSON.send (wrapper, pResp, new Page_Parents_ShortSerializer());

		USessionManager.savePageToSession (pReq, page);
	}

	private static void convertVirtualBoxesToRealOnes(Box pBox, BoxCRUD pBoxCRUD) {
		pBoxCRUD.detach (pBox);
		// Each virtual box whose real box still exists gets the virtual properties and is added as
		// a sub-box; virtual boxes with no real box are skipped.
		for (final VirtualBox vbox : pBox.getVirtualBoxes()) {
			final Box realBox = pBoxCRUD.find (vbox.realBoxId, null);
			if (realBox == null) {
				//TODO nicht abfangen sondern oben virtualbox von vbox-liste entfernen!
				continue;
			}
			UBox.attachVirtualProperties(pBoxCRUD, realBox, vbox);
			pBox.addSubBox (realBox); // importiere in virtuelle tabelle
		}
		// Recursion runs after the additions, so real boxes added just above are processed as
		// well.
		for (final Box subBox : pBox.getSubBoxes()) {
			convertVirtualBoxesToRealOnes (subBox, pBoxCRUD);
		}
	}

	private static void convertRemoteLinksToFilterInfo(Box pBox, BoxCRUD pBoxCRUD) {
		pBoxCRUD.detach (pBox);
		// The list is cleared first, so running this again on the same box does not pile up
		// duplicate entries.
		pBox.getRemoteLinkParentBoxes().clear();
		// Each remote link is resolved to its remote parent box; links whose box is missing are
		// skipped.
		for (final RemoteLink vbox : pBox.getRemoteLinks()) {
			final Box realBox = pBoxCRUD.find (vbox.remoteParentId, null);
			if (realBox == null) {
				continue;
			}
			final FilterResultWrapper result = new FilterResultWrapper (realBox);
			pBox.getRemoteLinkParentBoxes().add (result);
		}
		for (final Box subBox : pBox.getSubBoxes()) {
			convertRemoteLinksToFilterInfo (subBox, pBoxCRUD);
		}
	}

	@SuppressWarnings("unused")
	public static class Wrapper {
		@Expose
		public final Page meta;
		@Expose
		public final TreeSet<Page> subPages;
		@Expose
		public final ArrayList<Box> hexes = new ArrayList<>();

		@Expose
		public Box[] searchTopBoxes = null;

		public Wrapper(Page pItem, Box pMeineArbeitswelt) {
			meta = pItem;
			// The workspace is added after the page's own boxes. For example, a page with 3 boxes
			// gives 4 hexes, with the workspace last.
			hexes.addAll (pItem.getBoxes());

			if (pMeineArbeitswelt == null) {
				throw new RuntimeException("Internal config error: Page-User-Arbeitswelt!");
			}
			hexes.add (pMeineArbeitswelt);

			// The TreeSet orders the sub-pages by Page's natural ordering.
			subPages = new TreeSet<>(pItem.getSubPages());

			// searchTopBoxes is an array copy of hexes in the same order.
			searchTopBoxes = new Box[hexes.size()];
			for (int i = 0; i < hexes.size(); i++) {
				searchTopBoxes[i] = hexes.get (i);
			}
		}
	}

}

/*
 * Keeps the two-sided link between boxes consistent: a remote parent box holds a VirtualBox that
 * names a real box by realBoxId, and that real box holds a RemoteLink naming the parent by
 * remoteParentId. Each of the two shorter overloads starts from one side, loads the other side
 * through BoxCRUD, and delegates to the five-argument method, which removes and saves both
 * entries.
 */
package biz.k4d.gremienplaner.prozesstafel.util;

import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.RemoteLink;
import biz.k4d.gremienplaner.prozesstafel.entities.VirtualBox;

import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;

public class UVirtualBoxes {

	/**
	 * Starts from the parent side: loads the real box by the virtual box's realBoxId, then finds
	 * the RemoteLink that points back to this parent's ID.
	 */
	public static boolean disconnect(Box pRemoteParentBox, VirtualBox pVBox, BoxCRUD pBoxCRUD) throws JcXEntityNotFoundException {
		final Box      realBox    = pBoxCRUD.find(pVBox.realBoxId);
		final RemoteLink rLink = realBox.getRemoteBoxByRemoteParentId(pRemoteParentBox.getID());
		return disconnect(pRemoteParentBox, pVBox, realBox, rLink, pBoxCRUD);
	}

	/**
	 * Removes links between this boxes virtualBoxes list and the destinations remoteLinks list
	 *
	 * @param pRealBox
	 * @param pRemoteLink
	 * @param pBoxCRUD
	 * @throws JcXEntityNotFoundException
	 */
	public static boolean disconnect(Box pRealBox, RemoteLink pRemoteLink, BoxCRUD pBoxCRUD) throws JcXEntityNotFoundException {
		// Starts from the real-box side: loads the remote parent named in the link, then looks up
		// its VirtualBox for this real box's ID.
		final Box        remoteParent = pBoxCRUD.find       (pRemoteLink.remoteParentId);
		final VirtualBox vb           = remoteParent.getVirtualBoxByRealBoxId(pRealBox.getID());
		return disconnect(remoteParent, vb, pRealBox, pRemoteLink, pBoxCRUD);
	}

	/**
	 * Each side is handled only when both of its objects are non-null, and each changed box is
	 * saved on its own; returns true if at least one side was removed.
	 */
	public static boolean disconnect(Box pRemoteParentBox, VirtualBox pVBox, Box pRealBox, RemoteLink pRemoteLink, BoxCRUD pBoxCRUD) {
		boolean done = false;
		if (pRemoteParentBox != null && pVBox != null) {
			pRemoteParentBox.removeVirtualBox(pVBox);
			pBoxCRUD.update(pRemoteParentBox);
			done |= true;
		}
		if (pRealBox != null && pRemoteLink != null) {
			pRealBox.removeRemoteLink(pRemoteLink);
			pBoxCRUD.update(pRealBox);
			done |= true;
		}
		return done;
	}


}

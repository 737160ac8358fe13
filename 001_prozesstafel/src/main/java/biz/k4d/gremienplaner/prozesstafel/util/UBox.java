/*
 * Resolves boxes that may be reached through virtual boxes, which point at a real box and supply
 * their own ID, parent and position. getExtendedBoxes and getBoxOfVirtual load the real box and
 * pass it to attachVirtualProperties, which rewrites that instance so it sits at the virtual box's
 * place. getBox accepts an ID of either kind. sendCreated answers a create request with the page
 * or the box, depending on the return mode.
 */
package biz.k4d.gremienplaner.prozesstafel.util;

import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.VirtualBoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.VirtualBox;
import biz.k4d.gremienplaner.prozesstafel.servlets.box.Get;
import biz.k4d.gremienplaner.prozesstafel.servlets.box.Get2;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.collection.JcUCollection;
import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;

public class UBox {
    /**
     * With no virtual boxes, the sub-box list itself is returned. Otherwise a new list holds the
     * sub-boxes followed by one rewritten real box per virtual box. Virtual boxes whose real box
     * is missing are skipped.
     */
    public static ArrayList<Box> getExtendedBoxes(Box pItem, BoxCRUD pBoxCRUD) {

        if (!JcUCollection.isValid(pItem.getVirtualBoxes()))
            return pItem.getSubBoxes();

        // Virtuelle Boxen anhängen (Elternbox und Position kommen von der virtuellen Box)
        final ArrayList<Box> ret = new ArrayList<>(pItem.getSubBoxes());

        for (final VirtualBox vbox : pItem.getVirtualBoxes()) {

            final Box realBox = pBoxCRUD.find(vbox.realBoxId, null);
            if (realBox == null)
                continue;

            attachVirtualProperties(pBoxCRUD, realBox, vbox);

            ret.add(realBox);
        }

        return ret;
    }



    /**
     * The box is detached through pBoxCRUD before any field changes. oldID must be read before
     * setID, because it becomes originalBoxId. For example, real box 12 shown through virtual box
     * 40 ends with ID 40, virtualBoxId 40 and originalBoxId 12.
     */
    public static void attachVirtualProperties(BoxCRUD pBoxCRUD, final Box pRealBox, VirtualBox pVirtualBox) {
        pBoxCRUD.detach(pRealBox);

        final long oldID = pRealBox.getID();
        final Box virtualParentBox = pBoxCRUD.findParentBoxOfVirtualBox(pVirtualBox);

        pRealBox.setID(pVirtualBox.getID());
        pRealBox.setParentBox(virtualParentBox);
        pRealBox.setPosX(pVirtualBox.posX);
        pRealBox.setPosY(pVirtualBox.posY);
        pRealBox.setVirtual(true);
        pRealBox.setVirtualBoxId(pVirtualBox.getID());
        pRealBox.setOriginalBoxId(oldID);
    }



    public static class CreatedBox {
        public final Box  mBox;
        public final Page mPage;

        public CreatedBox(Box pBox, Page pPage) {
            mBox = pBox;
            mPage = pPage;
        }

        public long getPageId() {
            // Returns 0 when no page was created.
            return (mPage == null) ? 0 : mPage.getID();
        }
    }



    public static void sendCreated(
            String pReturnMode, CreatedBox pItem,

            HttpServletRequest pReq, HttpServletResponse pResp,
            UserCRUD pUserCRUD, PageCRUD pPageCRUD, BoxCRUD pBoxCRUD,
            EUserLanguage pLanguage, User pUser) throws IOException {
        // Unknown modes fall back to the page response, like "page". A null pReturnMode throws
        // NullPointerException, as switching on a null String does.
        switch (pReturnMode) {
        case "page":
            UPage.sendPage(pReq, pResp, pItem.getPageId(), pPageCRUD, pUserCRUD, pBoxCRUD);
            break;

        case "box":
            Get.sendBox(pItem.mBox, pResp);
            break;

        case "box2":
            Get2.sendBox(pItem.mBox, pResp, pBoxCRUD, pLanguage, pUser);
            break;

        default:
            UPage.sendPage(pReq, pResp, pItem.getPageId(), pPageCRUD, pUserCRUD, pBoxCRUD);
        }
    }






    /**
     * Returns null when the virtual box or its real box is missing, unless pThowExIfNotFound is
     * set.
     */
    public static Box getBoxOfVirtual(long pVirtualBoxID, BoxCRUD pBoxCRUD, VirtualBoxCRUD pVirtualBoxCRUD, final boolean pAttachVirtualProperties, final boolean pThowExIfNotFound) throws JcXEntityNotFoundException {

        final VirtualBox vbox = pVirtualBoxCRUD.find(pVirtualBoxID, null);
        if (vbox != null) {
            final Box realBox = pBoxCRUD.find(vbox.realBoxId, null);

            if (realBox != null) {
                if (pAttachVirtualProperties)
                    attachVirtualProperties(pBoxCRUD, realBox, vbox);
                return realBox;
            }
        }

        if (pThowExIfNotFound)
            throw new JcXEntityNotFoundException("VirtualBox " + " with ID " + pVirtualBoxID + " cannot be found!");

        return null;
    }





    public static Box getBox(long pId, BoxCRUD pBoxCRUD, VirtualBoxCRUD pVirtualBoxCRUD, boolean pAttachVirtualProperties, final boolean pThowExIfNotFound) throws JcXEntityNotFoundException {
        // Die ID kann eine Box oder eine VirtualBox bezeichnen.
        // Bei einer VirtualBox wird die echte Box geliefert, auf die sie verlinkt.

        // Ist die ID eine Box?
        final Box box = pBoxCRUD.find(pId, null);
        // Boxes are checked first, so an ID that names both a box and a virtual box yields the
        // plain box without virtual properties.
        if (box != null) {
            return box;
        }

        // Ist die ID eine virtuelle Box, dann liefere die Box, auf die die VirtualBox verlinkt.
        final Box originalBox = getBoxOfVirtual(pId, pBoxCRUD, pVirtualBoxCRUD, pAttachVirtualProperties, false);
        if (originalBox != null)
            return originalBox;


        // The virtual lookup was told not to throw, so a miss of both kinds ends here with a
        // single message.
        if (pThowExIfNotFound)
            throw new JcXEntityNotFoundException("Box or VirtualBox " + " with ID " + pId + " cannot be found!");

        return null;


    }


}

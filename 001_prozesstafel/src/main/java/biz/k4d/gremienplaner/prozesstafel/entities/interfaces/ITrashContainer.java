/*
 * Keeps a container's child items in two lists, trashed and non-trashed, and moves an item between
 * them when it is trashed or restored. It can also remove an item outright or delete a whole
 * subtree recursively. When the container is a Box, it saves the changed parents through the CRUD
 * objects and deletes the box itself.
 */
package biz.k4d.gremienplaner.prozesstafel.entities.interfaces;

import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;

import java.util.ArrayList;
import java.util.List;

public interface ITrashContainer<T extends ITrashContainer<T>> {
	public ArrayList<T> getNonTrashedItems();

	public ArrayList<T> getTrashedItems();

	public void setTrashed(boolean pIsTrashed);
	public boolean isTrashed();

	/**
	 * Sets the flag on the item and then moves it; the method returns true in every case.
	 */
	default public boolean trashItem(T pItem) {
		pItem.setTrashed(true);
		moveToList(pItem, this.getNonTrashedItems(), this.getTrashedItems());
		return true;
	}

	default public boolean restoreItemFromTrash(T pItem) {
		pItem.setTrashed(false);
		moveToList(pItem, this.getTrashedItems(), this.getNonTrashedItems());
		return true;
	}

	static public <T> void moveToList(T pItem, ArrayList<T> pFrom, ArrayList<T> pTo){
		// Removing before adding, and adding only when absent, keeps the item from appearing twice
		// in the target list.
		pFrom.remove(pItem);
		if (!pTo.contains(pItem)) pTo.add(pItem);
	}

	default public boolean removeCompletely(T pRemoveItem, BoxCRUD oBoxCRUD) {
		boolean done = false;
		// Both lists are tried, and done is true if either removal found the item. Only a Box
		// container with a non-null oBoxCRUD is saved afterwards.
		done |= getTrashedItems() == null? false : getTrashedItems().remove(pRemoveItem);
		done |= getNonTrashedItems() == null? false : getNonTrashedItems().remove(pRemoveItem);
		if (done && oBoxCRUD != null && this instanceof Box) {
			oBoxCRUD.update((Box)this);
		}
		return done;
	}

	@SuppressWarnings("null")
	default public boolean deleteHierarchially(BoxCRUD oBoxCRUD, PageCRUD oPageCRUD) {
		boolean removedAnyElement = false;
		if (getTrashedItems() != null) {
			// Loops over a copy, because each recursive call removes the child box from this
			// container's lists and would otherwise change the list during iteration.
			for (T i : new ArrayList<>(getTrashedItems())) {
				if (i!=null)
					removedAnyElement |= i.deleteHierarchially(oBoxCRUD, oPageCRUD);
			}
			// Any entries still left count as a removal, even if no child reported one.
			if (getTrashedItems().size() > 0) {
				removedAnyElement = true;
				getTrashedItems().clear();
			}
		}
		if (getNonTrashedItems() != null) {
			for (T i : new ArrayList<>(getNonTrashedItems())) {
				if (i!=null)
					removedAnyElement |= i.deleteHierarchially(oBoxCRUD, oPageCRUD);
			}
			if (getNonTrashedItems().size() > 0) {
				removedAnyElement = true;
				getNonTrashedItems().clear();
			}
		}
		// Only Box containers detach from their parents and are deleted; other implementations
		// just empty their two lists.
		if (oBoxCRUD!=null && this instanceof Box) {
			final Box thisBox = (Box)this;
			final Box parentBox = thisBox.getParentBox();
			if (parentBox!=null) {
				parentBox.getTrashedItems().remove(thisBox);
				parentBox.getNonTrashedItems().remove(thisBox);
				oBoxCRUD.update(parentBox);
			}
			final Page parentPage = thisBox.getParentPage();
			if (parentPage!=null) {
				parentPage.getTrashedItems().remove(thisBox);
				parentPage.getNonTrashedItems().remove(thisBox);
				oPageCRUD.update(parentPage);
			}
			// Boxes whose parent still points at this box are deleted too, even if neither list
			// held them.
			final List<Box> badChildren = oBoxCRUD.getAllBoxesPointingParentToThis(thisBox);
			for (Box box : badChildren) {
				@SuppressWarnings("unused")
				boolean deleted = box.deleteHierarchially(oBoxCRUD, oPageCRUD);
			}
			// The box itself is deleted last, after each parent has been saved without it.
			oBoxCRUD.delete_noEx(thisBox);
			return removedAnyElement;
		} else return removedAnyElement;
	}

}

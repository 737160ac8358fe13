/*
 * Lists, depth first in page order, the ids of every box in the page's tree that itself has
 * subboxes, next to the page id. For example, boxes A (holding B and C, where C holds D) give [A,
 * C].
 */
package biz.k4d.gremienplaner.prozesstafel.util.transportwrappers;

import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class PresentationPlaylistPageDTO {

	@Expose public ArrayList<Long> subboxIds = new ArrayList<>();
	@Expose public final long   ptId;

	public PresentationPlaylistPageDTO(Page pPage) {
		this.ptId = pPage.getID();
		addSubboxIds(pPage);
	}

	private void addSubboxIds(Page pPage) {
		if (pPage == null) return;
		final ArrayList<Box> boxes = pPage.getBoxes();
		if (boxes == null || boxes.size() < 1) return;
		for (final Box box : boxes) {
			// Recursion continues into every box, including those without subboxes, because the
			// called overload returns at once when there are none.
			if (box.hasSubBoxes()) this.subboxIds.add(new Long(box.getID()));
			addSubboxIds(box);
		}
	}

	private void addSubboxIds(Box pBox) {
		if (pBox == null) return;
		final ArrayList<Box> boxes = pBox.getSubBoxes();
		if (boxes == null || boxes.size() < 1) return;
		for (final Box box : boxes) {
			if (box.hasSubBoxes()) this.subboxIds.add(new Long(box.getID()));
			addSubboxIds(box);
		}
	}

}

/*
 * Builds the JSON view of a page's top-level boxes: a lookup from posX string to posY string to
 * box, plus a plain list of the same boxes in page order.
 */
package biz.k4d.gremienplaner.prozesstafel.util.transportwrappers;

import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.HashMap;

public class PageTransportWrapper {
	@Expose
	private final HashMap<String, HashMap<String, Box>> hexes;
	@Expose
	private final ArrayList<Box> searchTopBoxes;


	public PageTransportWrapper(Page pPage) {
		this.hexes = new HashMap<>();
		this.searchTopBoxes = new ArrayList<>();

		for (final Box b : pPage.getBoxes()) {
			HashMap<String, Box> ymap = this.hexes.get("" + b.getPosX());
			if (ymap == null) {
				ymap = new HashMap<>();
				this.hexes.put("" + b.getPosX(), ymap);
			}
			// Keys are the coordinates as strings, for example posX 3 and posY -1 go to
			// hexes["3"]["-1"]. A later box at the same spot replaces the earlier one here but
			// stays in the list.
			ymap.put("" + b.getPosY(), b);
			this.searchTopBoxes.add(b);
		}

	}
}

/*
 * Works out which grid cells a container still has free. It starts from all positions and removes
 * its own cell, if the container is itself positionable. It also removes the cells of its
 * children, and optionally those of another container's children.
 */
package biz.k4d.gremienplaner.prozesstafel.entities.interfaces;

import biz.k4d.gremienplaner.prozesstafel.util.ItemPos;
import biz.k4d.gremienplaner.prozesstafel.util.ItemPositions;

import java.util.HashSet;

public interface IPositionableContainer {
	public HashSet<IPositionable> getPositionableChildren();

	default public ItemPositions getFreePositions(IPositionableContainer oAlsoConsiderChildrenOf) {
		final ItemPositions pos = ItemPositions.getAllPositions();
		if (this instanceof IPositionable) {
			final IPositionable positionable = (IPositionable)this;
			pos.remove(new ItemPos(positionable.getPosX(), positionable.getPosY()));
		}

		pos.remove2(this.getPositionableChildren());
		if (oAlsoConsiderChildrenOf!=null) {
			pos.remove2( oAlsoConsiderChildrenOf.getPositionableChildren() );
		}
		return pos;
	}

	default public ItemPositions getFreePositions() {
		return getFreePositions(null);
	}

	default public ItemPos getFreePosition(IPositionableContainer oAlsoConsiderChildrenOf) {
		final ItemPositions pos = this.getFreePositions(oAlsoConsiderChildrenOf);
		// Returns the first position the iteration yields, or null when no position is left. Which
		// cell comes first depends on how ItemPositions iterates.
		for (final ItemPos ip : pos) {
			return ip;
		}
		return null;
	}

	default public ItemPos getFreePosition() {
		return getFreePosition(null);
	}
}

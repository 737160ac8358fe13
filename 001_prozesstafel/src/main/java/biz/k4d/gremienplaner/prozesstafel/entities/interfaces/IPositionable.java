/*
 * Gives an entity x/y grid coordinates. They can be set directly, or only after a check that the
 * target cell is free in the parent and among given children.
 */
package biz.k4d.gremienplaner.prozesstafel.entities.interfaces;

import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.util.ItemPos;

import java.util.ArrayList;

import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterInvalidException;

public interface IPositionable {
	public int getPosX();
	public void setPosX(int pPosX);

	public int getPosY();
	public void setPosY(int pPosY);

	public long getID();

	default void setPos(ItemPos pPos){
		// A null position leaves the coordinates unchanged.
		if (pPos == null) return;
		this.setPosX(pPos.x);
		this.setPosY(pPos.y);
	}

	/** Sets the position if both coordinates are given and the position is free in the parent and among oConsiderChildren.
	 * @throws JcXParameterInvalidException when positions are taken */
	default void checkSetPos(Integer posX, Integer posY, Box pParent, ArrayList<Box> oConsiderChildren) throws JcXParameterInvalidException {
		// If either coordinate is missing, the method returns quietly and changes nothing.
		if (posX == null || posY == null) return;
		int x = posX;
		int y = posY;
		ItemPos newPos = new ItemPos(x, y);
		// The parent is checked first and then each child in oConsiderChildren. A clash at either
		// stage throws before any coordinate is set.
		boolean isOK = ItemPos.isPosFree(pParent, newPos);
		if (!isOK) throw new JcXParameterInvalidException("Position "+x+"/"+y+" is already occupied!");
		// Both branches set the same coordinates; a null or empty child list only skips the child
		// check.
		if (oConsiderChildren!=null && oConsiderChildren.size() > 0) {
			for (Box cb : oConsiderChildren) {
				if (cb.getPosX() == x && cb.getPosY() == y) {
					throw new JcXParameterInvalidException("Position "+x+"/"+y+" is already occupied by one of its children!");
				}
			}
			setPosX(x);
			setPosY(y);
		} else {
			setPosX(x);
			setPosY(y);
		}

	}
}

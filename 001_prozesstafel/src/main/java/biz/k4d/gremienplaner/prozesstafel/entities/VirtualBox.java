/*
 * Persistent placement that points to another box by its id and gives it its own grid position
 * through IPositionable; the position can change, while the referenced id is fixed at
 * construction.
 */
package biz.k4d.gremienplaner.prozesstafel.entities;

import biz.valbezo.lib.jee.glassfish.entity._BaseEntity;
import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.IPositionable;

import com.google.gson.annotations.Expose;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name="PT_VirtualBox")
public class VirtualBox extends _BaseEntity<VirtualBox> implements IPositionable {

	@Expose public final long realBoxId; /* the id of the real box this virtual box is referencing */
	@Expose public int posX, posY;

	public VirtualBox() {
		// A no-argument instance starts at position 1,1 and references box id 0.
		this.posX = this.posY = 1;
		this.realBoxId = 0;
	}
	public VirtualBox(final int pPosX, final int pPosY, final long pBoxId) {
		this.posX = pPosX;
		this.posY = pPosY;
		this.realBoxId = pBoxId;
	}

	@Override
	public int getPosX() {
		return this.posX;
	}

	@Override
	public void setPosX(final int pX) {
		this.posX = pX;
	}

	@Override
	public int getPosY() {
		return this.posY;
	}

	@Override
	public void setPosY(final int pY) {
		this.posY = pY;
	}

}

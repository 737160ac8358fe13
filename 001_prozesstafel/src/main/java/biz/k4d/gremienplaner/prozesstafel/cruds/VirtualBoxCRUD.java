/*
 * Stateless EJB that gives VirtualBox entities the generic operations of its base class and adds
 * no queries of its own.
 */
package biz.k4d.gremienplaner.prozesstafel.cruds;

import biz.k4d.gremienplaner.prozesstafel.entities.VirtualBox;
import biz.k4d.gremienplaner.prozesstafel.util.crudbase.CrudBase_BaseEntity;

import javax.ejb.Stateless;

@Stateless
public class VirtualBoxCRUD extends CrudBase_BaseEntity<VirtualBox>{

	public VirtualBoxCRUD() {
		super(VirtualBox.class);
	}
	
}

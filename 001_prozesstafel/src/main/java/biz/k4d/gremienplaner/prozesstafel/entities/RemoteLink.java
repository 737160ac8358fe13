/*
 * A persistent entity that holds only the id of a remote parent box; the no-argument constructor
 * sets that id to 0.
 */
package biz.k4d.gremienplaner.prozesstafel.entities;

import biz.valbezo.lib.jee.glassfish.entity._BaseEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "PT_RemoteLink")
public class RemoteLink extends _BaseEntity<RemoteLink> {

	/**
	 * Id of the remote (virtual) parent box.
	 */
	public final long remoteParentId;

	public RemoteLink () {
		remoteParentId = 0;
	}
	
	public RemoteLink (long pVirtualParentBoxId) {
		this.remoteParentId = pVirtualParentBoxId;
	}

}

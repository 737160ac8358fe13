/*
 * Wraps a comparable object with a numeric id, the only field carrying Gson's @Expose; the
 * one-argument constructor gets that id by casting the object to _BaseEntity. Ordering and
 * toString come from the wrapped object.
 */
package biz.valbezo.lib.jee.glassfish.io.transport.dtos;

import biz.valbezo.lib.jee.glassfish.entity._BaseEntity;

import com.google.gson.annotations.Expose;

import jc.lib.lang.JcUObject;

public class _BaseDTO<K extends Comparable<K>> implements Comparable<_BaseDTO<K>> {

	public final K original;
	@Expose
	public final long id;

	public _BaseDTO(K pOriginal, long pID) {
		this.original = pOriginal;
		this.id = pID;
	}
	
	public _BaseDTO(K pOriginal) {
		this(pOriginal, ((_BaseEntity)pOriginal).getID());
	}

	@Override
	public int compareTo(_BaseDTO<K> pOther) {
		return JcUObject.compareTo(this.original, pOther.original);
	}
	
	@Override
	public String toString() {
		return this.original.toString();
	}

}

/*
 * Declares the id-aware operations added to the simple CRUD interface: reloading an entity by id
 * or by instance, and deleting by instance.
 */
package biz.valbezo.lib.jee.glassfish.io.crud;

import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;

public interface TemplateCRUD_BaseEntity_Interface<T> extends TemplateCRUD_Simple_Interface<T> {

	T getUpdated_bad(T pItem) throws JcXEntityNotFoundException;

	T getUpdated(long pID) throws JcXEntityNotFoundException;

	T getUpdated(T pItem) throws JcXEntityNotFoundException;

	T delete(T pItem) throws JcXEntityNotFoundException;

	T delete_noEx(T pItem);

}

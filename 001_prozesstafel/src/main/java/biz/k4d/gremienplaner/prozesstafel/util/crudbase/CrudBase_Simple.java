/*
 * Abstract stateless base for simple CRUD beans that only passes the entity class to
 * TemplateCRUD_Simple.
 */
package biz.k4d.gremienplaner.prozesstafel.util.crudbase;

import biz.valbezo.lib.jee.glassfish.io.crud.TemplateCRUD_Simple;

import javax.ejb.Stateless;

@Stateless
public abstract class CrudBase_Simple<T> extends TemplateCRUD_Simple<T> {

	public CrudBase_Simple(Class<T> pClass) {
		super(pClass);
	}


}

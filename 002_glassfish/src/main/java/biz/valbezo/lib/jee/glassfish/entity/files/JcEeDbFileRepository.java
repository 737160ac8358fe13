/*
 * CRUD access for JcEeDbFile entities through TemplateCRUD_Simple_Interface, adding no methods.
 */
package biz.valbezo.lib.jee.glassfish.entity.files;

import biz.valbezo.lib.jee.glassfish.io.crud.TemplateCRUD_Simple_Interface;

public interface JcEeDbFileRepository  extends TemplateCRUD_Simple_Interface<JcEeDbFile>  {
}

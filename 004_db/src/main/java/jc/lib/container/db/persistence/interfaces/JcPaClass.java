package jc.lib.container.db.persistence.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An object annotated with this will be stored / retrieved into / from the db
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface JcPaClass {

	/**
	 * Empty means the table is named after the lowercased simple class name.
	 */
	public String tableName() default "";

	/**
	 * The default matches the private mId field recommended by JcPAable.
	 */
	public String idVarName() default "mId";

}

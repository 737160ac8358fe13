/*
 * Runtime-visible annotation for types that takes a date field name, a day count and an optional
 * warned-field name, which defaults to an empty string.
 */
package biz.valbezo.lib.jee.glassfish.io.crud.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface EntityOverdueForUpdate {
	String dateVarname();

	int days();

	String warnedVarname() default "";
}

/*
 * Declares a required name for a type, kept at runtime for reflection and inherited by subclasses
 * of an annotated class.
 */
package biz.valbezo.lib.jee.glassfish.lang.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( value = ElementType.TYPE )
@Retention( RetentionPolicy.RUNTIME )
@Documented
@Inherited
public @interface WebServletName {
	String value();
}

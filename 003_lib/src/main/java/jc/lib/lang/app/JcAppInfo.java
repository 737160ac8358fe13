package jc.lib.lang.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** App metadata on the main class; JcUApp registers it when no app was registered by init(). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JcAppInfo {
	String aTitle();
	int bVMjr();
	int cVMnr();
	int dVSec();
	JcEAppReleaseState eVState();
	int fRelYr();
	int gRelMth();
	int hRelDy();
}

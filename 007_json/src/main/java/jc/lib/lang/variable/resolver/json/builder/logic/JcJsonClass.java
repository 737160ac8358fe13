/*
 * Stores a linking path, a target class and a defaults flag, all final and set once by the
 * constructor; expose and deny each take a variable name and a JSON alias.
 */
package jc.lib.lang.variable.resolver.json.builder.logic;

public class JcJsonClass {
	private final String mObjectLinkingPath;
	private final Class<?> mClass;
	private final boolean mHandleDefaults;
	public JcJsonClass(	final String pObjectLinkingPath
					,	final Class<?> pClass
					,	final boolean pHandleDefaults) {
		this.mObjectLinkingPath = pObjectLinkingPath;
		this.mClass = pClass;
		this.mHandleDefaults = pHandleDefaults;
	}
	
	public void expose(final String pVarName, final String pJsonAlias) {
		
	}
	
	public void deny(final String pVarName, final String pJsonAlias) {
		
	}
	
}

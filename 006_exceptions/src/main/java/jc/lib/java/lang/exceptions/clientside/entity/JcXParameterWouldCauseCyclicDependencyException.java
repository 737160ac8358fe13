/*
 * Client-side exception for a parameter that would create a cyclic dependency, reporting HTTP
 * status 409. Its constructors either supply a fixed message or pass their arguments to the base.
 */
package jc.lib.java.lang.exceptions.clientside.entity;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;

/** translates to http error code 409: Conflict */
public class JcXParameterWouldCauseCyclicDependencyException extends JcXClientSideException {

	private static final long serialVersionUID = -9078076868030426088L;

	public JcXParameterWouldCauseCyclicDependencyException() {
		super("Parameter would cause cyclic dependency!");
	}

	public JcXParameterWouldCauseCyclicDependencyException(String pReason) {
		super(pReason);
	}

	/**
	 * The boolean is never read; it only sets this signature apart from the single-String
	 * constructor, which uses the text as-is. Example: "parent" gives "Parameter parent would
	 * cause cyclic dependency!".
	 */
	public JcXParameterWouldCauseCyclicDependencyException(String pParamName, boolean pDummy) {
		super("Parameter " + pParamName + " would cause cyclic dependency!");
	}

	public JcXParameterWouldCauseCyclicDependencyException(Throwable pCause) {
		super(pCause);
	}

	public JcXParameterWouldCauseCyclicDependencyException(String pReason, Throwable pCause) {
		super(pReason, pCause);
	}

	@Override
	public int getHttpErrorCode() {
		return 409;
	}

}

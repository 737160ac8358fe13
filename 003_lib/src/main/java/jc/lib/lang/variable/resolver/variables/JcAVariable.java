/*
 * Holds a value of type T together with how it was obtained: absent (no-arg constructor), given
 * directly, or produced by a lambda whose thrown exception is captured instead of propagated. All
 * four fields are final and set once in the constructors, so an instance never changes state, and
 * the getters and isOK only read them.
 */
package jc.lib.lang.variable.resolver.variables;

import jc.lib.lang.lambdas.JcULambda;

public class JcAVariable<T> implements JcIVariable<T> {

	protected final	T			mValue;				// the value - or null

	public final	boolean	mMissing;			// isMissing = is not set
	public final	boolean	mWrongFormat;		// true if generating the value threw an exception
	public final	Throwable	mParseException;	// fetch the exception thrown - could be anything, who knows.

	// #######################################################################
	// ### CONSTRUCTORS
	// #######################################################################

	public JcAVariable() {
		this.mValue 		=	null;
		this.mMissing 		=	true;
		this.mWrongFormat	=	false;
		this.mParseException=	null;
	}
	public JcAVariable(final T pValue) {
		this.mValue 		=	pValue;
		this.mMissing 		=	false;
		this.mWrongFormat	=	false;
		this.mParseException=	null;
	}
	/**
	 * Runs the lambda once, right here. Any Exception it throws leaves the value null and marks
	 * the variable wrong-format, while it still counts as not missing. An Error is not caught and
	 * escapes the constructor.
	 */
	public JcAVariable(final JcULambda.JcLambda_rT<T> pValueGeneratingLambda) {
		T ok;
		Exception ex;
		try {
			ok = pValueGeneratingLambda.run();
			ex = null;

		} catch (final Exception pE) {
			ok = null;
			ex = pE;
		}
		this.mValue 		=	ok;
		this.mMissing 		=	false;
		this.mWrongFormat	=	null != ex;
		this.mParseException=	ex;
	}

	// #######################################################################
	// #######################################################################

	@Override		public T 			getValue		() 	{ return this.mValue; }
	@Override		public boolean 		isMissing		() 	{ return this.mMissing; }

					public boolean 		isWrongFormat	() 	{ return this.mWrongFormat; }
					public Throwable 	getParseException() { return this.mParseException; }

	/**
	 * True exactly when the lambda constructor caught an exception; the other two constructors
	 * leave it null.
	 */
	public boolean hasParseException() {
		if (null != this.mParseException) return true;
		return false;
	}

	/** isOk = present and can be parsed */
	public boolean isOK() {
		if (!isSet() 		) return false;
		if ( isWrongFormat()) return false;
		if ( hasParseException()) return false;
		return true;
	}

	// #######################################################################
	// ### TO STRING
	// #######################################################################

	@Override
	public String toString() {
		return "JcAVariable [mValue="+this.mValue+", mMissing="+this.mMissing+", mWrongFormat="+this.mWrongFormat+", mParseException="+this.mParseException+"]";
	}

}

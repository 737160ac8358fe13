/*
 * Defines a three-valued logic type whose constants carry the bytes 1, 0 and -1, with DEFAULT
 * acting as the undecided middle value. Binary operators such as and, or, xor, eq and the two
 * implications compare enum identities against fixed truth tables. min and max instead compare the
 * stored bytes and map the result back through of(long). Each operator's varargs form hands a
 * two-argument lambda to run, which folds the operator over the arguments from left to right,
 * starting with this. The static of overloads turn primitives, boxed values, arrays and iterables
 * into states, with null and zero mapping to DEFAULT.
 */
package jc.lib.lang;

import java.util.ArrayList;

import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterNullException;
import jc.lib.java.lang.exceptions.implementation.JcXImplementationError;
import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;
import jc.lib.lang.lambdas.JcULambda;
import jc.lib.lang.variable.JcUDouble;
import jc.lib.lang.variable.JcUFloat;

public enum JcETriState {
	TRUE		( (byte) 1	)
	,	DEFAULT	( (byte) 0	)
	,	FALSE	( (byte) -1	)
	;


	/**
	 * Holds the byte order FALSE(-1) < DEFAULT(0) < TRUE(1), which min and max rely on; of(long)
	 * maps each of these three bytes back to its own constant.
	 */
	public final byte mValue;


	private JcETriState(final byte pValue) {
		this.mValue = pValue;
	}


	/**
	 * TRUE and FALSE swap, while DEFAULT maps to itself.
	 */
	public JcETriState not() {
		if(this==TRUE) return FALSE;
		if(this==FALSE) return TRUE;
		return DEFAULT;
	}

	/**
	 * Gives exactly the same results as not(): TRUE and FALSE swap and DEFAULT stays DEFAULT.
	 */
	public JcETriState inc() {
		if(this==TRUE) return FALSE;
		if(this==FALSE) return TRUE;
		return DEFAULT;
	}

	/**
	 * Same table as not() and inc(): TRUE and FALSE swap and DEFAULT stays DEFAULT.
	 */
	public JcETriState dec() {
		if(this==TRUE) return FALSE;
		if(this==FALSE) return TRUE;
		return DEFAULT;
	}

	/**
	 * Either explicit state becomes TRUE, so only DEFAULT is kept.
	 */
	public JcETriState pos() {
		if(this==TRUE) return TRUE;
		if(this==FALSE) return TRUE;
		return DEFAULT;
	}

	/**
	 * Either explicit state becomes FALSE, so only DEFAULT is kept.
	 */
	public JcETriState neg() {
		if(this==TRUE) return FALSE;
		if(this==FALSE) return FALSE;
		return DEFAULT;
	}

	public byte getValue() {
		return this.mValue;
	}



	/**
	 * TRUE only when both sides are TRUE, FALSE as soon as either side is FALSE, otherwise
	 * DEFAULT. For example, TRUE.and(DEFAULT) gives DEFAULT, but DEFAULT.and(FALSE) gives FALSE.
	 */
	public JcETriState and(final JcETriState pOther) {
		if(this==TRUE  &&  pOther==TRUE) {
			return TRUE;
		}if(this==FALSE  ||  pOther==FALSE) {
			return FALSE;
		};
		return DEFAULT;
	}

	public JcETriState and(final boolean pOther) {
		return and(JcETriState.of(pOther));
	}

	public JcETriState and(final Boolean pOther) {
		return and(JcETriState.of(pOther));
	}

	/**
	 * Folds from left to right, starting with this: TRUE.and(TRUE, DEFAULT) computes
	 * TRUE.and(TRUE)=TRUE, then TRUE.and(DEFAULT)=DEFAULT. With no arguments it returns this.
	 */
	public JcETriState and(final JcETriState... pOthers) {
		return run((state, other) -> state.and(other), pOthers);
	}




	/**
	 * Negation of the and table: T,T gives FALSE, any FALSE gives TRUE, and the remaining cases
	 * give DEFAULT.
	 */
	public JcETriState nand(final JcETriState pOther) {
		if(this==TRUE  &&  pOther==TRUE) {
			return FALSE;
		}if(this==FALSE  ||  pOther==FALSE) {
			return TRUE;
		};
		return DEFAULT;
	}

	public JcETriState nand(final boolean pOther) {
		return nand(JcETriState.of(pOther));
	}

	public JcETriState nand(final Boolean pOther) {
		return nand(JcETriState.of(pOther));
	}

	public JcETriState nand(final JcETriState... pOthers) {
		return run((state, other) -> state.nand(other), pOthers);
	}



	/**
	 * TRUE dominates, then DEFAULT, so FALSE results only when both sides are FALSE.
	 */
	public JcETriState or(final JcETriState pOther) {
		if(this==TRUE  ||  pOther==TRUE) {
			return TRUE;
		}
		if(this==DEFAULT  ||  pOther==DEFAULT) {
			return DEFAULT;
		};
		return FALSE;
	}

	public JcETriState or(final boolean pOther) {
		return or(JcETriState.of(pOther));
	}

	public JcETriState or(final Boolean pOther) {
		return or(JcETriState.of(pOther));
	}

	public JcETriState or(final JcETriState... pOthers) {
		return run((state, other) -> state.or(other), pOthers);
	}



	/**
	 * Negation of the or table: both FALSE gives TRUE, any TRUE gives FALSE, and the rest give
	 * DEFAULT.
	 */
	public JcETriState nor(final JcETriState pOther) {
		if(this==FALSE  &&  pOther==FALSE) {
			return TRUE;
		}if(this==TRUE  ||  pOther==TRUE) {
			return FALSE;
		};
		return DEFAULT;
	}

	public JcETriState nor(final boolean pOther) {
		return nor(JcETriState.of(pOther));
	}

	public JcETriState nor(final Boolean pOther) {
		return nor(JcETriState.of(pOther));
	}

	public JcETriState nor(final JcETriState... pOthers) {
		return run((state, other) -> state.nor(other), pOthers);
	}



	/**
	 * T,T and D,D both give FALSE, and every other pair falls back to or(). For example, T,F gives
	 * TRUE, T,D gives TRUE, F,D gives DEFAULT and F,F gives FALSE.
	 */
	public JcETriState xor(final JcETriState pOther) {
		if(this==TRUE  &&  pOther==TRUE) {
			return FALSE;
		}if(this==DEFAULT  &&  pOther==DEFAULT) {
			return FALSE;
		};
		return this.or(pOther);
	}

	public JcETriState xor(final boolean pOther) {
		return xor(JcETriState.of(pOther));
	}

	public JcETriState xor(final Boolean pOther) {
		return xor(JcETriState.of(pOther));
	}

	public JcETriState xor(final JcETriState... pOthers) {
		// Because xor is folded left to right, the grouping matters: TRUE.xor(DEFAULT, DEFAULT) is
		// (TRUE xor DEFAULT)=TRUE, then TRUE xor DEFAULT=TRUE.
		return run((state, other) -> state.xor(other), pOthers);
	}



	/**
	 * Matching explicit states give TRUE and differing explicit states give FALSE. Any DEFAULT
	 * side, including D,D, gives DEFAULT.
	 */
	public JcETriState eq(final JcETriState pOther) {
		if(this==TRUE  &&  pOther==TRUE) {
			return TRUE;
		}if(this==FALSE  &&  pOther==FALSE) {
			return TRUE;
		}if(this!=DEFAULT  &&  pOther!=DEFAULT) {
			return FALSE;
		};
		return DEFAULT;
	}

	public JcETriState eq(final boolean pOther) {
		return eq(JcETriState.of(pOther));
	}

	public JcETriState eq(final Boolean pOther) {
		return eq(JcETriState.of(pOther));
	}

	public JcETriState eq(final JcETriState... pOthers) {
		return run((state, other) -> state.eq(other), pOthers);
	}



	/**
	 * Mirror of eq: matching explicit states give FALSE, differing explicit states give TRUE, and
	 * any DEFAULT gives DEFAULT.
	 */
	public JcETriState neq(final JcETriState pOther) {
		if(this==TRUE  &&  pOther==TRUE) {
			return FALSE;
		}if(this==FALSE  &&  pOther==FALSE) {
			return FALSE;
		}if(this!=DEFAULT  &&  pOther!=DEFAULT) {
			return TRUE;
		};
		return DEFAULT;
	}

	public JcETriState neq(final boolean pOther) {
		return neq(JcETriState.of(pOther));
	}

	public JcETriState neq(final Boolean pOther) {
		return neq(JcETriState.of(pOther));
	}

	public JcETriState neq(final JcETriState... pOthers) {
		return run((state, other) -> state.neq(other), pOthers);
	}



	/**
	 * Math.min widens the two bytes to int, and of(int) maps the result back. For example,
	 * TRUE.min(DEFAULT) is min(1,0)=0, which gives DEFAULT. Calling getValue on a null pOther
	 * throws a NullPointerException.
	 */
	public JcETriState min(final JcETriState pOther) {
		return JcETriState.of(Math.min(this.getValue(),  pOther.getValue()));
	}

	public JcETriState min(final boolean pOther) {
		return min(JcETriState.of(pOther));
	}

	public JcETriState min(final Boolean pOther) {
		return min(JcETriState.of(pOther));
	}

	public JcETriState min(final JcETriState... pOthers) {
		return run((state, other) -> state.min(other), pOthers);
	}



	/**
	 * The largest byte wins: FALSE.max(DEFAULT) is max(-1,0)=0, which gives DEFAULT.
	 */
	public JcETriState max(final JcETriState pOther) {
		return JcETriState.of(Math.max(this.getValue(),  pOther.getValue()));
	}

	public JcETriState max(final boolean pOther) {
		return max(JcETriState.of(pOther));
	}

	public JcETriState max(final Boolean pOther) {
		return max(JcETriState.of(pOther));
	}

	public JcETriState max(final JcETriState... pOthers) {
		return run((state, other) -> state.max(other), pOthers);
	}



	/**
	 * this is the premise and pOther the conclusion. A FALSE premise or a TRUE conclusion gives
	 * TRUE, only T then F gives FALSE, and any other pair involving DEFAULT (including D,D) gives
	 * DEFAULT.
	 */
	public JcETriState impKP(final JcETriState pOther) {
		if(this==FALSE  ||  pOther==TRUE) {
			return TRUE;
		}if(this==TRUE  &&  pOther==FALSE) {
			return FALSE;
		};
		return DEFAULT;
	}

	public JcETriState impKP(final JcETriState... pOthers) {
		return run((state, other) -> state.impKP(other), pOthers);
	}



	/**
	 * Same table as impKP except that a DEFAULT premise with a DEFAULT conclusion gives TRUE
	 * instead of DEFAULT.
	 */
	public JcETriState impLuk(final JcETriState pOther) {
		if(this==FALSE  ||  pOther==TRUE) {
			return TRUE;
		}if(this==DEFAULT  &&  pOther==DEFAULT) {
			return TRUE;
		}if(this==TRUE  &&  pOther==FALSE) {
			return FALSE;
		}
		return DEFAULT;
	}

	public JcETriState impLuk(final JcETriState... pOthers) {
		return run((state, other) -> state.impLuk(other), pOthers);
	}



	/**
	 * Uses this as the starting value and applies pLambda to every element of pOthers from index
	 * 0. Null elements reach the lambda unchanged.
	 */
	public JcETriState run(final JcULambda.JcLambda_TTrT<JcETriState> pLambda, final JcETriState... pOthers) {
		return operation(pLambda, this, 0, pOthers);
	}



	/**
	 * The throw cannot be reached for any of the three constants; it only satisfies the compiler's
	 * need for a return on every path.
	 */
	public <T> T cond(final T pTrue, final T pDefault, final T pFalse) {
		if (this == TRUE) return pTrue;
		if (this == DEFAULT) return pDefault;
		if (this == FALSE) return pFalse;
		throw new JcXImplementationError();
	}

	/**
	 * DEFAULT leaves pOldState unchanged, so a state works as an optional override of an existing
	 * flag.
	 */
	public boolean applyTo(final boolean pOldState) {
		return switch(this) {
			case TRUE -> true;
			case DEFAULT -> pOldState;
			case FALSE -> false;
			default -> throw new JcXNotImplementedCaseException(this);
		};
	}

	/**
	 * Generic form of the override: DEFAULT returns pOldState, and the explicit states pick their
	 * given replacement.
	 */
	public <T> T applyTo(final T pOldState, final T pTrueState, final T pFalseState) {
		return switch(this) {
			case TRUE -> pTrueState;
			case DEFAULT -> pOldState;
			case FALSE -> pFalseState;
			default -> throw new JcXNotImplementedCaseException(this);
		};
	}

	/**
	 * Returns true if any of the states is a TRUE. Returns false if all states are
	 * DEFAULT or FALSE.
	 */
	public static boolean apply(final JcETriState... pStates) {
		for (final JcETriState state : pStates) {
			if (state == null) continue;
			if (state == TRUE) return true;
		}
		return false;
	}

	public static JcETriState operation(
			final JcULambda.JcLambda_TTrT<JcETriState> pLambda,
			final JcETriState pStartItem,
			final int pFirstOtherIndex,
			final JcETriState... pOtherItems) {

		JcXParameterNullException.ensureNotNull("Lambda", pLambda);

		// A null start value counts as DEFAULT, and it is also what is returned when there is
		// nothing to fold.
		JcETriState tmp = pStartItem == null ? DEFAULT : pStartItem;

		if (pOtherItems == null || pOtherItems.length < 1) return tmp;

		// Negative indices are clamped to 0, and an index at or past the end returns the start
		// value without calling the lambda.
		final int startIndex = Math.max(0, pFirstOtherIndex);
		if (startIndex < 0 || pOtherItems.length <= startIndex) return tmp;

		// Left fold: each result becomes the left operand of the next call, so for T,D,F with and
		// the steps are T&D=DEFAULT, then DEFAULT&F=FALSE.
		for (int i=startIndex; i<pOtherItems.length; i++) {
			tmp = pLambda.run(tmp, pOtherItems[i]);
		}
		return tmp;
	}

	public static JcETriState operation(final JcULambda.JcLambda_TTrT<JcETriState> pLambda, final JcETriState... pItems) {
		// The first item becomes the start value and folding begins at index 1, so it is not
		// applied twice. A null or empty array gives DEFAULT.
		if (pItems != null && pItems.length >= 1) return operation(pLambda, pItems[0], 1, pItems);
		else return DEFAULT;
	}

	public static JcETriState of(final boolean pValue) {
		return pValue ? TRUE : FALSE;
	}

	public static JcETriState[] of(final boolean... pValues) {
		if(pValues==null) return null;
		final JcETriState[] ret = new JcETriState[pValues.length];
		for(int i=0; i<ret.length; i++) {
			ret[i] = of(pValues[i]);
		}
		return ret;
	}

	/**
	 * Only 0 and 1 are special: 0 gives DEFAULT, 1 gives TRUE, and every other value, whether -1,
	 * 2 or Long.MIN_VALUE, gives FALSE.
	 */
	public static JcETriState of(final long pValue) {
		if (pValue==0) return DEFAULT;
		if (pValue==1) return TRUE;
		return FALSE;
	}

	public static JcETriState[] of(final long... pValues) {
		if(pValues==null) return null;
		final JcETriState[] ret = new JcETriState[pValues.length];
		for(int i=0; i<ret.length; i++) {
			ret[i] = of(pValues[i]);
		}
		return ret;
	}

	public static JcETriState of(final int pValue) {
		return of((long) pValue);
	}

	public static JcETriState[] of(final int... pValues) {
		if(pValues==null) return null;
		final JcETriState[] ret = new JcETriState[pValues.length];
		for(int i=0; i<ret.length; i++) {
			ret[i] = of(pValues[i]);
		}
		return ret;
	}

	public static JcETriState of(final short pValue) {
		return of((long) pValue);
	}

	public static JcETriState[] of(final short... pValues) {
		if(pValues==null) return null;
		final JcETriState[] ret = new JcETriState[pValues.length];
		for(int i=0; i<ret.length; i++) {
			ret[i] = of(pValues[i]);
		}
		return ret;
	}

	public static JcETriState of(final byte pValue) {
		return of((long)pValue);
	}

	public static JcETriState[] of(final byte... pValues) {
		if(pValues==null) return null;
		final JcETriState[] ret = new JcETriState[pValues.length];
		for(int i=0; i<ret.length; i++) {
			ret[i] = of(pValues[i]);
		}
		return ret;
	}

	/**
	 * NaN gives DEFAULT. Values that JcUDouble.equalsThr matches to 0.0 or 1.0 give DEFAULT or
	 * TRUE, and everything else, such as 0.5 or -1.0, gives FALSE.
	 */
	public static JcETriState of(final double pValue) {
		if(Double.isNaN(pValue))return DEFAULT;
			if(JcUDouble.equalsThr(pValue, 0.0)) return DEFAULT;
				if(JcUDouble.equalsThr(pValue, 1.0)) return TRUE;
					return FALSE;
	}

	public static JcETriState[] of(final double... pValues) {
		if(pValues==null) return null;
		final JcETriState[] ret = new JcETriState[pValues.length];
		for(int i=0; i<ret.length; i++) {
			ret[i] = of(pValues[i]);
		}
		return ret;
	}

	/**
	 * Float version of the rule above, using JcUFloat.equalsThr: NaN and values matching 0.0f give
	 * DEFAULT, values matching 1.0f give TRUE, and everything else gives FALSE.
	 */
	public static JcETriState of(final float pValue) {
		if(Float.isNaN(pValue))return DEFAULT;
			if(JcUFloat.equalsThr(pValue, 0.0f)) return DEFAULT;
				if(JcUFloat.equalsThr(pValue, 1.0f)) return TRUE;
					return FALSE;
	}

	public static JcETriState[] of(final float... pValues) {
		if(pValues==null) return null;
		final JcETriState[] ret = new JcETriState[pValues.length];
		for(int i=0; i<ret.length; i++) {
			ret[i] = of(pValues[i]);
		}
		return ret;
	}

	/**
	 * A null Boolean means "unset" and gives DEFAULT; otherwise true and false map to TRUE and
	 * FALSE.
	 */
	public static JcETriState of(final Boolean pValue) {
		if (pValue==null) return DEFAULT;
		return of(pValue.booleanValue());
	}

	/**
	 * Array forms return null for a null array and otherwise a new array of the same length,
	 * converted element by element, with null elements becoming DEFAULT.
	 */
	public static JcETriState[] of(final Boolean... pValues) {
		if(pValues==null) return null;
		final JcETriState[] ret = new JcETriState[pValues.length];
		for(int i=0; i<ret.length; i++) {
			ret[i] = of(pValues[i]);
		}
		return ret;
	}

	/**
	 * Collects into a list first because an Iterable's size is not known in advance; null elements
	 * become DEFAULT.
	 */
	public static JcETriState[] of(final Iterable<Boolean> pValues) {
		if(pValues==null) return null;
		final ArrayList<JcETriState> ret = new ArrayList<>();
		for(final Boolean i : pValues) {
			ret.add(of(i));
		}
		return ret.toArray(new JcETriState[ret.size()]);
	}

	/**
	 * Each number goes through of(double), so Integer 1 gives TRUE, 0 gives DEFAULT and 7 gives
	 * FALSE. A null element makes doubleValue() throw a NullPointerException.
	 */
	public static JcETriState[] ofNumbers(final Iterable<Number> pValues) {
		if(pValues==null) return null;
		final ArrayList<JcETriState> ret = new ArrayList<>();
		for(final Number i : pValues) {
			ret.add(of(i.doubleValue()));
		}
		return ret.toArray(new JcETriState[ret.size()]);
	}

	public static JcETriState of(final Long pValue) {
		if (pValue==null) return DEFAULT;
		return of(pValue.longValue());
	}

	public static JcETriState[] of(final Long... pValues) {
		if(pValues==null) return null;
		final JcETriState[] ret = new JcETriState[pValues.length];
		for(int i=0; i<ret.length; i++) {
			ret[i] = of(pValues[i]);
		}
		return ret;
	}

	public static JcETriState of(final Integer pValue) {
		if (pValue==null) return DEFAULT;
		return of(pValue.intValue());
	}

	public static JcETriState[] of(final Integer... pValues) {
		if(pValues==null) return null;
		final JcETriState[] ret = new JcETriState[pValues.length];
		for(int i=0; i<ret.length; i++) {
			ret[i] = of(pValues[i]);
		}
		return ret;
	}

	public static JcETriState of(final Short pValue) {
		if (pValue==null) return DEFAULT;
		return of(pValue.shortValue());
	}

	public static JcETriState[] of(final Short... pValues) {
		if(pValues==null) return null;
		final JcETriState[] ret = new JcETriState[pValues.length];
		for(int i=0; i<ret.length; i++) {
			ret[i] = of(pValues[i]);
		}
		return ret;
	}

	public static JcETriState of(final Byte pValue) {
		if (pValue==null) return DEFAULT;
		return of(pValue.byteValue());
	}

	public static JcETriState[] of(final Byte... pValues) {
		if(pValues==null) return null;
		final JcETriState[] ret = new JcETriState[pValues.length];
		for(int i=0; i<ret.length; i++) {
			ret[i] = of(pValues[i]);
		}
		return ret;
	}

	public static JcETriState of(final Double pValue) {
		if (pValue==null) return DEFAULT;
		return of(pValue.doubleValue());
	}

	public static JcETriState[] of(final Double... pValues) {
		if(pValues==null) return null;
		final JcETriState[] ret = new JcETriState[pValues.length];
		for(int i=0; i<ret.length; i++) {
			ret[i] = of(pValues[i]);
		}
		return ret;
	}

	public static JcETriState of(final Float pValue) {
		if (pValue==null) return DEFAULT;
		return of(pValue.floatValue());
	}

	public static JcETriState[] of(final Float... pValues) {
		if(pValues==null) return null;
		final JcETriState[] ret = new JcETriState[pValues.length];
		for(int i=0; i<ret.length; i++) {
			ret[i] = of(pValues[i]);
		}
		return ret;
	}

	/**
	 * Cycles DEFAULT -> TRUE -> FALSE -> DEFAULT, so three calls bring any state back to itself.
	 */
	public JcETriState next() {
		return switch (this) {
			case TRUE -> FALSE;
			case DEFAULT -> TRUE;
			case FALSE -> DEFAULT;
			default -> throw new JcXNotImplementedCaseException(this);
		};
	}

	/**
	 * Inverse of next(): for every state, previous(next(s)) == s.
	 */
	public JcETriState previous() {
		return switch (this) {
			case TRUE -> DEFAULT;
			case DEFAULT -> FALSE;
			case FALSE -> TRUE;
			default -> throw new JcXNotImplementedCaseException(this);
		};
	}

	/**
	 * Unlike not(), DEFAULT does not stay DEFAULT here: TRUE and DEFAULT both give FALSE, and only
	 * FALSE gives TRUE.
	 */
	public JcETriState flip() {
		return this == FALSE ? TRUE : FALSE;
	}

	public boolean isNotTrue() {
		return this != TRUE;
	}

	public boolean isNotFalse() {
		return this != FALSE;
	}

	/**
	 * True for TRUE and FALSE, and false only for DEFAULT.
	 */
	public boolean isExplicit() {
		return this != DEFAULT;
	}



	/**
	 * Demo output: for example, the T&D&F line folds T&D=DEFAULT, then DEFAULT&F=FALSE, and prints
	 * the constant name FALSE.
	 */
	public static void main(final String args[]) {
		System.out.println("T&T\t" + TRUE.and(TRUE));
		System.out.println("T&D\t" + TRUE.and(DEFAULT));
		System.out.println("T&F\t" + TRUE.and(FALSE));
		System.out.println();
		System.out.println("T&T&T\t" + operation((state,  other) -> state.and(other), TRUE, TRUE, TRUE));
		System.out.println("T&T&D\t" + operation((state,  other) -> state.and(other), TRUE, TRUE, DEFAULT));
		System.out.println("T&D&T\t" + operation((state,  other) -> state.and(other), TRUE, DEFAULT, TRUE));
		System.out.println("T&D&F\t" + operation((state,  other) -> state.and(other), TRUE, DEFAULT, FALSE));
		System.out.println("T&F&T\t" + operation((state,  other) -> state.and(other), TRUE, FALSE, TRUE));
	}

	/**
	 * These static checks accept null and answer false for it, unlike the instance methods, which
	 * need a non-null receiver.
	 */
	public static boolean isTrue(final JcETriState pState) {
		if (pState == null) return false;
		if (pState == JcETriState.TRUE) return true;
		return false;
	}

	public static boolean isFalse(final JcETriState pState) {
		if (pState == null) return false;
		if (pState == JcETriState.FALSE) return true;
		return false;
	}

	public static boolean isDefault(final JcETriState pState) {
		if (pState == null) return false;
		if (pState == JcETriState.DEFAULT) return true;
		return false;
	}

}//class

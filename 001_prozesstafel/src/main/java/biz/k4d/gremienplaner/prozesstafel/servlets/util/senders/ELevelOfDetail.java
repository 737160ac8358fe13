/*
 * Ranks detail levels by weight, from NONE at 0 up to COMPLEX at 10 000, so that accepts treats a
 * presented level of equal or higher weight as sufficient.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.senders;

import jc.lib.lang.JcUArray;

// @formatter:off
public enum ELevelOfDetail {
	NONE(0), SIMPLE(100), MEDUIM(1_000), COMPLEX(10_000); private final int mLevel; ELevelOfDetail(final int pLevel) { this.mLevel = pLevel; } // @formatter:on   
	/**
	 * For example, SIMPLE.accepts(MEDUIM) holds (100 ≤ 1 000), COMPLEX.accepts(SIMPLE) does not,
	 * and a null level is always rejected.
	 */
	public boolean accepts(final ELevelOfDetail pPresentedLevel) {
		if(pPresentedLevel == null) return false; 
		if(this.mLevel <= pPresentedLevel.mLevel) return true; 
		return false;
	}
	/**
	 * Checks identity against each listed level; an array that JcUArray.isValid rejects yields
	 * false.
	 */
	public boolean matchesOneOf(final ELevelOfDetail... pLevels) {
		if(!JcUArray.isValid(pLevels)) return false;
		for(ELevelOfDetail l : pLevels) {
			if(l == this) return true;
		}
		return false;
	}
}

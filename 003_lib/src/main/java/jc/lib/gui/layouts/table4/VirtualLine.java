/*
 * Models one column or row of a JcTableLayout4. Its spec value is a weight when positive, or a
 * negated pixel size when zero or negative. It collects the single-span constraints whose
 * components' minimum widths (X) or heights (Y) add up to its minimum size. The layout sets its
 * calculated size, and that minimum is always added on top.
 */
package jc.lib.gui.layouts.table4;

import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;

import java.util.ArrayList;

public class VirtualLine {
	
	public enum JcELayoutDirection{
		X,Y
	}
	
	private final ArrayList<JcTL4Constr> mConstraints = new ArrayList<JcTL4Constr>();
	private final float mScaling;
	private final JcELayoutDirection mDirection;
	private int mCalculatedSize;

	public static VirtualLine[] createLines(final float[] pScalings, final JcELayoutDirection pDirection) {
		final VirtualLine ret[] = new VirtualLine[pScalings.length];
		for (int i=0;i<pScalings.length;i++) {
			ret[i] = new VirtualLine(pScalings[i], pDirection);
		}
		return ret;
	}
	
	public VirtualLine(final float pScaling, final JcELayoutDirection pDirection) {
		mScaling = pScaling;
		mDirection = pDirection;
		// No constraints are registered yet, so a fixed line starts at exactly its pixel size.
		if (this.isAbsolute()) {
			this.setCalculatedSize(this.getAbsoluteSize());
		}
	}

	public float getScaling() {
		return mScaling;
	}
	public void setCalculatedSize(final int pCalculatedBase) {
		// Example: a base of 200 with a line minimum of 30 is stored as 230.
		mCalculatedSize = pCalculatedBase+ getMinSize();
	}
	public int getCalculatedSize() {
		return mCalculatedSize;
	}
	
	public boolean isAbsolute() {
		if (mScaling <= 0) return true;
		return false;
	}
	public boolean isRelative() {
		return !isAbsolute();
	}
	public int getAbsoluteSize() {
		// A spec value of -50 gives 50 pixels; a value of 0 gives a zero-size line.
		return (int)-mScaling;
	}
	public void addWholeConstraint(final JcTL4Constr pConstr) {
		mConstraints.add(pConstr);
	}

	public int getMinSize() {
		int ret = 0;
		for(final JcTL4Constr c: mConstraints){
			switch (mDirection) {
			case X: ret += c.getComponent().getMinimumSize().getWidth(); break;
			case Y: ret += c.getComponent().getMinimumSize().getHeight(); break;
			default: throw new JcXNotImplementedCaseException(mDirection);
			}
		}
		return ret;
	}

}

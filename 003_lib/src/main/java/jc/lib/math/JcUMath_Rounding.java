/*
 * Aliases for all eight RoundingMode constants; each field holds the enum constant itself, so ==
 * comparisons with RoundingMode values hold.
 */
package jc.lib.math;

import java.math.RoundingMode;

/** RoundingMode constants as aliases, inherited by JcUMath.Rounding. */
public class JcUMath_Rounding {
	public static final RoundingMode	UP			= RoundingMode.UP;
	public static final RoundingMode	DOWN		= RoundingMode.DOWN;
	public static final RoundingMode	CEILING		= RoundingMode.CEILING;
	public static final RoundingMode	FLOOR		= RoundingMode.FLOOR;
	public static final RoundingMode	HALF_UP		= RoundingMode.HALF_UP;
	public static final RoundingMode	HALF_DOWN	= RoundingMode.HALF_DOWN;
	/**
	 * Ties go to the even neighbour: 2.5 becomes 2, 3.5 becomes 4.
	 */
	public static final RoundingMode	HALF_EVEN	= RoundingMode.HALF_EVEN;
	public static final RoundingMode	UNNECESSARY	= RoundingMode.UNNECESSARY;
}

package jc.lib.math.coordinates;

public class JcPointD
{
	public double X;
	public double Y;

	public JcPointD(final double pX, final double pY)
	{
		this.X = pX;
		this.Y = pY;
	}

	/**
	 * Copies the coordinates, so later changes to either point do not affect the other.
	 */
	public JcPointD(JcPointD pOriginal) {
		this(pOriginal.X, pOriginal.Y);
	}

	@Override
	public String toString()
	{
		return this.X + "/" + this.Y;
	}

	/**
	 * Skips the square root for callers that only compare distances.
	 */
	public double getDistanceSq(final JcPointD pOther)
	{
		final double dx = Math.abs(pOther.X - this.X);
		final double dy = Math.abs(pOther.Y - this.Y);
		final double vRet = dx * dx + dy * dy;
		return vRet;
	}

	public double getDistance(final JcPointD pOther)
	{
		final double vRet = Math.sqrt(this.getDistanceSq(pOther));
		return vRet;
	}

	/**
	 * calculates the signed angle from this to pAnsatz, substracts the angle from this to pRollenDrehpunkt and returns the result in rad
	 */
	public double getArcBetween(final JcPointD pAnsatz, final JcPointD pRollenDrehpunkt)
	{
		final double vAnsatz = this.getArcTo(pAnsatz);
		final double vRolle = this.getArcTo(pRollenDrehpunkt);
		return vAnsatz - vRolle;
	}

	/**
	 * calculates the signed angle from this to pProbePoint and returns the angle in rad
	 */
	public double getArcTo(final JcPointD pProbePoint)
	{
		final double dx = pProbePoint.X - this.X;
		final double dy = pProbePoint.Y - this.Y;
		// atan2 gives (-π, π], and 0 when both points coincide.
		final double ret = Math.atan2(dy, dx);
		return ret;
	}

	/**
	 * Mutates this point, unlike rotate, translate and scale, which return new objects.
	 */
	public void set(final JcPointD pNew)
	{
		this.X = pNew.X;
		this.Y = pNew.Y;
	}

	/**
	 * returns a new object that contains pOther rotated around this point by pArc (rad)
	 */
	public JcPointD rotate(final JcPointD pOther, final double pArc) {
		// Positive pArc turns counterclockwise with y pointing up; (1,0) about the origin by π/2
		// gives about (0,1).
		final double newX = this.X + ( pOther.X - this.X ) * Math.cos(pArc) - ( pOther.Y - this.Y ) * Math.sin(pArc);
		final double newY = this.Y + ( pOther.X - this.X ) * Math.sin(pArc) + ( pOther.Y - this.Y ) * Math.cos(pArc);
		return new JcPointD(newX, newY);
	}

	/**
	 * returns an object that contains the given pX and pY values added to the current values
	 *
	 * @param pX
	 * @param pY
	 */
	public JcPointD translate(final double pX, final double pY)
	{
		final double newX = this.X + pX;
		final double newY = this.Y + pY;
		return new JcPointD(newX, newY);
	}

	/**
	 * returns an object that contains this point moved by the offset from pOldBase to pNewBase
	 *
	 * @param pOldBase
	 * @param pNewBase
	 */
	public JcPointD translate(final JcPointD pOldBase, final JcPointD pNewBase)
	{
		return this.translate(pNewBase.X - pOldBase.X, pNewBase.Y - pOldBase.Y);
	}

	/**
	 * returns an object containing the point on the line to pPoint which is pNewDistance away from this.
	 *
	 * @param pPoint
	 * @param pNewDistance
	 */
	public JcPointD scale (final JcPointD pPoint, final double pNewDistance) {
		final double dx = pPoint.X - this.X;
		final double dy = pPoint.Y - this.Y;
		// If pPoint equals this, oldD is 0 and both coordinates become NaN. A negative
		// pNewDistance lands on the opposite side.
		final double oldD = this.getDistance(pPoint);
		final double nx = this.X + dx / oldD * pNewDistance;
		final double ny = this.Y + dy / oldD * pNewDistance;

		return new JcPointD(nx, ny);
	}
}

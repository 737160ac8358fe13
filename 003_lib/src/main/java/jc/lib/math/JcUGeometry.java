/*
 * Geometry helpers: one computes where two circles cross, the other orders points into a short
 * open path. getMinSpanLine builds every pairwise Line and takes them shortest first from a queue.
 * It keeps a line only if both ends still have fewer than two lines and the ends lie in different
 * groups of the parents map, so the kept lines form a path without branches or loops. That path is
 * then walked from an end point by repeatedly taking a line touching the current point. The main
 * method checks this ordering on every order of four points on a line.
 */
package jc.lib.math;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import jc.lib.collection.map.JcCountingMap;
import jc.lib.lang.variable.JcUDouble;
import jc.lib.math.coordinates.JcPointD;
import jc.lib.math.permutation.JcUPermutation;

public class JcUGeometry {

	public static double degToRad = Math.PI / 180.0;
	public static double radToDeg = 180.0 / Math.PI;
	// calculates the intersection points of the two circles centered at the points (first/second point) with each the designated (first/second) radius
	public static JcPointD[] getIntersection(final JcPointD pP1, final double pRad1, final JcPointD pP2, final double pRad2) {
		//if d > r0 + r1             ->  no solution. circles do not intersect.
		final double dist = pP1.getDistance(pP2);
		// Returns null when the circles are too far apart, one lies inside the other, or the
		// centres coincide.
		if (dist > (pRad1 + pRad2) || dist < Math.abs(pRad1 - pRad2) || dist == 0)
		return null; //no solution. circles do not intersect.
		//a = (r0r0 - r1r1 + d*d) / (2 d)
		//h = sqrt(r02 – a2)
		//x = x0 + a (x1 – x0) / d +- h (y1 – y0) / d
		//y = y0 + a (y1 – y0) / d -+ h (x1 – x0) / d
		final double dSq = pP1.getDistanceSq(pP2);
		final double d = Math.sqrt(dSq);
		// a is the distance from the first centre to the chord's midpoint and h is half the chord.
		// For centres (0,0) and (2,0), both radius 2: a = (4 - 4 + 4) / 2 / 2 = 1, h = sqrt(3), x3
		// = 1, y3 = 0, giving (1, -1.732) and (1, 1.732).
		final double a =  (pRad1 * pRad1 - pRad2 * pRad2 + dSq) / 2 / d;
		final double h = Math.sqrt((pRad1 * pRad1) - (a * a));
		final double x3 = pP1.X + a * (pP2.X - pP1.X) / d;
		final double y3 = pP1.Y + a * (pP2.Y - pP1.Y) / d;
		final double x4_i =  x3 + h * (pP2.Y - pP1.Y) / d;
		final double y4_i =  y3 - h * (pP2.X - pP1.X) / d;
		final double x4_ii = x3 - h * (pP2.Y - pP1.Y) / d;
		final double y4_ii = y3 + h * (pP2.X - pP1.X) / d;
		// Solutions:
		return new JcPointD[] 	{	new JcPointD(x4_i,y4_i)
									,	new JcPointD(x4_ii,y4_ii)
									};
	}

	/**
	 * Candidate edge between two points; Distance is computed once so the queue can order lines
	 * without recomputing it.
	 */
	private static class Line<T extends JcPointD>{
		// Always hold: Point1.Distance(Point2) = this.Distance!
		public final double 	Distance;
		public final T 			Point1;
		public final T			Point2;

		public Line(final T p1, final T p2) {
			this.Point1 = p1;
			this.Point2 = p2;
			this.Distance = p1.getDistance(p2);
		}
		@Override
		public String toString() {
			return 	""+(int)this.Point1.X+"-"+(int)this.Point2.X+"("+(int)this.Distance+")";
		}
	}

	public static <T extends JcPointD> ArrayList<T> getMinSpanLine(final List<T> pPoints) {
		return getMinSpanLine(pPoints, false);
	}
	public static <T extends JcPointD> ArrayList<T> getMinSpanLine(final List<T> pPoints, final boolean pPrintDebug) {
		if (pPoints == null) 		return new ArrayList<>();
		if (pPoints.size() < 2) 	return new ArrayList<>(pPoints);

		// all lines between point pairs, shortest first
		final PriorityQueue<Line<T>> lines = new PriorityQueue<>((p1,q) -> JcUDouble.compare(p1.Distance, q.Distance));
		for (int o = 0; o < pPoints.size(); o++) {
			final T po = pPoints.get(o);
			for (int i = o + 1; i < pPoints.size(); i++) {
				final T pi = pPoints.get (i);
				final Line<T> l = new Line<>(po, pi);
				lines.add(l);
			}
		}
		// filter out lines that would make a branching point (3 lines to one point)
		final JcCountingMap<T> countMap = new JcCountingMap<>();
		final ArrayList<Line<T>> viableLines = new ArrayList<>();
		// Keyed by reference, so two equal but separate point objects are separate nodes, while
		// the same object listed twice is one node.
		final Map<T, T> parents = new IdentityHashMap<>();
		while (!lines.isEmpty()) {
			final Line<T> l = lines.poll();
			final T root1 = findRoot(parents, l.Point1);
			final T root2 = findRoot(parents, l.Point2);
			// A count below two keeps the result unbranched, and differing roots keep it free of
			// loops. Both conditions only get harder as lines are accepted, so a rejected line
			// never becomes acceptable later.
			if (countMap.getCounter(l.Point1, 0) < 2 && countMap.getCounter(l.Point2, 0) < 2 && root1 != root2) {
				viableLines.add(l);
				parents.put(root1, root2);
				countMap.incrementCounter(l.Point1);
				countMap.incrementCounter(l.Point2);
			}
		}
		if (viableLines.size() >= pPoints.size()) 	{
			// lines form a closed loop: drop the longest one to open it
			final Line<T> removed = viableLines.remove(viableLines.size() - 1);
			countMap.decrementCounter(removed.Point1);
			countMap.decrementCounter(removed.Point2);
		}
		if (pPrintDebug) System.out.println("Viable Lines: "+viableLines);
		// Get start end
		T start = null;
		// An end of the path is a point with exactly one accepted line.
		for (final T p : countMap.keySet()) {
			if (countMap.getCounter(p, Long.MAX_VALUE) == 1) {
				start = p;
				break;
			}
		}
		// No line was accepted, as when the list holds one point object several times; the result
		// is then just the first point.
		if (start == null) {
			System.out.println("STOP for " + pPoints);
			start = pPoints.get(0);
		}
		// fill points
		final ArrayList<T> ret = new ArrayList<>();
		T currentPoint = start;
		ret.add(currentPoint);
		while (!viableLines.isEmpty()) {
			// The walk removes each line as it goes, so on a path only the unused line at the
			// current point can match; it stops at the far end when no line touches it.
			final Line<T> nextLine = takeNextLine(viableLines, currentPoint);
			if (nextLine == null) 		break;
			// Lines are unordered pairs, so the next point is whichever end is not the current
			// one, compared by reference.
			currentPoint = nextLine.Point1 == currentPoint ? nextLine.Point2 : nextLine.Point1;
			ret.add(currentPoint);
		}
		return ret;
	}
	/**
	 * Follows parent links until reaching a point with no entry, which is the group's
	 * representative; links are never shortened, so a lookup costs the depth of the chain.
	 */
	private static <T> T findRoot(final Map<T, T> pParents, final T pPoint) {
		T p = pPoint;
		while (pParents.containsKey(p)) p = pParents.get(p);
		return p;
	}
	private static <T extends JcPointD> Line<T> takeNextLine(final ArrayList<Line<T>> pViableLines, final JcPointD pCurrentPoint) {
		for (int i = 0; i < pViableLines.size(); i++) {
			final Line<T> l = pViableLines.get(i);
			if (l.Point1 == pCurrentPoint || l.Point2 == pCurrentPoint) {
				pViableLines.remove(i);
				return l;
			}
		}
		return null;
	}

	public static void main(final String[] args) {
		testMinSpanLines();
	}

	private static void testMinSpanLines() {
		// Simple example of 4 equidistant Points on a line
		final JcPointD p0 = new JcPointD(0,0);		final JcPointD p1 = new JcPointD(1,0);		final JcPointD p2 = new JcPointD(2,0);		final JcPointD p3 = new JcPointD(3,0);
		final List<JcPointD> ok1 = Arrays.asList(p0, p1, p2, p3);
		final List<JcPointD> ok2 = Arrays.asList(p3, p2, p1, p0);
		final ArrayList<JcPointD[]> perms = JcUPermutation.permutateArray(new JcPointD[]{p0, p1, p2, p3});
		for (final JcPointD[] perm : perms) {
			testMinSpan(ok1, ok2, perm);
		}
		System.out.println("All tests completed.");
	}
	private static void testMinSpan(final List<JcPointD> pOk1, final List<JcPointD> pOk2, final JcPointD... pPoints) {
		final List<JcPointD> list = Arrays.asList(pPoints);
		final ArrayList<JcPointD> msl = getMinSpanLine(list);
		// Four points on a line must come back in either direction; any other result is printed
		// and rerun with debug output.
		if (msl.size() == 4 && (msl.equals(pOk1) || msl.equals(pOk2))) {
			// correct order found
		}
		else {
			System.out.print("\tPERM:\t"); 	for (final JcPointD p : list) System.out.print("\t" + p); 	System.out.println();
			System.out.print("\tERROR:\t"); 	for (final JcPointD p :  msl) System.out.print("\t" + p); 	System.out.println();
			System.out.println();
			getMinSpanLine(list, true);
		}
	}

	private static void testIntersection() {
		final JcPointD p1 = new JcPointD(0,0);
		final JcPointD p2 = new JcPointD(2,0);

		final JcPointD[] ergebnis = getIntersection(p1, 2, p2, 2);
		if (ergebnis == null) 		{	System.out.println("NO results!");							return;		}
		System.out.println(ergebnis[0]);
		System.out.println(ergebnis[1]);
	}
}

/*
 * Computes statistics over a tree of Box objects by recursion: each method scores the given box,
 * then adds the results of its sub-boxes. A box either is a direct link, reached through getLinkTo
 * or getDiva, or carries a list of Link entries. Most counts look at only one of these two modes
 * depending on isDirectLink. The date-based checks compare against the current time, taken fresh
 * at each comparison.
 */
package biz.k4d.gremienplaner.prozesstafel.util;

import jc.lib.lang.JcUObject;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;

import java.util.ArrayList;
import java.util.Date;

import jc.lib.lang.date.JcUDate;
import jc.lib.lang.string.JcUString;

public final class Statistics {

	public static int countBoxes(final Box pBox) {
		int counter = 1;
		for (final Box b : pBox.getSubBoxes()) {
			counter += countBoxes(b);
		}
		return counter;
	}

	public static int countResponsibles(final Box pBox) {
		// Sums list sizes, so a responsible assigned to several boxes is counted once per box.
		int counter = pBox.getResponsibles().size();
		for (final Box b : pBox.getSubBoxes()) {
			counter += countResponsibles(b);
		}
		return counter;
	}

	public static int countDirectLinks(final Box pBox) {
		int counter = 0;

		// A direct-link box adds up to 2: one for a linkTo and one for a diva whose link passes
		// JcUObject.isValid.
		if (pBox.isDirectLink()) {
			if (pBox.getLinkTo() != null && JcUObject.isValid(pBox.getLinkTo().getLink())) {
				++counter;
			}

		}
		if (pBox.isDirectLink() && pBox.getDiva() != null) {
			if (JcUObject.isValid(pBox.getDiva().getLink())) {
				++counter;
			}
		}
		for (final Box b : pBox.getSubBoxes()) {
			counter += countDirectLinks(b);
		}
		return counter;
	}

	public static int countSubLinks(final Box pBox) {
		int counter = 0;
		// Each Link can add up to 2, one for a valid link and one for a valid diva, e.g. three
		// links with both set give 6.
		if (pBox.isDirectLink() == false) {
			for (final Link l : pBox.getLinks()) {
				if (JcUObject.isValid(l.getLink())) {
					++counter;
				}
				if (JcUObject.isValid(l.getDiva())) {
					++counter;
				}
			}
		}
		for (final Box b : pBox.getSubBoxes()) {
			counter += countSubLinks(b);
		}
		return counter;
	}

	public static int countSubLinksResponsibles(final Box pBox) {
		int counter = 0;
		if (pBox.isDirectLink() == false) {
			for (final Link l : pBox.getLinks()) {
				if (l.getResponsible() != null) {
					++counter;
				}
			}
		}
		for (final Box b : pBox.getSubBoxes()) {
			counter += countSubLinksResponsibles(b);
		}
		return counter;
	}

	public static int countBoxesWithoutLink(final Box pBox) {
		int counter = 0;

		// A direct-link box counts as linked if either its linkTo or its diva link is valid.
		final boolean hasDirect = pBox.isDirectLink() && ((pBox.getLinkTo() != null &&
				JcUObject.isValid(pBox.getLinkTo().getLink())) ||
				(pBox.getDiva() != null &&
				JcUObject.isValid(pBox.getDiva().getLink())));
		// A non-direct box counts as linked when it has at least one Link, even if none of their
		// links is valid.
		final boolean hasSub = pBox.isDirectLink() == false && pBox.getLinks().size() > 0;

		if (hasDirect == false && hasSub == false) {
			++counter;
		}
		for (final Box b : pBox.getSubBoxes()) {
			counter += countBoxesWithoutLink(b);
		}
		return counter;
	}

	public static int countBoxesWithoutResponsible(final Box pBox) {
		int counter = 0;

		// A direct-link box needs its own responsibles; any other box needs at least one Link with
		// a responsible.
		final boolean hasDirect = pBox.isDirectLink() && pBox.getResponsibles().size() > 0;
		boolean hasSub = false;

		if (pBox.isDirectLink() == false) {
			for (final Link l : pBox.getLinks()) {
				if (l.getResponsible() != null) {
					hasSub = true;
				}
			}
		}
		if (hasDirect == false && hasSub == false) {
			++counter;
		}
		for (final Box b : pBox.getSubBoxes()) {
			counter += countBoxesWithoutResponsible(b);
		}
		return counter;
	}

	public static int countBoxesNotuptodate(final Box pBox) {
		int counter = 0;
		// This counts overdue dates, not boxes: a box whose next date is past and which has two
		// overdue links adds 3.
		if (pBox.getNextDate() != null) {
			if (JcUDate.isBefore(pBox.getNextDate(), new Date())) {
				++counter;
			}
		}
		for (final Link link : pBox.getLinks()) {
			if (link.getNextUpdate() != null) {
				if (JcUDate.isBefore(link.getNextUpdate(), new Date())) {
					++counter;
				}
			}
		}
		for (final Box b : pBox.getSubBoxes()) {
			counter += countBoxesNotuptodate(b);
		}
		return counter;
	}

	public static ArrayList<String> getLinkNamesNotuptodate(final Box pBox) {
		final ArrayList<String> names = new ArrayList<>();
		getLinkNamesNotuptodate_(pBox, names);
		return names;
	}

	private static void getLinkNamesNotuptodate_(final Box pBox, final ArrayList<String> pNames) {
		// Unlike the counters above, links are checked whether or not the box is a direct link.
		for (final Link link : pBox.getLinks()) {
			if (link.getNextUpdate() != null) {
				if (JcUDate.isBefore(link.getNextUpdate(), new Date())) {
					pNames.add(link.getName());
				}
			}
		}
		for (final Box b : pBox.getSubBoxes()) {
			getLinkNamesNotuptodate_(b, pNames);
		}
	}

	public static long countBoxClicks(final Box pBox) {
		// Accumulates in a long, while countLinkClicks sums into an int.
		long counter = pBox.getClickCounter();
		for (final Box b : pBox.getSubBoxes()) {
			counter += countBoxClicks(b);
		}
		return counter;
	}

	public static int countLinkClicks(final Box pBox) {
		int counter = 0;
		// Does not recurse: only the given box's own links are summed, and a direct-link box
		// yields 0.
		if (pBox.isDirectLink()) {
			return 0;
		}
		final ArrayList<Link> links = pBox.getLinks();
		if (links != null) {
			for (final Link link : links) {
				counter += link.getClickCounter();
			}
		}
		return counter;
	}
}

/*
 * Flattens one Box into Gson-exposed fields for a filter result. These are the box's own data, the
 * merged hashtags of its links, and the names and ids of its parent box, parent page, next parent
 * page and top parent page. A missing parent gives a null name and id 0. Equality and hashing use
 * the box id alone, so two wrappers for the same box collapse into one in a set.
 */
package biz.k4d.gremienplaner.prozesstafel.util.transportwrappers;

import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;

import com.google.gson.annotations.Expose;

import java.util.TreeSet;

public class FilterResultWrapper {
	@Expose private final String boxName;
	@Expose private final long	 boxId;
	@Expose private final int    iconSource;
	@Expose private final String icon;
	@Expose private final String boxHashtags;
	@Expose private final String linksHashtags;
	@Expose private final String parentBoxName;
	@Expose private final long   parentBoxId;
	@Expose private final String parentPageName;
	@Expose private final long   parentPageId;
	@Expose private final String nextParentPageName;
	@Expose private final long   nextParentPageId;
	@Expose private final String topParentPageName;
	@Expose private final long   topParentPageId;

	public FilterResultWrapper(Box pBox) {
		this.boxName           = pBox.getName();
		this.boxId             = pBox.getID();
		this.iconSource        = pBox.getIconSource();
		this.icon              = pBox.getIcon();
		this.boxHashtags       = pBox.getHashTags();
		this.linksHashtags     = collectLinksHashtags(pBox);
		// Each parent getter is called twice, once for the null test and once for the value.
		this.parentBoxName     = pBox.getParentBox() == null ? null : pBox.getParentBox().getName();
		this.parentBoxId       = pBox.getParentBox() == null ? 0L : pBox.getParentBox().getID();
		this.parentPageName    = pBox.getParentPage() == null ? null : pBox.getParentPage().getTitle();
		this.parentPageId      = pBox.getParentPage() == null ? 0L : pBox.getParentPage().getID();
		this.nextParentPageName = pBox.findNextParentPage() == null ? null : pBox.findNextParentPage().getTitle();
		this.nextParentPageId 	= pBox.findNextParentPage() == null ? 0L : pBox.findNextParentPage().getID();
		Page topParent;
		// Any failure while finding the top page is printed and treated the same as having no top
		// page, so construction still succeeds.
		try {
			topParent = pBox.findTopParentPage();
		} catch (final Exception e) {
			e.printStackTrace();
			topParent = null;
		}
		this.topParentPageName             = topParent == null ? null : topParent.getTitle();
		this.topParentPageId               = topParent == null ? 0L : topParent.getID();
	}

	/**
	 * Merges the hashtags of linkTo, diva and every entry of getLinks into one sorted,
	 * de-duplicated, space-separated string. For example, "#b #a" and "#a #c" give "#a #b #c". A
	 * box with no tags yields "".
	 */
	private static String collectLinksHashtags(Box pBox) {
		if (pBox == null) return null;
		final TreeSet<String> hashtags = new TreeSet<>();
		if (pBox.getLinkTo() != null) collectLinksHashtags_(hashtags, pBox.getLinkTo().getHashTags());
		if (pBox.getDiva()   != null) collectLinksHashtags_(hashtags, pBox.getDiva()  .getHashTags());
		if (pBox.getLinks()  != null)
			for (final Link link : pBox.getLinks()) {
				collectLinksHashtags_(hashtags, link.getHashTags());
			}
		final StringBuilder sb = new StringBuilder();
		for (final String hashtag : hashtags) {
			sb.append(hashtag + " ");
		}
		return sb.toString().trim();
	}

	private static void collectLinksHashtags_(TreeSet<String> pHashtagsAkku, String pHashtags) {
		if (pHashtags == null) return;
		// Splits on single whitespace characters, so runs of spaces produce empty tokens. The set
		// keeps one "", which sorts first and is removed by the final trim.
		final String[] tags = pHashtags.split("\\s");
		for (final String tag : tags) {
			pHashtagsAkku.add(tag);
		}
	}

	/**
	 * Casting the long id to int keeps only its low 32 bits, which still agrees with equals.
	 */
	@Override
	public int hashCode() {
		return (int) this.boxId;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)                 return true;
		if (obj == null)                 return false;
		if (getClass() != obj.getClass())return false;
		final FilterResultWrapper other = (FilterResultWrapper) obj;
		if (this.boxId != other.boxId)   return false;
		return true;
	}


}

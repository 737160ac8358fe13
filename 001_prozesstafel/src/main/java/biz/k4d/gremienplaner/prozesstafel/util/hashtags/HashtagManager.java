/*
 * Keeps a static, lowercase, sorted cache of every hashtag found on boxes and links and answers
 * filter queries against it. registerNewHashtags only marks the cache dirty. The next filter call
 * then reloads it from both CRUDs through checkLoadHashtags. Stored strings and filter text pass
 * through the same prefix-stripping and splitting, so matching ignores case and leading '#'.
 */
package biz.k4d.gremienplaner.prozesstafel.util.hashtags;

import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

import jc.lib.collection.map.FastEqualsList;
import jc.lib.collection.map.JcMultiMap;
import jc.lib.lang.string.JcUString;

public class HashtagManager {

	private HashtagManager() {/* static util class */}

	/**
	 * Replaced as a whole on reload, never changed in place.
	 */
	private static TreeSet<String> sHashtags = new TreeSet<>();
	/**
	 * Starts true so the first filter call loads from the database.
	 */
	private static boolean sHashtagsDirty = true;

	public static void registerNewHashtags() {
		HashtagManager.sHashtagsDirty = true;
	}

	/**@return the cached {@link #sHashtags}, reloaded first if marked dirty*/
	private static TreeSet<String> checkLoadHashtags(BoxCRUD pBoxCRUD, LinkCRUD pLinkCRUD) {
		if (!HashtagManager.sHashtagsDirty)
			return HashtagManager.sHashtags;
		final TreeSet<String> newHashtags = new TreeSet<>();
		// Each stored string may hold several tags; addHashtags splits them, and the TreeSet drops
		// duplicates between boxes and links.
		HashtagManager.addHashtags(newHashtags, pBoxCRUD.getAllHashtags());
		HashtagManager.addHashtags(newHashtags, pLinkCRUD.getAllHashtags());
		HashtagManager.sHashtags = newHashtags;
		HashtagManager.sHashtagsDirty = false;
		return newHashtags;
	}

	private static void addHashtags(TreeSet<String> pAccumulateHashtags, List<String> pAddHashtags) {
		if (pAccumulateHashtags == null)
			throw new NullPointerException("No accumulating set given!");
		if (pAddHashtags == null || pAddHashtags.size() < 1)
			return;
		for (final String ht : pAddHashtags) {
			final String[] hashtagsArray = HashtagManager.removeHashtagPrefixesIfNeeded_split(ht);
			if (hashtagsArray == null || hashtagsArray.length < 1)
				continue;
			for (final String hashtag : hashtagsArray) {
				pAccumulateHashtags.add(hashtag);
			}
		}
	}

	/** @apiNote runtime proportional to the number of known hashtags*/
	public static Collection<String> filter(String pFilterText, BoxCRUD pBoxCRUD, LinkCRUD pLinkCRUD) {
		// The returned collections are new objects, so callers cannot change the cache.
		final TreeSet<String> hashtags = HashtagManager.checkLoadHashtags(pBoxCRUD, pLinkCRUD);
		if (pFilterText == null || pFilterText.trim().length() < 1)
			/* null/empty filter: select all */
			return new TreeSet<>(hashtags);

		final String[] filtersNoHash = HashtagManager.removeHashtagPrefixesIfNeeded_split(pFilterText);
		if (filtersNoHash == null || filtersNoHash.length < 1)
			return new TreeSet<>(hashtags);

		/* Prefer best matching */
		final JcMultiMap<Integer, String> bestHits = new JcMultiMap<>(true);
		for (final String hashtag : hashtags) {
			int totalFoundIndex = 0;
			for (final String filter : filtersNoHash) {
				final int foundIndex = hashtag.indexOf(filter);
				// A tag must contain every filter word; one miss drops it.
				if (foundIndex == -1) {
					totalFoundIndex = -1;
					break;
				}
				totalFoundIndex += foundIndex;
			}
			if (totalFoundIndex >= 0)
				bestHits.put(totalFoundIndex, hashtag);
		}

		// Ascending keys put tags whose matches lie nearer the start first.
		final TreeSet<Integer> sortedKeys = new TreeSet<>(bestHits.keySet());
		final ArrayList<String> ret = new ArrayList<>();
		for (final Integer key : sortedKeys) {
			System.out.println("\tkey: " + key);
			final FastEqualsList<String> values = bestHits.getValues(key);
			for (final String value : values) {
				System.out.println("\t\tvalue: " + value);
				ret.add(value);
			}
		}

		return ret;
	}

	/**
	 * Lowercases and removes a '#' only where it starts a word. Example: "#Foo #Bar" becomes "foo
	 * bar", while "a#b" keeps its hash. Null or blank input gives null.
	 */
	public static String removeHashtagPrefixesIfNeeded(String pHashtags) {
		if (pHashtags == null || pHashtags.trim().length() < 1)
			return null;
		String hashTags = pHashtags;
		hashTags = hashTags.toLowerCase();
		// The leading space lets the first word's '#' match the " #" pattern too.
		hashTags = " " + hashTags;
		hashTags = hashTags.replace(" #", " ");
		hashTags = JcUString.removeMultipleSpaces(hashTags);
		hashTags = hashTags.trim();
		System.out.println("HashtagManager.removeHashtagPrefixesIfNeeded(" + pHashtags + ") => " + hashTags);
		return hashTags;
	}

	public static String[] removeHashtagPrefixesIfNeeded_split(String pHashtags) {
		final String hashTags = HashtagManager.removeHashtagPrefixesIfNeeded(pHashtags);
		if (hashTags == null || hashTags.trim().length() < 1)
			return null;
		// Null or blank input returns null rather than an empty array; callers check for both.
		final String[] ret = hashTags.split("\\s");
		return ret;
	}

}

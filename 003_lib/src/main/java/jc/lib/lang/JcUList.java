package jc.lib.lang;

import java.util.List;

import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterNullException;

public class JcUList {

	public static <T> T getRandomItem(final List<T> pList) {
		JcXParameterNullException.ensureNotNull_silent(pList);
		// Generate a random index
		final int randomIndex = (int) (Math.random() * pList.size());
		// Get the item at the random index
		final T randomItem = pList.get(randomIndex);

		return randomItem;
	}

}

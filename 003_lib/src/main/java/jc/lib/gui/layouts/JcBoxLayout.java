/*
 * Sizes a list of layout items in place along a primary and a secondary axis and returns the same
 * list.
 */
package jc.lib.gui.layouts;

import jc.lib.container.collection.array.JcArrayList;

public class JcBoxLayout {
public static JcArrayList<JcLayoutItem> doTheLayoutCalc(final JcArrayList<JcLayoutItem> pItems, final int pPrimSize, final int pSecSize) {
	
	int primLeft = pPrimSize;
	for (final JcLayoutItem i : pItems) {
		primLeft -= i.getMinPrim();
	}
	if (primLeft>0) {
		int totalOverPref = 0;
		for (final JcLayoutItem i : pItems)
			totalOverPref += i.getOverPrefPrim();
		if (totalOverPref > 0) {
			for (final JcLayoutItem i : pItems) {
				final float part = (float)i.getOverPrefPrim()/totalOverPref;
				// Leftover space is shared out by each item's over-preferred amount: with 100 left
				// and shares of 30 and 10, the items gain 75 and 25; truncation can leave a few
				// pixels unassigned.
				final int plus = (int) (primLeft*part);
				i.setPrim(i.getPrim()+plus);
			}
		}
	}

	int secSize, secPos;
	final int maxSec = pSecSize;
	for (final JcLayoutItem i : pItems) {
		secSize = i.getMinSec();
		if (i.getPrefSec()<maxSec) {
			secSize = i.getPrefSec();
			final int secLeft = pSecSize - secSize;
			final float secAlign = i.getSecAlign();
			// Alignment places the item within the spare secondary space: 50 spare at 0.5 gives an
			// offset of 25.
			secPos = (int)(secLeft*secAlign);
			i.setSecPos(secPos);
			i.setSec(secSize);
		} else {
			secSize = Math.min(maxSec, i.getPrefSec());
			i.setSecPos(0);
			i.setSec(secSize);
		}
	}
	return pItems;
}
}

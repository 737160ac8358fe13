/*
 * Lists the stages a feature passes through. Each stage has a sort index, and the index, not the
 * declaration order, decides how stages compare. resolve maps a name back to a stage without
 * regard to case.
 */
package biz.k4d.gremienplaner.prozesstafel.entities.enums;

import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;
import jc.lib.lang.JcUObject;
import jc.lib.lang.string.JcStringBuilder;
import jc.lib.lang.variable.JcIComparableEnum;

public enum EFeatureStatus implements JcIComparableEnum<EFeatureStatus>{
	/**
	 * REQUEST is declared last but has the lowest index, 100, so compareToEnum sorts it before
	 * CONCEPT at 200.
	 */
	CONCEPT(200), PLANNED(300), DEVELOPMENT(400), TESTING(500), PRODUCTION(600), REQUEST(100);

	public final int SortIndex;
	private EFeatureStatus(int pSortIndex) {
		this.SortIndex = pSortIndex;
	}
	@Override
	public int compareToEnum(EFeatureStatus rhs) {
		return JcUObject.compareTo(this.SortIndex, rhs.SortIndex);
	}
	public static EFeatureStatus resolve(String pName) throws JcXEntityNotFoundException {
		// Null or blank names return null instead of throwing. A name that matches no constant
		// throws, and the message lists every valid name.
		if (pName == null || pName.trim().length()<1) return null;
		for (EFeatureStatus s : EFeatureStatus.values()) {
			if (s.name().equalsIgnoreCase(pName)) return s;
		}
		throw new JcXEntityNotFoundException("FeatureStatus with name ["+pName+"] does not exist! Alternatives: ["+JcStringBuilder.buildFromArray(", ", EFeatureStatus.values())+"]");
	}
}

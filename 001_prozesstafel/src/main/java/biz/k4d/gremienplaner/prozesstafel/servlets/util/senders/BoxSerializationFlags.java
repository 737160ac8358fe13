/*
 * Holds an immutable set of five ELevelOfDetail choices, one each for a box's primitives, links,
 * parents, sub-boxes and responsibles, so serializers can check how deep to go for each part.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.senders;

public class BoxSerializationFlags {
	/**
	 * Requests SIMPLE primitives only; all four related parts are NONE.
	 */
	public static final BoxSerializationFlags MINIMAL = new BoxSerializationFlags(ELevelOfDetail.SIMPLE, ELevelOfDetail.NONE, ELevelOfDetail.NONE, ELevelOfDetail.NONE, ELevelOfDetail.NONE);

	public final ELevelOfDetail mPrimitives;
	public final ELevelOfDetail mLinks;
	public final ELevelOfDetail mParents;
	public final ELevelOfDetail mSubBoxes;
	public final ELevelOfDetail mResponsibles;

	@SuppressWarnings ("hiding")
	public BoxSerializationFlags(final ELevelOfDetail pPrimitives, final ELevelOfDetail pLinks, final ELevelOfDetail pParents, final ELevelOfDetail pSubBoxes, final ELevelOfDetail pResponsibles) {
		this.mPrimitives = pPrimitives;
		this.mLinks = pLinks;
		this.mParents = pParents;
		this.mSubBoxes = pSubBoxes;
		this.mResponsibles = pResponsibles;
	}

}

/*
 * Describes an element in a parent chain. It reports its ID, its depth and its path, either as a
 * joined string or as a list of path entries in a given language.
 */
package biz.k4d.gremienplaner.prozesstafel.entities.interfaces;

import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;
import biz.k4d.gremienplaner.prozesstafel.util.transportwrappers.PathInfo;

import java.util.LinkedList;

public interface IHierarchialElement {

	public boolean isChildOf(IHierarchialElement pOther);

	public int getHierarchialDepth();

	public String getPathToHere(String pSeparator);

	public void addPathInfo(LinkedList<PathInfo> pPathInfos, final EUserLanguage pLanguage);

	public IHierarchialElement getParent();

	public long getID();

	default public String getPathToHere() {
		return getPathToHere(" / ");
	}

	/**
	 * Creates an empty list and lets the implementation fill it through addPathInfo, so an
	 * implementation supplies only the adding step.
	 */
	default public LinkedList<PathInfo> getPathInfoToHere(final EUserLanguage pLanguage) {
		final LinkedList<PathInfo> pathInfos = new LinkedList<>();
		this.addPathInfo(pathInfos, pLanguage);
		return pathInfos;
	}

}

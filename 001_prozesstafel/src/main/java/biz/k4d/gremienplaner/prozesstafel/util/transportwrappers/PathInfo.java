/*
 * Describes one path element (a page, box or link) by id, display name and type, for JSON output.
 */
package biz.k4d.gremienplaner.prozesstafel.util.transportwrappers;

import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;

import com.google.gson.annotations.Expose;

public class PathInfo {

	public enum PathInfoType { PAGE, BOX, LINK }

	@Expose public final long         id;
	@Expose public final String       name;
	@Expose public final PathInfoType type;

	public PathInfo(long pID, String pName, PathInfoType pType) {
		this.id   = pID;
		this.name = pName;
		this.type = pType;
	}

	public PathInfo(Page pPage) {
		this(pPage.getID(), pPage.getTitle(), PathInfoType.PAGE);
	}

	/**
	 * For boxes and links, the name comes from pLanguage.selectValid, given the name, the EN name
	 * and an empty string. Pages always use their title.
	 */
	public PathInfo(Box pBox, EUserLanguage pLanguage) {
		this(pBox.getID(), pLanguage.selectValid(pBox.getName(), pBox.getNameEN(), ""), PathInfoType.BOX);
	}

	public PathInfo(Link pLink, EUserLanguage pLanguage) {
		this(pLink.getID(), pLanguage.selectValid(pLink.getName(), pLink.getNameEN(), ""), PathInfoType.LINK);
	}

}

/*
 * Column title with an optional type; only the first passed type is kept.
 */
package jc.lib.io.files.formats;

public class TitleDef {
	public final String Title;
	public final TitleType TitleType;

	public TitleDef(String pTitle, TitleType ... pTitleType) {
		this.Title=pTitle;
		this.TitleType = (pTitleType==null||pTitleType.length<1)?null:pTitleType[0];
	}
}

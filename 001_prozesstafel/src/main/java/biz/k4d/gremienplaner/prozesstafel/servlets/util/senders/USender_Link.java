/*
 * Serializes a Link into a named JSON object on a shared builder. serializeLink picks field groups
 * by detail level and falls back to an id-only object for links that ULink.isValidLink rejects.
 * serializeLink_mid writes one fixed field set. Both write a JSON null for a null link and return
 * the builder after closing the object.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.senders;

import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.util.ULink;

import jc.lib.lang.variable.resolver.json.builder.JcJsonBuilder;

public class USender_Link {
		
	public static JcJsonBuilder serializeLink(final JcJsonBuilder pBuilder, final String pName, final Link pItem, final ELevelOfDetail pDetailLevel) {
		if(pItem == null)					{	return pBuilder.addNull(pName);	}
		// An invalid link still yields an object, but with only its id, whatever the detail level.
		if(!ULink.isValidLink(pItem))		{	pBuilder.openObject(pName); 		{pBuilder.add("id", pItem.getID());}	return pBuilder.closeObject();	}
		pBuilder.openObject(pName);
		{
			if(ELevelOfDetail.SIMPLE.accepts(pDetailLevel)) {
				pBuilder.add("id",				pItem.getID());
				pBuilder.add("name",			pItem.getName());
				pBuilder.add("nameEN",			pItem.getNameEN());
			}
			// At MEDUIM the link targets are added in both languages, next to the names from the
			// SIMPLE group.
			if(ELevelOfDetail.MEDUIM.accepts(pDetailLevel)) {
				pBuilder.add("link",			pItem.getLink());
				pBuilder.add("linkEN",			pItem.getLinkEN());
				pBuilder.add("diva",			pItem.getDiva());
				pBuilder.add("divaEN",			pItem.getDivaEN());
				pBuilder.add("vtsLink",			pItem.getVtsLink());
				pBuilder.add("vtsLinkEN",		pItem.getVtsLinkEN());
			}
			if(ELevelOfDetail.COMPLEX.accepts(pDetailLevel)) {
				// The responsible user is nested at SIMPLE detail, not at the link's own level.
				USender_User.serializeUser(pBuilder,	"responsible",	pItem.getResponsible(),	ELevelOfDetail.SIMPLE);
				pBuilder.add("lastUpdate",		pItem.getLastUpdate());
				pBuilder.add("nextUpdate",		pItem.getNextUpdate());
				pBuilder.add("updateInterval",	pItem.getUpdateInterval());
				pBuilder.add("deleteDate",		pItem.getDeleteDate());
				pBuilder.add("clickCounter",	pItem.getClickCounter());
				pBuilder.add("documentType",	pItem.getDocumentType());
				pBuilder.add("hashTags",		pItem.getHashTags());
			}
		}
		return pBuilder.closeObject();
	}

	/**
	 * Writes the SIMPLE and MEDUIM fields of serializeLink with no level check and no validity
	 * check.
	 */
	public static JcJsonBuilder serializeLink_mid(final JcJsonBuilder pBuilder, final String pName, final Link pItem) {
		if(pItem == null)	{	return pBuilder.addNull(pName);	}
		pBuilder.openObject(pName);
		{
			pBuilder.add("id",				pItem.getID());
			pBuilder.add("name",			pItem.getName());
			pBuilder.add("nameEN",			pItem.getNameEN());
			pBuilder.add("link",			pItem.getLink());
			pBuilder.add("linkEN",			pItem.getLinkEN());
			pBuilder.add("diva",			pItem.getDiva());
			pBuilder.add("divaEN",			pItem.getDivaEN());
			pBuilder.add("vtsLink",			pItem.getVtsLink());
			pBuilder.add("vtsLinkEN",		pItem.getVtsLinkEN());
		}
		return pBuilder.closeObject();
	}
}

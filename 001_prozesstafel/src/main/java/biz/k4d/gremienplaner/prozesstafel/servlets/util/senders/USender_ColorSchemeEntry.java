/*
 * Writes one ColorSchemeEntry as a JSON object of id, descriptions, color and ordinal, or a JSON
 * null when the entry is null; callers pass a null name for array elements.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.senders;

import biz.k4d.gremienplaner.prozesstafel.entities.ColorSchemeEntry;

import jc.lib.lang.variable.resolver.json.builder.JcJsonBuilder;

public class USender_ColorSchemeEntry {
	public static JcJsonBuilder serialize(final JcJsonBuilder pBuilder, final String pName, final ColorSchemeEntry pItem) {		
		if(pItem == null) return pBuilder.addNull(pName);
		pBuilder.openObject(pName);
		{
			pBuilder.add("id",							pItem.getID());
			pBuilder.add("description",					pItem.getDescription());
			pBuilder.add("descriptionEN",				pItem.getDescriptionEN());
			pBuilder.add("color",						pItem.getColor());
			pBuilder.add("ordinal",						pItem.getOrdinal());
		}
		return pBuilder.closeObject();
	}	
}

/*
 * Writes a ColorScheme as a named JSON object with its id, both names and an array of its entries,
 * each written by USender_ColorSchemeEntry; a null scheme becomes a JSON null.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.senders;

import biz.k4d.gremienplaner.prozesstafel.entities.ColorScheme;
import biz.k4d.gremienplaner.prozesstafel.entities.ColorSchemeEntry;

import jc.lib.lang.variable.resolver.json.builder.JcJsonBuilder;

public class USender_ColorScheme {
	public static JcJsonBuilder serialize(final JcJsonBuilder pBuilder, final String pName, final ColorScheme pItem) {		
		if(pItem == null) return pBuilder.addNull(pName);
		pBuilder.openObject(pName);
		{
			pBuilder.add("id",							pItem.getID());
			pBuilder.add("name",						pItem.getName());
			pBuilder.add("nameEN",						pItem.getNameEN());
			// Entries keep the order of the scheme's entries list.
			pBuilder.addArray("entries", cl -> USender_ColorSchemeEntry.serialize(pBuilder, null ,cl), pItem.entries);
		}
		return pBuilder.closeObject();
	}
}

/*
 * Writes a PathInfo as a JSON object with its id, name and type fields, or a JSON null under the
 * given name when the item is null.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.senders;

import biz.k4d.gremienplaner.prozesstafel.util.transportwrappers.PathInfo;

import jc.lib.lang.variable.resolver.json.builder.JcJsonBuilder;

public class USender_PathInfo {

	public static JcJsonBuilder serializePathInfo( final JcJsonBuilder pBuilder, final String pName, final PathInfo pItem ) {
		if ( pItem == null ) return pBuilder.addNull( pName );
		pBuilder.openObject( pName );
		pBuilder.add( "id"  , pItem.id   );
		pBuilder.add( "name", pItem.name );
		pBuilder.add( "type", pItem.type );
		return pBuilder.closeObject();
	}

}

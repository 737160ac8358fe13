/*
 * Single-method listener for a JcDb's before-close event, returning a JcEDeniabilityType.
 */
package jc.lib.container.db.util;

import jc.lib.collection.comm.JcEDeniabilityType;
import jc.lib.container.db.JcDb;

public interface JcDbListenerIf {
	public abstract JcEDeniabilityType iJcDbDataBaseListener_beforeClose(JcDb pDataBase);
}

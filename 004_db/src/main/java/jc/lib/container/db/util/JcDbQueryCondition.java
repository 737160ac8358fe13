/*
 * Empty class with no fields or methods; it only declares the type.
 */
package jc.lib.container.db.util;

public class JcDbQueryCondition {
}//class

package jc.lib.container.db.util.connection;

/** Database flavour; decides the meta handler (JcDbMetaHandlerIf.getMetaHandler). */
public enum JcDbType {
	MySQL,
	MariaDB,
	Derby
}

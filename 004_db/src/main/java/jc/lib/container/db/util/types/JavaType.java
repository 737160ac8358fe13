package jc.lib.container.db.util.types;

/** Kind of Java type a persisted field has. */
public enum JavaType {
	PRIMITIVE,
	WRAPPER,
	ARRAY,
	STRING,
	DATE,
	ENUM,
	JCPRIMITIVE,
	CLASS,
	COLLECTION
}

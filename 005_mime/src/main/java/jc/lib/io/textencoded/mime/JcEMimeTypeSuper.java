package jc.lib.io.textencoded.mime;

/** Top-level media type (the part before '/') of the JcEMimeTypeClass0x constants. */
public enum JcEMimeTypeSuper {
	APPLICATION,
	AUDIO,
	CHEMICAL,
	IMAGE,
	INTERFACE,
	MESSAGE,
	MODEL,
	MULTIPART,
	TEXT,
	VIDEO,
	X_CONFERENCE,
	X_WORLD
}

package biz.valbezo.lib.jee.glassfish.io.transport.http;

import javax.servlet.http.HttpServletResponse;

import jc.lib.io.encoding.JcEEncoding;

/**
 * Each constant pairs a MIME type with the charset to announce. A null charset leaves the
 * response's encoding untouched.
 */
public enum HttpContentType {
	NONE											(null, "UTF-8"),
	APPLICATION_JSON_UTF8							("application/json", "UTF8"),
	APPLICATION_X_MSDOS_PROGRAM_BATCH				("application/x-msdos-program", "CP850"),
	APPLICATION_URLENCODED							("application/x-www-form-urlencoded", "UTF-8"),
	MULTIPART_FORMDATA								("multipart/form-data", "UTF-8"),
	TEXT_CALENDAR_UTF8								("text/calendar", "UTF-8"),
	TEXT_CSS										("text/css", "UTF-8"),
	TEXT_CSV										("text/csv", "UTF-8"),
	TEXT_HTML_UTF8									("text/html", "UTF-8"),
	TEXT_PLAIN_UTF8									("text/plain", "UTF-8"),
	/**
	 * The charset name comes from the encoding enum instead of a literal string.
	 */
	TEXT_VBSCRIPT									("text/vbscript", JcEEncoding.WINDOWS_1252_WESTERN.getName()),
	

	/**
	 * Animated Portable Network Graphics (APNG) is an unofficial extension
	 * to the Portable Network Graphics (PNG) format that allows animated PNG
	 * files.
	 */
	IMAGE_APNG										("image/apng", null),
	/**
	 * Bitmap (BMP) file format
	 */
	IMAGE_BMP										("image/bmp", null),
	/**
	 * Graphics Interchange Format (GIF)
	 */
	IMAGE_GIF										("image/gif", null),
	/**
	 * Microsoft icon
	 */
	IMAGE_MICROSOFT_ICON							("image/x-icon", null),
	/**
	 * JPEG (Joint Photographic Experts Group) image; .JPEG shortform of .JPG
	 */
	IMAGE_JPEG										("image/jpeg", null),
	/**
	 * Portable Network Graphics (PNG)
	 */
	IMAGE_PNG										("image/png", null),
	/**
	 * Scalable Vector Graphics (SVG) vector image
	 */
	IMAGE_SVG										("image/svg+xml", null),
	/**
	 * Tagged Image File (TIFF) (standards for storing image data in computer files)
	 */
	IMAGE_TIFF										("image/tiff", null),
	/**
	 * WebP image
	 */
	IMAGE_WEBP										("image/webp", null),
	
	FONT_WOFF2										("font-woff2", null)
	;
	/**
	 * The bare MIME type, with no charset parameter; the charset travels separately in
	 * CharacterEncoding.
	 */
	public final String ContentType;
	public final String CharacterEncoding;
	private HttpContentType(String pContentType, String pCharacterEncoding){
		this.ContentType = pContentType;
		this.CharacterEncoding = pCharacterEncoding;
	}
	
	/**
	 * Tell the response what it'll send.
	 */
	public void applyToResponse(HttpServletResponse pResponse) {
		pResponse.setContentType(this.ContentType);
		// Image and font constants carry null here because their bodies are binary, so only
		// text-like types get a charset.
		if(this.CharacterEncoding != null) {
			pResponse.setCharacterEncoding(this.CharacterEncoding);
		}
	}

}

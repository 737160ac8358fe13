/*
 * Event categories a watch callback can receive.
 */
package jc.lib.io.files.watchservice.enums;

public enum JcWatchServiceEventType {
	PATH_CHANGED
	,PATH_CHANGE_IN_PROGRESS
	,EXCEPTION
	,WATCH_KEY_INVALID
}

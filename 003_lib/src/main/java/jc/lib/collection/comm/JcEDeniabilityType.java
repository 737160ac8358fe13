package jc.lib.collection.comm;

/** Answer of a listener asked before an action: let it happen or veto it. */
public enum JcEDeniabilityType {
	NO_CHANGE,
	DENY,
}

package jc.lib.lang.reflect;

import java.lang.reflect.AccessibleObject;

/**
 * Makes a field/method/constructor accessible for a try-with-resources block and restores the old state on close().
 * If the object cannot be opened (e.g. a JDK internal in a closed module), it stays as it is and the access itself throws IllegalAccessException.
 */
public class JcFieldAccess implements AutoCloseable {

	private final AccessibleObject	mObject;
	private final boolean			mWasAccessible;

	@SuppressWarnings("deprecation")
	public JcFieldAccess(final AccessibleObject pObject) {
		mObject = pObject;
		mWasAccessible = pObject.isAccessible();
		if (!mWasAccessible) pObject.trySetAccessible();
	}

	@Override public void close() {
		if (!mWasAccessible) mObject.setAccessible(false);
	}

}

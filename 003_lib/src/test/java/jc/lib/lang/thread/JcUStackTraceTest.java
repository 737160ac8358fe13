/*
 * Tests for JcUStackTrace: finding the caller that entered a class, and formatting an exception
 * with its causes.
 */
package jc.lib.lang.thread;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class JcUStackTraceTest {

	/**
	 * Factory calls itself through two methods, so both frames must be skipped to reach the test
	 * method that entered the class.
	 */
	static class Factory {
		static StackTraceElement create() { return inner(); }
		private static StackTraceElement inner() { return JcUStackTrace.getLastCallIntoClass(Factory.class); }
	}

	@Test
	void getLastCallIntoClass_isTheCallerOutsideTheClass() {
		final StackTraceElement e = Factory.create();
		assertEquals(JcUStackTraceTest.class.getName(), e.getClassName());
		assertEquals("getLastCallIntoClass_isTheCallerOutsideTheClass", e.getMethodName());
	}

	@Test
	void getFullMessage_containsCausesAndPrefixesLines() {
		// Every line gets the prefix, the "Caused by" lines included. msg is passed along to show
		// the full text on failure.
		final String msg = JcUStackTrace.getFullMessage(new IOException("outer", new IllegalStateException("inner")), "> ");
		assertTrue(msg.startsWith("> java.io.IOException: outer"), msg);
		assertTrue(msg.contains("> Caused by: java.lang.IllegalStateException: inner"), msg);
		assertTrue(msg.lines().allMatch(p -> p.startsWith("> ")));
	}

}

/*
 * Demo that triggers an event with no listener, with one listener and again after removing it,
 * each time directly and on its own thread, then fires a second event with a null argument.
 */
package jc.lib.lang.thread.event;

import jc.lib.lang.lambdas.JcULambda;
import jc.lib.lang.thread.JcUThread;

public class JcEvent_Test {

	public static void main(String[] args) {
		System.out.println("START");
		final JcEvent<Class<?>> EVENT = new JcEvent<Class<?>>();

		System.out.println("\nNull run:");
		triggerTest(EVENT);
		// The pause lets the background trigger print before the next phase starts; in the first
		// and last phase triggerInOwnThread returns null, which is printed as the created thread.
		JcUThread.sleep(100);

		System.out.println("Adding listener...");
		final JcULambda.JcLambda_T<Class<?>> pLambda = (p)-> {
			System.out.println("\t\tMsg: " + p);
		};
		EVENT.addListener(pLambda);

		System.out.println("\nOK run:");
		triggerTest(EVENT);
		JcUThread.sleep(100);

		System.out.println("Removing listener...");
		EVENT.removeListener(pLambda);

		System.out.println("\nEmpty run:");
		triggerTest(EVENT);
		JcUThread.sleep(100);

		System.out.println("\n\nEND");
		test2();
	}
	private static void triggerTest (JcEvent<Class<?>> pEvent) {
		System.out.println("\tRun context");
		pEvent.trigger(JcEvent_Test.class);

		System.out.println("\tRun thread");
		final Thread t = pEvent.triggerInOwnThread(JcEvent_Test.class);
		System.out.println("\t\tCreated Thread:\t" + t);

		System.out.println("\tEnd");
	}

	private static void test2() {
		final JcEvent<Object> EVENT = new JcEvent<Object>();
		EVENT.addListener((p)-> {
			System.out.println("\t\tMsg: " + p);
		});

		// Shows that trigger accepts null and passes it to listeners, printing "Msg: null".
		EVENT.trigger( null );
	}
}

package jc.lib.java.lang.exceptions.implementation;

/**
 * This state should be impossible to reach. There should be some logic that leads the program through another code
 * path, especially in if-else or switch cases or by polymorphism.<br>
 * This exception is used when other solutions are hard to implement or would not be that elegant.
 * 
 */
public class JcXShouldNotReachHereError extends JcXImplementationError {
	
	private static final long serialVersionUID = 633293302561439817L;
	
	public static void throwNewMe() {
		throw new JcXShouldNotReachHereError();
	}
	
	/**
	 * Hides the parent's factory of the same name; "throw returnNewMe();" lets the compiler treat
	 * the path as ended, e.g. after a switch.
	 */
	public static JcXShouldNotReachHereError returnNewMe() {
		return new JcXShouldNotReachHereError();
	}
	
	public JcXShouldNotReachHereError() {
		super("The code should not reach this line! Some switch or if clauses did not work properly!");
	}
	
}

/*
 * Entry point that only prints one fixed line to standard output.
 */
package jc.lib.lang.variable.resolver.json;

public class JcLib_JSON {

	public static void main(String[] args) {


		System.out.println("Its me!");
	}

}

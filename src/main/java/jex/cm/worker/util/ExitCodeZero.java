/*
 * Prints a message, then ends the JVM with status zero.
 */
package jex.cm.worker.util;

public class ExitCodeZero {

	public static void main(String[] args) {
		System.out.println("Exit 0");
		System.exit(0);
	}

}

/*
 * main has an empty body, so running this class does nothing.
 */
package test;

public class DepolyTest {

	public static void main(String[] args) {
	}

}

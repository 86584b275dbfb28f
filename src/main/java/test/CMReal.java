/*
 * main always throws an Error with a fixed message, so running it stops at once.
 */
package test;

public class CMReal {

	public static void main(String[] args) {
		throw new Error("Unresolved compilation problems: \n\tThe constructor JexCMUtil(String) is undefined\n\tThe method sendRealCM(String, List<String>) in the type JexCMUtil is not applicable for the arguments (String)\n");
	}
	
}

/*
 * The constructor, main and the private t each throw an Error with a fixed message. Neither
 * creating nor running this class gets past the first statement.
 */
package test;

public class DeployServer {

	public DeployServer() {
		throw new Error("Unresolved compilation problems: \n\tThe import jex.matrix.standard.JexStandardHeader cannot be resolved\n\tJexStandardHeader cannot be resolved to a type\n\tJexStandardHeader cannot be resolved to a type\n");
	}

	public static void main(String[] args) throws Throwable {
		throw new Error("Unresolved compilation problems: \n\tJexStandardHeader cannot be resolved to a type\n\tJexStandardHeader cannot be resolved to a type\n");
	}
	
	private static void t() {
		throw new Error("Unresolved compilation problem: \n");
	}
}

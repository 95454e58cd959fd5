/*
 * Prints, for the path given as first argument, whether it is a directory, its last name component
 * and its absolute path.
 */
package tests;

import java.io.File;

public class FileTest {

	public static void main(String[] args) throws Exception {

		if (args.length > 0) {
			File input  = new File(args[0]);
			System.out.println("File is a directory : " + input.isDirectory());
			System.out.println("File.getName() " + input.getName());
			System.out.println("File.getAbsolutePath()" + input.getAbsolutePath());
		} else {
			System.out.println("Uso java FileTest < file> "
					+ " or \n  java FileTest <dir> "  );
		}
	}
}

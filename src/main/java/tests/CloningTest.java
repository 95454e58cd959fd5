/*
 * Command-line check of the cloning visitor: it parses the source file, replaces the unit with the
 * tree that CloningVisitor returns, and pretty-prints that copy to the output file.
 */
package tests;

import cin.jats.engine.JatsIO;
import cin.jats.engine.parser.nodes.ICompilationUnit;
import cin.jats.engine.visitors.CloningVisitor;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;

/**
 * Testa o clonning visitor
 * 
 *
 */
public class CloningTest {

	public static void main(String[] args) throws Exception{

		if ( args.length != 2){
			System.out.println("Usage: CloningTest <source> <output>");
		} else {
			JatsIO io = JatsIO.getInstance();
			FileReader input = new FileReader(args[0]);
			Writer output = new FileWriter(args[1]);
			// The finally closes both files whether parsing, cloning or printing throws.
			try {
				//Clona o compilation unit
				ICompilationUnit cu = io.parse(input);
				cu = (ICompilationUnit)cu.accept( new CloningVisitor(), null);
				io.prettyPrint(cu, output);
			} finally {
				input.close();
				output.close();
			}
		}	
	}
}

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
			
			//Clona o compilation unit
			ICompilationUnit cu = io.parse(input);
			// The cloned unit replaces cu but is never written to the output file.
			cu = (ICompilationUnit)cu.accept( new CloningVisitor(), null);
			
			// The output file is only created and closed, so it ends up empty.
			output.close();
		}	
	}
}

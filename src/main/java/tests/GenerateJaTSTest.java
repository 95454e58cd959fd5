/*
 * Builds a final JaTS file from three inputs. The left, middle and right files are each parsed
 * into their own single-unit CompilationUnitSet and passed to the engine's apply in that order.
 * Every unit in the result is then pretty-printed, one after another, into the single output file.
 */
package tests;

import cin.jats.engine.JatsEngine;
import cin.jats.engine.JatsIO;
import cin.jats.engine.parser.nodes.ICompilationUnit;
import cin.jats.engine.util.CompilationUnitSet;
import cin.jats.engine.util.ResultSet;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;

/**
 * Gera o arquivo JaTS final de acordo com os 3 arquivos de entrada 
 * (left, middle e right)
 *
 */
public class GenerateJaTSTest {

	public static void main(String[] args) throws Exception {

		// Expects exactly four arguments: left, middle and right inputs, then the output file.
		if (args.length == 4) {
			
			JatsIO io = JatsIO.getInstance();
			FileReader in1  = new FileReader(args[0]);
			FileReader in2  = new FileReader(args[1]);
			FileReader in3  = new FileReader(args[2]);
			Writer out  = new FileWriter(args[3]);
			// All four streams are opened before the try, so the finally closes them whether
			// parsing, applying or printing fails.
			try {
				System.out.println("Fazendo o parsing do arquivos arquivos de entrada");
				ICompilationUnit cu1 = io.parse(in1);
				ICompilationUnit cu2 = io.parse(in2);
				ICompilationUnit cu3 = io.parse(in3);
			
				CompilationUnitSet left   = new CompilationUnitSet();
				left.addCompilationUnit(cu1);
			
				CompilationUnitSet middle = new CompilationUnitSet();
				middle.addCompilationUnit(cu2);
			
				CompilationUnitSet right  = new CompilationUnitSet();
				right.addCompilationUnit(cu3);
			
				ResultSet results  = new ResultSet();
			
				//Aplica as tranformações na entrada
				JatsEngine engine = JatsEngine.getInstance(); 
			
				System.out.println("Aplicando a transformação: ");
				CompilationUnitSet finalJaTSFiles = engine.apply(left, middle, right, results);
			
				System.out.println("Imprimindo o arquivo de saida");
				//imprime os arquivos modificados
				for (int i = 0; i < finalJaTSFiles.size(); i++) {
					System.out.println("\nSaida  " + i);
					ICompilationUnit cu = finalJaTSFiles.getCompilationUnit(i);
				
					io.prettyPrint(cu, out);
				}		
		
				out.flush();
			} finally {
				in1.close();
				in2.close();
				in3.close();
				out.close();
			}
		} else {
			System.out.println("Uso GenerateJaTSTest <left> <middle> <right> <output>");
		}
	}
}

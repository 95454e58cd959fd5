/*
 * Applies a transformation across a directory tree. main parses two left-hand files and one
 * right-hand file into input and output CompilationUnitSets, and transformFiles then recurses
 * through the entries that JaTSFileFilter accepts. For each Java file, transformFile parses it
 * together with a second source at a fixed path and runs the engine's apply with the two sets.
 * When a result comes back, its first unit is written to a temporary file beside that fixed path,
 * which then replaces the fixed file. The two static fields hold the parser and engine that every
 * call shares.
 */
package tests;

import cin.jats.engine.JatsEngine;
import cin.jats.engine.JatsIO;
import cin.jats.engine.parser.ParseException;
import cin.jats.engine.parser.nodes.ICompilationUnit;
import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.CompilationUnitSet;
import cin.jats.engine.util.ResultSet;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;

/**
 * Dado um diretório e as especificações CATS, o programa realiza 
 * todas as modificações possíveis de acordo com essas especificações. Para
 * isso, percorre o diretório e faz um parsing em cada arquivo.
 * 
 *
 */
public class DirectoryApplyTestOld {

	private static JatsIO io = JatsIO.getInstance();
	private static JatsEngine engine = JatsEngine.getInstance();
	
	public static void main(String[] args) {

		// At least four arguments are needed; any beyond the fourth are ignored.
		if (args.length > 3) {
			try {
				File dirInput  = new File(args[0]);
				FileReader in1 = new FileReader(args[1]);
				FileReader in2 = new FileReader(args[2]);	
				FileReader in3 = new FileReader(args[3]);				
				
				ICompilationUnit input_cu1, input_cu2, output_cu;
				// The finally closes all three readers even when one of the parses throws.
				try {
					input_cu1 = io.parse(in1);
					input_cu2 = io.parse(in2);
					output_cu = io.parse(in3);
				} finally {
					in1.close();
					in2.close();
					in3.close();
				}
						
				// Both left files go into one input set in argument order, and the right file
				// alone forms the output set.
				CompilationUnitSet input = new CompilationUnitSet();
				input.addCompilationUnit(input_cu1);
				input.addCompilationUnit(input_cu2);
			
				CompilationUnitSet output = new CompilationUnitSet();
				output.addCompilationUnit(output_cu);
				
				// A first argument that is not a directory goes to the IOException handler,
				// reported as a missing file.
				if (!dirInput.isDirectory()) throw new FileNotFoundException(args[0]);
				transformFiles(dirInput.listFiles(new JaTSFileFilter()), input, output);
				
				
			}catch (IOException e) {
				System.out.println("Erro de I/O");
				e.printStackTrace();
			} catch (ParseException e) {
				System.out.println("Erro de parsing");
				e.printStackTrace();
			}
		} else {
			System.out.println("Uso: DirectoryApplyTestOld <inputDir> <left1> <left2> <right> ");
		}
		
	}
	
	///#############################################################
	/**
	 * Aplica as especificações CATS em todos os arquivos do diretório e 
	 * sub-diretórios
	 * @param files - Diretório de entrada
	 */
	public static void transformFiles(File[] files, CompilationUnitSet input, CompilationUnitSet output) {

		for(int i = 0; i < files.length; i++) {
			// Subdirectories recurse with a new filter, so the same exclusions hold at every
			// depth.
			if (files[i].isDirectory()) {
				System.out.println("Entrando no diretorio " + files[i].getName());
				transformFiles(files[i].listFiles(new JaTSFileFilter()), input, output );
			} else {
				transformFile(files[i], input,output);
			}
		}
	}
	///#####################################################
	/**
	 * Modifica um arquivo de entrada de acordo com as especificações CATS
	 * @param file - Arquivo a ser atualizado
	 */
	private static void transformFile(File file, CompilationUnitSet input, CompilationUnitSet output) {
		try {
			
			Reader in = new FileReader( file );
			// Starts as null so that the finally closes this reader only if it was opened; if
			// parsing the scanned file throws first, it stays null.
			FileReader doubleInput1 = null;
			ICompilationUnit cu, input2;
			try {
				cu = io.parse(in);
				doubleInput1 = new FileReader("C:\\Documents and Settings\\Administrator\\My Documents\\TestesCoder\\generateCaTS\\visitors\\ReplacementVisitor.java");
				input2 = io.parse(doubleInput1);
			} finally {
				in.close();
				if (doubleInput1 != null) doubleInput1.close();
			}
			CompilationUnitSet inputFile = new CompilationUnitSet();
			inputFile.addCompilationUnit(cu);
			inputFile.addCompilationUnit(input2);
			
			// A null result skips the saving step and leaves the files as they are.
			CompilationUnitSet result = engine.apply(input, inputFile, output, new ResultSet());	
			if (result != null) {
				//salvar arquivo de saida 
				ICompilationUnit cu2 = result.getCompilationUnit(0);
				// Content goes to a .tmp sibling first; the target is then deleted and the
				// temporary file renamed in its place.
				FileWriter out = new FileWriter( "C:\\Documents and Settings\\Administrator\\My Documents\\TestesCoder\\generateCaTS\\visitors\\ReplacementVisitor.java.tmp" );
				out.write(cu2.toString());
				out.close();	
				
				File fout = new File("C:\\Documents and Settings\\Administrator\\My Documents\\TestesCoder\\generateCaTS\\visitors\\ReplacementVisitor.java");
				File ftmp = new File("C:\\Documents and Settings\\Administrator\\My Documents\\TestesCoder\\generateCaTS\\visitors\\ReplacementVisitor.java.tmp");
				fout.delete();
				ftmp.renameTo(fout);
				
			}
		} catch (ParseException e)  {
			// A failing file is only reported by name, and processing goes on with the next file;
			// I/O errors are handled the same way.
			System.out.println("Erro ao fazer o parsing do arquivo " + file.getName());
		} catch (IOException e) {
			System.out.println("Erro na leitura do arquivo " + file.getName());
		}  catch (ExecutionException e) {
			e.printStackTrace();
		} catch (NodesNotMatchedException e) {
			e.printStackTrace();
		} catch (InconsistentNodeException e) {
			e.printStackTrace();
		}
		
	}
	///#############################################################
	/**
	 * Aceita diretórios (exceto alguns) e arquivos .java que não sejam exceções
	 * 
	 */
	private static class JaTSFileFilter implements FileFilter {
				
		///#################################################
		public boolean accept(File file) {	
			String name = file.getName();
			//se for arquivo ou diretório
			boolean acceptedDirectory = (file.isDirectory() && !name.endsWith("util") &&
					      !name.endsWith("memoria") && !name.endsWith("parser") &&
					      !name.endsWith("excecao"));
			
			// A name ending in .java passes unless it ends in Exception.java, so Foo.java is kept
			// and FooException.java is not; all other files are rejected.
			boolean javaFile = (!name.endsWith("Exception.java") && name.endsWith(".java"));
			
			return acceptedDirectory || javaFile;
		}
	}	
}

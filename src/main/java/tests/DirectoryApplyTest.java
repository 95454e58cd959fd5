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
public class DirectoryApplyTest {

	private static JatsIO io = JatsIO.getInstance();
	private static JatsEngine engine = JatsEngine.getInstance();
	
	public static void main(String[] args) {

		// Needs at least three arguments: an input directory, a left file and a right file.
		if (args.length > 2) {
			try {
				File dirInput  = new File(args[0]);
				
				System.out.println(args[0]);
				FileReader in1 = new FileReader(args[1]);
				System.out.println(args[1]);
				FileReader in2 = new FileReader(args[2]);	
				System.out.println(args[2]);
				
				ICompilationUnit cu1, cu2;
				try {
					cu1 = io.parse(in1);
					cu2 = io.parse(in2);
				} finally {
					in1.close();
					in2.close();
				}
						
				CompilationUnitSet input = new CompilationUnitSet();
				input.addCompilationUnit(cu1);
			
				CompilationUnitSet output = new CompilationUnitSet();
				output.addCompilationUnit(cu2);
				
				// A first argument that is not a directory is reported like a missing file.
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
			System.out.println("Uso: DirectoryApplyTest <inputDir> <left> <right> ");
		}
		
	}
	
	///#############################################################
	/**
	 * Aplica as especificações CATS em todos os arquivos do diretório e 
	 * sub-diretórios
	 * @param files - Diretório de entrada
	 */
	public static void transformFiles(File[] files, CompilationUnitSet input, CompilationUnitSet output) {

		// Recurses into every subdirectory the filter accepts; any other accepted entry is
		// transformed in place.
		for(int i = 0; i < files.length; i++) {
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
			String path = file.getAbsolutePath();
			Reader in = new FileReader( file );
			ICompilationUnit cu;
			try {
				cu = io.parse(in);
			} finally {
				in.close();
			}
			CompilationUnitSet inputFile = new CompilationUnitSet();
			inputFile.addCompilationUnit(cu);
		
			// Each file is parsed on its own and matched against the same left and right sets.
			CompilationUnitSet result = engine.apply(input, inputFile, output, new ResultSet());	
			if (result != null) {
				//salvar arquivo de saida 
				ICompilationUnit cu2 = result.getCompilationUnit(0);
				// The result is written to a sibling .tmp file first; the original is deleted and
				// replaced by it only after writing has finished.
				String outPath = file.getAbsolutePath() + ".tmp";
				FileWriter out = new FileWriter( outPath );
				out.write(cu2.toString());
				out.close();	
				
				File fout = new File(path);
				File ftmp = new File(outPath);
				// The return values of delete and renameTo are not checked, so a failed rename
				// goes unreported.
				fout.delete();
				ftmp.renameTo(fout);
				
			}
		} catch (ParseException e)  {
			System.out.println("Erro ao fazer o parsing do arquivo " + file.getName());
		} catch (IOException e) {
			System.out.println("Erro na leitura do arquivo " + file.getName());
			e.printStackTrace();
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
			
			// Only .java files are accepted, except those whose names end with Exception.java.
			boolean javaFile = (!name.endsWith("Exception.java") && name.endsWith(".java"));
			
			return acceptedDirectory || javaFile;
		}
	}	
}

package tests;

import cin.jats.engine.JatsIO;
import cin.jats.engine.JatsTransformer;
import cin.jats.engine.parser.nodes.ICompilationUnit;
import cin.jats.engine.parser.nodes.JExpression;
import cin.jats.engine.parser.nodes.JExpressionList;
import cin.jats.engine.parser.nodes.JFieldDeclaration;
import cin.jats.engine.parser.nodes.JMethodInvocation;
import cin.jats.engine.parser.nodes.JName;
import cin.jats.engine.transformation.MicroTransformation;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.util.TransformationState;

import java.io.FileWriter;
import java.io.Writer;

/**
 * Neste teste uma transformação será aplicada a um determinado
 * atributo. Mais precisamente, acessos a este atributo
 * serão substituídos pela chamada a "get" ou "set" quando o campo:
 * 
 * 1 - Está em uma atribuição (caso do "set")
 * 2 - Sendo lido como parte de uma expression (caso do "get")
 * 
 *
 */
public class EncapsulateFieldTest {

	public static void main(String[] args) throws Exception{
	
		// Exits with status -1 when fewer than two arguments are given.
		if ( args.length < 2){
			System.out.println("Usage: EncapsulateFieldTest <inputFile> <outputFile>");
			System.exit(-1);
		} else {
			
			JatsIO io = JatsIO.getInstance();
				
			ResultSet results =  new ResultSet();
			
			//--------------- SETTER ---------------------		
			JFieldDeclaration toBeEncapsulated   = (JFieldDeclaration) io.parseField("private int x;");
		
			JExpression setPattern  = io.parseExpression("#refObj.#field = #init");
			  JExpression initPattern = io.parseExpression("#init");
			JExpressionList pList   =     new JExpressionList ();
			pList.addExpression(initPattern);
			
			
			// The set method name is built from the matched #field with the prefix "set".
			JName mName    = io.parseName("#< #field.addPrefix(\"set\")># ");
			JExpression rec    = io.parseExpression("#refObj");
			
			JMethodInvocation setInvocation = new JMethodInvocation (rec, mName, pList);

			
			// Pattern #refObj.#field = #init becomes #refObj.set<field>(#init).
			MicroTransformation setTransformation  = new MicroTransformation(setPattern, setInvocation);
			//------------ GETTERS --------------------------
			JExpression getPattern  =     io.parseExpression("#refObj.#field");
			JExpressionList pList2  =     new JExpressionList ();
			
			JName getName =   io.parseName("#<#field.addPrefix(\"get\")>#");
			JExpression rec2    = io.parseExpression("#refObj");
			
			JMethodInvocation getInvocation  = new JMethodInvocation(rec2, getName, pList2);

			MicroTransformation getTransformation  = new MicroTransformation(getPattern, getInvocation);
			
			TransformationState setState =     new TransformationState(setTransformation, results);	
			JatsTransformer transformer = new JatsTransformer (); 
			
			//carrega o arquivo de entrada
			ICompilationUnit cu =  io.parseFile (args[0]);
		
			//Transforma através do setter
			transformer.transform(cu, setState);

			//Transforma através do getter
			transformer.transform(cu, new TransformationState(getTransformation, results));

		
			System.out.println("Transformação realizada com sucesso!");
			
			//imprime os arquivos modificados
			Writer out = new FileWriter( args[1] );
			io.prettyPrint(cu, out);
			out.close();	
		}	
	}
}

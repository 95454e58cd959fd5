package cin.jats.engine.visitors;

import cin.jats.engine.JatsIO;
import cin.jats.engine.ParserFactory;
import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.JStatementList;
import cin.jats.engine.parser.nodes.Pattern;
import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.metajats.ApplyExpression;
import cin.jats.engine.parser.nodes.metajats.CodeAssignStatement;
import cin.jats.engine.parser.nodes.metajats.ParsingStatement;
import cin.jats.engine.parser.nodes.metajats.RSetEntryStatement;
import cin.jats.engine.parser.nodes.metajats.TransfDeclaration;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Cloning visitor that rewrites meta nodes into plain Java statements. Each meta visit parses
 * generated source text and pushes the resulting JStatementList onto the node stack. When the
 * enclosing statement list is cloned, those lists are spliced in.
 */
public class PreProcessorVisitor extends CloningVisitor {
		
	/**
	 * Shared parser instance. The parser type is reset to JATS_PARSER before every parseStatementList call
	 * below.
	 */
	private JatsIO jatsio = JatsIO.getInstance();
	
	/** List of visited patterns */
	private List patterns = new ArrayList();
	
	// getters and setters
	/**
	 * @return the patterns
	 */
	public List getPatterns() {
		return patterns;
	}
	/**
	 * @param sources the patterns to set
	 */
	public void setPatterns(Vector sources) {
		// Replaces the list outright, so later visited patterns are added to the Vector passed in.
		this.patterns = sources;
	}

	/**
	 * Helper method that clones a JStatementList, taking the cloned statements
	 * from the node stack.
	 * @param sStatements the <code>JStatementList</code> node to be cloned.
	 * @param dStatements the cloned output node to be filled.
	 * @return a <code>JStatementList</code> node whose attributes ar better described in the
	 * argument <code>dStatements</code>.
	 * @throws IllegalArgumentException thrown whenever null arguments are passed on
	 * the node cloning method.
	 * @throws InconsistentNodeException 
	 */
	private JStatementList cloneStatementList(JStatementList sStatements,JStatementList dStatements)
		throws IllegalArgumentException, InconsistentNodeException
	{
		if(sStatements == null || dStatements == null) throw new IllegalArgumentException();
		
		// Only source nodes take children from the stack; for any other node the clone stays empty
		// apart from its position.
		if (sStatements.isASourceNode()) {
			
			// Clone statements copying their nodes from the node stack
			for(int n=0;n<sStatements.size();n++){
				// Exactly size() entries are popped, and each pop yields the most recently pushed,
				// so the stack must hold the children in the order this loop expects.
				INode node = this.state.pop();
				
				// concat statement list nodes to the new list
				if(node instanceof JStatementList){
					for (int s=0; s < ((JStatementList)node).size(); s++) {
						dStatements.add(((JStatementList)node).elementAt(s));
					}
				}else
					dStatements.add(node);
			}
		}
		
		if(sStatements.getPosition() != null){
			dStatements.setPosition(sStatements.getPosition());
		}
		return dStatements;
	}
	
	/**
	 * @param n
	 * @param argu
	 * @return <code>n</code>, cloned
	 * @throws InconsistentNodeException 
	 * @throws IllegalArgumentException 
	 * @throws ExecutionException 
	 */
	public Object visit(JStatementList n,Object argu) 
		throws IllegalArgumentException, InconsistentNodeException, ExecutionException
	{
		JStatementList nForVisitor = cloneStatementList(n,new JStatementList());
		
		doCommonCloningWork(n,nForVisitor);
		return nForVisitor;
	}
	
	
	/**
	 * @param n
	 * @param argu
	 * @return <code>n</code>; the generated statements are pushed on the visitor's state
	 * @throws InconsistentNodeException 
	 * @throws IllegalArgumentException 
	 * @throws ExecutionException 
	 */
	public Object visit(Pattern n,Object argu) 
		throws IllegalArgumentException, InconsistentNodeException, ExecutionException
	{
		if (n == null) throw new IllegalArgumentException();
		
		StringReader reader = null;
		
		JStatementList stmL = new JStatementList();
		
		this.patterns.add(n);

		// discard two entries from the node stack
		this.state.pop();
		this.state.pop();
		
		try{
			// The first '#' is stripped: a pattern named "#p1" yields reader = new
			// FileReader(root+"p1.jats");
			String pre = "reader = new FileReader(root+\"" 
							+ n.getName().getValue().replaceFirst("#","") +".jats\");";
									
			reader = new StringReader(pre);
			jatsio.changeParserType(ParserFactory.JATS_PARSER);
			// Only the first statement of each parse is kept.
			stmL.add(jatsio.parseStatementList(reader).getStatements().elementAt(0));
			
			// parsing pattern
			pre = "Pattern " + n.getName().getValue().replaceFirst("#","") 
				  + " = jatsio.parsePatternFile(reader);"; 
													
			reader = new StringReader(pre);
			stmL.add(jatsio.parseStatementList(reader).getStatements().elementAt(0));
			
			this.state.push(stmL);

			// Every failure, including from the parser, surfaces as an unchecked RuntimeException
			// after its stack trace is printed.
			return n;
		}catch(Exception ex){ex.printStackTrace(); throw new RuntimeException();}
		
		
	}
	
	/**
	 * @param n
	 * @param argu
	 * @return <code>n</code>; the generated statements are pushed on the visitor's state
	 * @throws InconsistentNodeException 
	 * @throws IllegalArgumentException 
	 * @throws ExecutionException 
	 */
	public Object visit(CodeAssignStatement n,Object argu) 
		throws IllegalArgumentException, InconsistentNodeException, ExecutionException
	{
		try{
			String code;
			
			// An apply expression yields one statement; any other value yields three.
			if(n.getValue() instanceof ApplyExpression){
				ApplyExpression app = (ApplyExpression) n.getValue();
				
				code = "INode " + n.getId()+ " = engine.apply("
									+ app.getTransfId() + ","
									+ app.getSourceId() + ","
									+ app.getRSetId() + ");";
			}else{
			 	// The value is appended without quotes, so its text must already be a valid
			 	// expression in the generated code.
			 	code = "reader = new FileReader(root+" 
							+ n.getValue() +");";
			
			 	code += "jatsio.changeParserType(ParserFactory.JAVA_PARSER);";
				code += "INode " + n.getId()+ " = jatsio.parse(reader);";
			}
									
			StringReader sR = new StringReader(code);
			jatsio.changeParserType(ParserFactory.JATS_PARSER);
			JStatementList stmList = jatsio.parseStatementList(sR);
			
			this.state.push(stmList);
			return n;
		}catch(Exception ex){ex.printStackTrace(); throw new RuntimeException();}
		
	}
	
	/**
	 * @param n
	 * @param argu
	 * @return <code>n</code>; the generated statements are pushed on the visitor's state
	 * @throws InconsistentNodeException 
	 * @throws IllegalArgumentException 
	 * @throws ExecutionException 
	 */
	public Object visit(ParsingStatement n,Object argu) 
		throws IllegalArgumentException, InconsistentNodeException, ExecutionException
	{
		try{
			// The code is flattened and escaped so that it fits inside a Java string literal.
			String str = "strTemp = \"" + cleanSpecialCharacters(n.getCode()) + "\";"; 
			
			str += "reader = new StringReader(strTemp);";
			str += "jatsio.changeParserType(ParserFactory.JATS_PARSER);";
			// Type "Block" with id b gives JBlock b = jatsio.parseBlock(reader); while
			// "ResultType" declares a JType but calls parseResultType.
			str += "J" + getCorrespondingNode(n.getType()) + " " + n.getId() + " = jatsio.parse" + n.getType() + "(reader);"; 
			StringReader sR = new StringReader(str);
			jatsio.changeParserType(ParserFactory.JATS_PARSER);
			JStatementList stmList = jatsio.parseStatementList(sR);
			
			this.state.push(stmList);
			return n;
		}catch(Exception ex){ex.printStackTrace(); throw new RuntimeException();}
		
	}
	
	private String getCorrespondingNode(String string){
		String ret = "";
		
		if("ResultType".equals(string))
			ret = "Type";
		else
			ret = string;
			
		return ret;
	}
	
	private String cleanSpecialCharacters(String code){
		String aux = "";
		
		// Control characters are removed, not escaped: "a\nb" becomes "ab".
		aux = code.replaceAll("\n","").replaceAll("\t","").replaceAll("\b","")
			.replaceAll("\f","").replaceAll("\r","");
		
		// Backslashes must be doubled first; otherwise the escapes added for quotes would be
		// doubled too. a"b\c becomes a\"b\\c.
		aux = aux.replaceAll("\\\\", "\\\\\\\\").replaceAll("\\'","\\\\\\'").replaceAll("\\\"","\\\\\\\"");
		
		return aux;
	}
	
	public Object visit(RSetEntryStatement n, Object argu) 
	throws IllegalArgumentException, InconsistentNodeException, ExecutionException
	{
		try{
			String str = ""; 
			String values = "";
			
			values = n.getValueId();
			
			// Set the position when one is given
			if(n.getPositionId() != null){
				// The position is set before the put, and only when a position id is given.
				str += values + "." + "setPosition(" + n.getPositionId() + ");";
			}
			
			
			// The jats variable id becomes a quoted key, while the value id is used both as the
			// value and to supply its type identifier.
			str += n.getRSetId() + "." + "put(\"" + n.getJatsVarId() + "\"," 
					+ values + "," + values + ".getTypeIdentifier());";
			
			StringReader sR = new StringReader(str);
			jatsio.changeParserType(ParserFactory.JATS_PARSER);
			JStatementList stmList = jatsio.parseStatementList(sR);
			
			this.state.push(stmList);
			return n;
		}catch(Exception ex){ex.printStackTrace(); throw new RuntimeException();}
		
	}
	
	public Object visit(TransfDeclaration n,Object argu) 
		throws IllegalArgumentException, InconsistentNodeException, ExecutionException
	{
		try{
			String str = "MicroTransformation " + n.getId() + " = "; 
			
			// Leading '#' is stripped from both ids so they match the variables declared by
			// visit(Pattern): "#src" becomes src.
			str += "new MicroTransformation(" + n.getSourcePtnId().replaceFirst("#","");
			
			str += "," + n.getTargetPtnId().replaceFirst("#","") + ");";
			
			StringReader sR = new StringReader(str);
			jatsio.changeParserType(ParserFactory.JATS_PARSER);
			JStatementList stmList = jatsio.parseStatementList(sR);
			
			this.state.push(stmList);
			return n;
		}catch(Exception ex){ex.printStackTrace(); throw new RuntimeException();}
		
	}
}

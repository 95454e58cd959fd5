/*
 * Holds an ordered list of expression nodes, tagged as either call arguments or array indexers,
 * for the engine to match, visit and process. Elements live in a NodeList, and the index accessors
 * range-check against its size. Visiting runs from the last element to the first and then visits
 * the list itself. Processing replaces each executable element with the expression it yields.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.JaTSIterator;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

public class JExpressionList extends AbstractNode{
	
	/**
	 * The two allowed tags; setType maps any other value to ARGUMENTS.
	 */
	public static final int ARGUMENTS = 1;
	public static final int ARRAY_INDEXERS = 2;
	/**
	 * Every element added through the public methods is non-null, since addExpression and
	 * setExpressionAt reject null.
	 */
	private NodeList expressions;
	private int type;
	
	public JExpressionList(){
		expressions = new NodeList();
		// 20 is the node kind code this class registers with the engine.
		setTypeIdentifier(20);
		setType(ARGUMENTS);
	}
	
	public JExpressionList(int type){
		this();
		setType(type);
	}
	
	
	public int getType() {
		return type;
	}


	/**
	 * Unknown codes do not fail: setType(7) leaves the type as ARGUMENTS.
	 */
	public void setType(int type) {
		if(type == ARGUMENTS || type == ARRAY_INDEXERS){
			this.type = type;
		}
		else{
			this.type = ARGUMENTS;
		}
	}

	public void addExpression(JExpression exp){
		if(exp == null){
			throw new IllegalArgumentException();
		}
		expressions.addElement(exp);
	}
	
	/**
	 * Valid indexes are 0 to size()-1, so on an empty list every index throws.
	 */
	public JExpression getExpressionAt(int i) throws IllegalArgumentException{
		boolean validIndex = (i >= 0 && i < expressions.size())? true:false;
		if(!validIndex){
			throw new IllegalArgumentException();
		}
		INode node = expressions.elementAt(i);
		JExpression exp = null;
		// An element that is not a JExpression yields null rather than a ClassCastException.
		if(node instanceof JExpression){
			exp = (JExpression) node;
		}
		return exp;
	}
	
	public void removeExpressionAt(int i){
		boolean validIndex = (i >= 0 && i < expressions.size())? true:false;
		if(!validIndex){
			throw new IllegalArgumentException();
		}
		expressions.removeElementAt(i);
	}
	
	/**
	 * Substitui o elemento no indice i.
	 */
	public void setExpressionAt(JExpression exp, int i){
		boolean validIndex = (i >= 0 && i < expressions.size())? true:false;
		if(exp == null || !validIndex){
			throw new IllegalArgumentException();
		}
		expressions.setElementAt(exp,i);
	}
		
	public int size(){
		int size = 0;
		if(expressions != null){
			size = expressions.size();
		}
		return size;
	}
	
	public JExpression firstExpression(){
		return (JExpression)expressions.first();
	}
	
	public JExpression lastExpression(){
		return (JExpression)expressions.last(); 
	}

	public JaTSIterator getIterator(){
		return expressions.getIterator();
	}
	
	public NodeList getExpressions(){
		return expressions;
	}
	
	/**
	 * Only the element lists are compared, so an argument list and an indexer list with equal
	 * elements are equal.
	 */
	public boolean equals(Object o) {
		boolean b = false;
		if(o instanceof JExpressionList){
			JExpressionList jel = (JExpressionList)o;
			b = AbstractNode.equals(this.expressions,jel.expressions);
		}
		return b;
	}
	
	public void match(INode e,ResultSet rs)
	throws IllegalArgumentException, InconsistentNodeException, NodesNotMatchedException{
		if(e == null){
			throw new NodesNotMatchedException(" Node received is null ",this,e);
		}
		if(!(e instanceof JExpressionList)){
			throw new NodesNotMatchedException(" Nodes have different types ",this,e);
		}
		// A list that stands for a pattern variable binds the whole list in rs, and element-wise
		// matching is skipped.
		if(matchesAsAVariable(e,rs,0)){
			return;
		}
		JExpressionList arg = (JExpressionList) e;
		expressions.match(arg.getExpressions(),rs);
	}

	public Object accept(IVisitor visitor, Object input) 
	throws InconsistentNodeException,IllegalArgumentException, ExecutionException{
		Object output = null;
		// Children are only visited for a source node; the loop still runs for other nodes but
		// visits nothing.
		for (int i = expressions.size()-1; i >= 0;i--) {
			if (isASourceNode()) {
				INode n = expressions.elementAt(i);
				output = n.accept(visitor,input);
			}
		}
		invokeAcceptOnExecutableDeclaration(visitor,input);
		// The result of visiting this list replaces any child result.
		output = visitor.visit(this,input);
		return	output;
	}
	
	public Object process(Object input) 
	throws ExecutionException,InconsistentNodeException,IllegalArgumentException{
		Object output = null;
		// An executable list is handled as a whole, and its elements are not processed one by one.
		if(isExecutable()){
			output = processExecutableNode(input);
		}
		else{
			int size = size();
			for (int i = 0; i < size; i++) {
				INode n = getExpressionAt(i);
				if(n != null){
					Object res = processNode(n,input);
					// An executable element must produce a JExpression, which is stored in its
					// slot; any other result aborts processing.
					if (n.isExecutable()){
						if(!(res instanceof JExpression)){
							throw new ExecutionException(this);
						}
						else{
							setExpressionAt((JExpression)res,i);
						}
					}
				}
			}
		}
		// Returns null unless the list itself was executable.
		return output;
	}
	
	/**
	 * Slots whose element is not a JExpression come out as null.
	 */
	public Object[] toObjectArray(){
		Object[] objs = new Object[size()];
		for (int i = 0; i < objs.length; i++) {
			objs[i] = getExpressionAt(i);
		}
		return objs;
	}
}

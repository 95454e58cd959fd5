/*
 * Turns pieces collected by the generated parser into source text and expression nodes.
 * generateString and generateSpecialTokenString rebuild text from a token range, together with the
 * special tokens attached before each token. makeBinaryExpressionTree folds an operator list and
 * an operand list into a chain of JBinaryExpression nodes. getPrimaryExpression recursively turns
 * a list of primary-expression parts into nested method invocations, array accesses, field
 * accesses or allocations, working back from the last part. The other generators wrap single
 * operands into field, method or array access nodes, and every method is static with no shared
 * state.
 */
package cin.jats.engine.parser.jats;

import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.JAllocationExpression;
import cin.jats.engine.parser.nodes.JArrayAccess;
import cin.jats.engine.parser.nodes.JBinaryExpression;
import cin.jats.engine.parser.nodes.JExpression;
import cin.jats.engine.parser.nodes.JExpressionList;
import cin.jats.engine.parser.nodes.JFieldAccess;
import cin.jats.engine.parser.nodes.JIdentifier;
import cin.jats.engine.parser.nodes.JMethodInvocation;
import cin.jats.engine.parser.nodes.JName;
import cin.jats.engine.parser.nodes.JaTSNode;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.util.NodeList;

import java.util.Vector;

/**
 * Helper class for mapping some symbols in the grammar to Nodes.
 */
public class ParserHelper {
	
	/**
	 * Joins the images of the tokens from begin through end inclusive, each preceded by its
	 * special tokens; a null begin or end gives an empty string.
	 */
	public static String generateString(Token begin, Token end) {
		String s = "";
		Token current = begin;
		// Tratamento de erros
		if (begin == null || end == null)
		{
			return s;
		}
		// end.next is the first token past the range, so the loop stops right after end; a null
		// next also stops it, so an end that cannot be reached from begin yields the text up to
		// the end of the chain.
		while (current != null && !current.equals(end.next)) {
			String ets = "";
			Token ct = current.specialToken;
			// The specialToken chain runs backward from the token, so each image is prepended to
			// restore source order: a chain c2 -> c1 builds c1 + c2.
			while (ct != null) {
				ets = ct.image + ets;
				ct = ct.specialToken;
			}
			s += ets + current.image;
			current = current.next;
		}
		// Trimming drops the whitespace that leading special tokens or the last token add at
		// either end.
		s = s.trim();// Retirei espaços e \n caracteres no início e no fim

		return s;
	}//end generateString

	/**
	 * Same walk as generateString, but only the special tokens are kept and the regular token
	 * images are left out.
	 */
	public static String generateSpecialTokenString(Token begin, Token end) {
		// Tratamento de erros
		String s = "";
		Token current = begin;
		if (begin == null || end == null)
			{
				return s;
			}
		while (current != null && !current.equals(end.next)) {
			Token t = current.specialToken;
			String ets = "";
			while (t != null) {
				ets = t.image + ets;
				t = t.specialToken;
			}
			s += ets;
			current = current.next;
		}
		s = s.trim();// Retirei espaços e \n caracteres no início e no fim

		return s;
	}
	
	/**
	 * With no right-hand operands the left operand comes back unchanged; otherwise an
	 * IllegalArgumentException while building is swallowed and the result is null.
	 */
	public static JExpression makeBinaryExpressionTree(Vector operators,
			JExpression leftHandOperand, Vector rightHandOperands) {

		JExpression jExpr = null;

		if (rightHandOperands.size() > 0) {
			try {
				jExpr = buildBinaryExpressionTree(operators, leftHandOperand,
						rightHandOperands);
			} catch (IllegalArgumentException e) {
			}
		} else {
			jExpr = leftHandOperand;
		}

		return jExpr;
	}

	/**
	 * Builds a right-nested chain: left operand a, operands [b, c] and operators [op1, op2] give
	 * op1(a, op2(b, c)). Both vectors are consumed in place, so operators needs at least one entry
	 * per right operand. A non-Integer operator entry keeps the previous operator value, which is
	 * 0 for the root.
	 */
	private static JExpression buildBinaryExpressionTree(Vector operators,
			JExpression leftHandOperand, Vector rightHandOperands)
			throws IllegalArgumentException {
		JBinaryExpression root = null;
		JBinaryExpression current = null;

		if (leftHandOperand != null && rightHandOperands != null
				&& rightHandOperands.size() > 0) {
			int rightHandOperandsSize = rightHandOperands.size();

			// Cria novo nó para a expressão
			JBinaryExpression newNode = new JBinaryExpression();

			// Seta o operador e o leftHandOperand da raiz
			Object tmp = null;
			int operator = 0;

			if ((operators.elementAt(0) instanceof Integer)) {
				operator = ((Integer) operators.elementAt(0)).intValue();
			}
			operators.removeElementAt(0);
			newNode.setOperator(operator);
			newNode.setLeftHandOperand(leftHandOperand);

			current = newNode;
			root = newNode;

			// Each pass makes the next right operand the left side of a new node and hangs that
			// node on the previous node's right side; the last operand is kept for the closing
			// step.
			while (rightHandOperandsSize > 1) {

				// Cria novo nó para a expressão
				newNode = new JBinaryExpression();

				// Pega right hands operands e coloca na esquerda caso seja expressão
				// (se não lança exception com illegalArgument)
				// Seta o leftHandOperand com o primeiro valor do vetor
				tmp = rightHandOperands.elementAt(0);
				rightHandOperands.removeElementAt(0);

				if ((operators.elementAt(0) instanceof Integer)) {
					operator = ((Integer) operators.elementAt(0)).intValue();
				}
				operators.removeElementAt(0);
				newNode.setOperator(operator);

				// A non-expression operand ends the build with IllegalArgumentException, which
				// makeBinaryExpressionTree turns into a null result.
				if (tmp instanceof JExpression) {
					newNode.setLeftHandOperand((JExpression) tmp);
				} else {
					throw new IllegalArgumentException(
							"Um dos objetos na lista de expressoes nao eh uma expressao.");
				}

				current.setRightHandOperand(newNode);

				current = newNode;
				rightHandOperandsSize--;
			}

			// The deepest node takes the one remaining operand as its right side, closing the
			// chain.
			newNode = current;
			newNode
					.setRightHandOperand((JExpression) rightHandOperands
							.elementAt(0));
		}// if !=null
		return root;
	}// ------------- end buildBinaryExpressionTree --------------

	/**
	 * leftHandOperand may be null, which leaves the referenced object unset; a null identifier
	 * throws IllegalArgumentException.
	 */
	public static JExpression generateFieldAccess(JaTSNode leftHandOperand,
			JIdentifier jIdentifier, int column) {
		// Regras:
		// Pode ter leftHandOperand=null como em main
		// Mas o field name e obrigatorio

		if (jIdentifier == null) {
			throw new IllegalArgumentException();
		}
		JFieldAccess jFieldAccess = new JFieldAccess();

		if (leftHandOperand != null) {
			jFieldAccess.setReferencedObject(leftHandOperand);
		}
		jFieldAccess.setFieldName(jIdentifier);
		return jFieldAccess;
	}

	/**
	 * An existing JMethodInvocation is reused and its argument list replaced in place; a
	 * JIdentifier becomes the method name inside a one-identifier JName. Any other operand kind
	 * throws ParseException, and null arguments throw IllegalArgumentException.
	 */
	public static JExpression generateMethodInvocation(INode leftHandOperand,
			JExpressionList listExp, int column) throws ParseException {

		if (leftHandOperand == null || listExp == null) {
			throw new IllegalArgumentException();
		}
		JMethodInvocation jMethodInvocation = null;

		boolean isInvocation = leftHandOperand instanceof JMethodInvocation;
		boolean isIdentifier = leftHandOperand instanceof JIdentifier;

		if (isInvocation || isIdentifier) {
			if (isInvocation) {
				jMethodInvocation = (JMethodInvocation) leftHandOperand;
				jMethodInvocation.setArgumentList(listExp);
			} else {// is JIdentifier
				JIdentifier jid = (JIdentifier) leftHandOperand;
				// Instancia um novo metodo invoc
				jMethodInvocation = new JMethodInvocation();
				// Cria o name
				JName name = new JName();
				// Adiciona o jIdentifier ao name
				name.addIdentifier(jid);
				// Seta que name como method name em jMethodInvoc
				jMethodInvocation.setMethodName(name);
				// Seta o listExp
				jMethodInvocation.setArgumentList(listExp);
			}
		} else {
			throw new ParseException("Erro no metodo generateMethodInvocation");
		}
		return jMethodInvocation;
	}

	/**
	 * Both the array operand and the indexer list must be non-null, or IllegalArgumentException is
	 * thrown.
	 */
	public static JExpression generateArrayAccess(JaTSNode operand,
			JExpressionList expressionList, int column) {
		JExpression jArrayAccess = new JArrayAccess();
		if (operand == null || expressionList == null) {
			throw new IllegalArgumentException();
		}
		((JArrayAccess) jArrayAccess).setArrayName(operand);
		((JArrayAccess) jArrayAccess).setIndexers(expressionList);

		return jArrayAccess;
	}

	/**
	 * Works back from the last part: [a, foo, argument list] becomes a JMethodInvocation with
	 * target built from [a], name foo and those arguments. A single part is returned as the
	 * expression itself, and a null list throws IllegalArgumentException.
	 */
	public static JExpression getPrimaryExpression(NodeList nonterminals) throws InconsistentNodeException{
		JExpression ret = null;
		if(nonterminals != null){
			INode lastNode = nonterminals.last();
			if (nonterminals.size() > 1) {
				
				// A trailing expression list holds either call arguments, which also take the name
				// just before them, or, for any other list type, array indexers applied to all the
				// preceding parts.
				if (lastNode instanceof JExpressionList) {
					
					JExpressionList args = (JExpressionList) lastNode;
					
					// type 1: argument list of a method invocation
					if ((args).getType() == JExpressionList.ARGUMENTS) {
						NodeList withoutArgs = dropLastElement(nonterminals);
						INode methodName = withoutArgs.last();
						ret = new JMethodInvocation(
								getPrimaryExpression(dropLastElement(withoutArgs)),
								JName.unwrapName(methodName), args);
					} else
						ret = new JArrayAccess(getPrimaryExpression(dropLastElement(nonterminals)),
								args);
				} else if (lastNode instanceof JIdentifier) {
					// A trailing identifier is a field selected on the expression built from the
					// preceding parts.
					ret = new JFieldAccess(getPrimaryExpression(dropLastElement(nonterminals)), 
							((JIdentifier)lastNode) );
				}else if(lastNode instanceof JAllocationExpression){
					
					// A trailing allocation is returned itself, with the expression from the
					// preceding parts set as its referenced object.
					JAllocationExpression jAllocExp = (JAllocationExpression) lastNode;
					jAllocExp.setReferencedObject(getPrimaryExpression(dropLastElement(nonterminals)));
					ret = jAllocExp;
				}
			} else if(nonterminals.size() == 1){
				// A lone part must be a JExpression, or the cast throws ClassCastException.
				ret = (JExpression)nonterminals.elementAt(0);
			}
		}else
			throw new IllegalArgumentException("NodeList null");
		// ret is still null when there is more than one part and the last part is of none of the
		// handled kinds.
		return ret;
	}
	
	/**
	 * Returns every node but the last; a one-element list gives a new empty NodeList, and an empty
	 * or null list throws IllegalArgumentException.
	 */
	private static NodeList dropLastElement(NodeList list) {
		NodeList ret;
		if (list != null) {
			if (list.size() > 1) 
				ret = list.subSequence(0, list.size()-1);
			else if (list.size() == 1) 
				ret = new NodeList();
			else throw new IllegalArgumentException("");
		}else{
			throw new IllegalArgumentException("");
		}
		return ret;
	}
	
}

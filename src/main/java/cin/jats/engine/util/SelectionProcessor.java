/*
 * Inserts statement lists into, and extracts them from, trees of if, while, block and
 * statement-list nodes at a path given by a Position. Each call parses the first coordinate as the
 * child index at the current level; with one coordinate left it acts on that child, otherwise it
 * retracts the position and recurses into that child. insertCode writes the retracted position
 * onto the code being inserted, so the caller's code object has its position changed, while
 * extractCode passes a new ContextDeclaration down and leaves the caller's own unchanged. For if
 * statements 0 is the condition, 1 the then branch and 2 the else branch; for while statements 0
 * is the condition and 1 the body.
 */
package cin.jats.engine.util;

import cin.jats.engine.parser.nodes.ContextDeclaration;
import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.JBlock;
import cin.jats.engine.parser.nodes.JIfStatement;
import cin.jats.engine.parser.nodes.JStatementList;
import cin.jats.engine.parser.nodes.JWhileStatement;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;

public class SelectionProcessor {

	/**
	 * Dispatches on the runtime type; any other node kind throws IllegalStateException, and a null
	 * node ends in a NullPointerException from getClass.
	 */
	public static void insertCode(INode node, JStatementList codeBlock) {
		if (node instanceof JIfStatement) {
			insertCode((JIfStatement) node, codeBlock);
		} else if (node instanceof JWhileStatement) {
			insertCode((JWhileStatement) node, codeBlock);
		} else if (node instanceof JBlock) {
			insertCode((JBlock) node, codeBlock);
		} else if (node instanceof JStatementList) {
			insertCode((JStatementList) node, codeBlock);
		} else {
			throw new IllegalStateException("insertCode not implemented for " + node.getClass());
		}
	}
	
	/**
	 * A block adds no level of its own: the same position is applied to its statement list.
	 */
	public static void insertCode(JBlock block, JStatementList codeBlock) {
		insertCode(block.getStatements(), codeBlock);
	}
	
	public static void insertCode(JIfStatement node, JStatementList code) {
		Position position;
		Position newCoordinates;
		
		position = code.getPosition();
		
		// The coordinate is held as text and parsed here, so a non-numeric element throws
		// NumberFormatException.
		int index = Integer.parseInt(((PositionElement) (position.getCoordinates().
				elementAt(0))).getValue());
		
		// At the last level the whole code list replaces the chosen child; an index outside 0 to 2
		// leaves the node unchanged.
		if (position.getCoordinates().size() == 1) {
			if (index == 0) {
				node.setExpression(code);
			} else  if (index == 1) {
				node.setIfStatement(code);
			} else if (index == 2) {
				node.setElseStatement(code);
			}
		} else {
			// The shortened position is written back onto code before descending, so the next
			// level reads its own index first.
			newCoordinates = position.retractLevel();
			code.setPosition(newCoordinates);
			
			switch (index) {
				case 0:
					insertCode(node.getExpression(), code);
					break;
				case 1:
					insertCode(node.getIfStatement(), code);
					break;
				case 2:
					insertCode(node.getElseStatement(), code);
					break;
			}
		}
	}
	
	public static void insertCode(JWhileStatement node, JStatementList code) {
		Position position;
		Position newCoordinates;
		
		position = code.getPosition();
		
		int index = Integer.parseInt(((PositionElement) (position.getCoordinates().
				elementAt(0))).getValue());
		
		if (position.getCoordinates().size() == 1) {
			if (index == 0) {
				node.setExpression(code);
			} else if (index == 1) {
				node.setStatement(code);
			} else {
				throw new RuntimeException("Invalid index for while statement node");
			}
		} else {
			newCoordinates = position.retractLevel();
			code.setPosition(newCoordinates);
			
			switch (index) {
				case 0:
					insertCode(node.getExpression(), code);
					break;
				case 1:
					insertCode(node.getStatement(), code);
					break;
			}
		}		
	}
	
	public static void insertCode(JStatementList target, JStatementList code) {
		Position position;
		Position newCoordinates;
		int index;

		position = code.getPosition();
		NodeList targetStatements = target.getStatements();
		
		index = Integer.parseInt(((PositionElement) (position).getCoordinates().
				elementAt(0)).getValue());
		
		if (position.getCoordinates().size() == 1) {
			NodeList newStatements = new NodeList();

			// Splices code's statements in before the statement at index, or appends them when
			// index equals the size: target [a, b, c] with code [x, y] becomes [a, x, y, b, c] for
			// index 1 and [a, b, c, x, y] for index 3.
			if (targetStatements.size() >= index) {
				for (int i = 0; i < targetStatements.size(); i++) {
					
					if (i == index) {
						for (int j = 0; j < code.size(); j++) {
							newStatements.addElement(code.elementAt(j));
						}
					}
					
					newStatements.addElement(targetStatements.elementAt(i));
				}
				
				if (index == targetStatements.size()) {
					for (int i = 0; i < code.size(); i++)
						newStatements.addElement(code.elementAt(i));
				}
			}
			
			// The target receives a newly built NodeList rather than an edited one.
			target.setStatements(newStatements);
		} else {
			newCoordinates = position.retractLevel();
			code.setPosition(newCoordinates);
			// Recurses into the statement at index with the same code and its shortened position.
			insertCode(targetStatements.elementAt(index), code);
		}
	}
	
	
	/**
	 * Same dispatch as insertCode; the node returned has been detached from the tree.
	 */
	public static INode extractCode(INode node, ContextDeclaration context)
			throws NodesNotMatchedException {
		if (node instanceof JIfStatement)
			return extractCode((JIfStatement) node, context);
		else if (node instanceof JWhileStatement)
			return extractCode((JWhileStatement) node, context);
		else if (node instanceof JBlock)
			return extractCode((JBlock) node, context);
		else if (node instanceof JStatementList)
			return extractCode((JStatementList) node, context);
		else
			throw new IllegalStateException("extractCode not implemented for " + node.getClass());
	}
	
	public static INode extractCode(JBlock node, ContextDeclaration context)
			throws NodesNotMatchedException {
		return extractCode(node.getStatements(), context);
	}
	
	public static INode extractCode(JStatementList node,
			ContextDeclaration contextDecl) throws NodesNotMatchedException {
		int posIn;
		Position coord;
		NodeList statements;
		ContextDeclaration docAux;
		
		
		JStatementList codeOfInterest = contextDecl.getCodeOfInterest();
		
		statements = node.getStatements();
		coord = contextDecl.getCodePosition();
		posIn = Integer.parseInt(((PositionElement) coord.getCoordinates()
				.elementAt(0)).getValue());
		
		
		// At the last level the statements of codeOfInterest are matched against consecutive
		// statements starting at posIn and removed from the list; an InconsistentNodeException
		// from matching returns null and leaves the list as it was.
		if (coord.getCoordinates().size() == 1) {
				try {
				return retrieveConcreteRefFromNodeList(statements, codeOfInterest, posIn);
				} catch (InconsistentNodeException ine) {
					return null;
				}
		} else {
			// A new context carries the retracted position, so the caller's ContextDeclaration
			// keeps its full path.
			docAux = new ContextDeclaration(contextDecl.getContext(),contextDecl.getCodeOfInterest());
			docAux.setCodePosition(contextDecl.getCodePosition().retractLevel());
			return extractCode(node.elementAt(posIn), docAux);
		}
	}
	
	public static INode extractCode(JIfStatement node,
			ContextDeclaration contextDecl) throws NodesNotMatchedException {
		int posIn;
		Position coord;
		INode retorno;
		ContextDeclaration docAux;
		
		JStatementList codeOfInterest = contextDecl.getCodeOfInterest();
		retorno = null;
		
		coord = contextDecl.getCodePosition();
		posIn = Integer.parseInt(((PositionElement) coord.getCoordinates()
				.elementAt(0)).getValue());
		
		if (coord.getCoordinates().size() == 1) {
				// The chosen child is detached by nulling its slot before any check, so if the
				// wrapper check below throws, the slot has already been cleared.
				switch (posIn) {
					case 0:
							retorno = node.getExpression();
							node.setExpression(null);
						break;
					
					case 1:
							retorno = node.getIfStatement();
							node.setIfStatement(null);
						break;
						
					case 2:
							retorno = node.getElseStatement();
							node.setElseStatement(null);
						break;
						
					default:
						throw new NodesNotMatchedException(node, contextDecl);
				}
				// A single non-list child is wrapped in a new one-statement list so it can be
				// compared with a one-statement codeOfInterest; a longer codeOfInterest throws
				// NodesNotMatchedException.
				if (codeOfInterest instanceof JStatementList && !(retorno instanceof JStatementList)) {
					if (codeOfInterest.size() == 1) {
						JStatementList wrapper = new JStatementList();
						wrapper.add(retorno);
						retorno = wrapper;
					} else {
						throw new NodesNotMatchedException();
					}
					
				}
				try {
					// The bindings gathered in this new ResultSet are not kept; an
					// InconsistentNodeException is ignored, while any NodesNotMatchedException
					// thrown by match propagates to the caller.
					retorno.match(codeOfInterest, new ResultSet());
				} catch (InconsistentNodeException ine) {
					// the extracted node is returned even when the match is inconsistent
				}
		} else {
			docAux = new ContextDeclaration(contextDecl.getContext(), contextDecl.getCodeOfInterest());
			docAux.setCodePosition(contextDecl.getCodePosition().retractLevel());
			
			// At an inner level an index outside 0 to 2 returns null.
			switch (posIn) {
				case 0:
					retorno = extractCode(node.getExpression(), docAux);
					break;
					
				case 1:
					retorno = extractCode(node.getIfStatement(),docAux);
					break;					
					
				case 2:
					retorno = extractCode(node.getElseStatement(),docAux);
					break;					
			}
		}
		
		return retorno;
	}
	
	public static INode extractCode(JWhileStatement node, ContextDeclaration contextDecl)
			throws NodesNotMatchedException {
		int posIn;
		Position coord;
		INode retorno;

		JStatementList codeOfInterest = contextDecl.getCodeOfInterest();
		
		coord = contextDecl.getCodePosition();
		posIn = Integer.parseInt(((PositionElement) coord.getCoordinates().elementAt(0)).getValue());
		retorno = null;
		
		// Same detach, wrap and match steps as for an if statement, with only indices 0 and 1
		// valid at the last level.
		if (coord.getCoordinates().size() == 1) {
				switch (posIn) {
					case 0:
							retorno = node.getExpression();
							node.setExpression(null);
						break;
					
					case 1:
							retorno = node.getStatement();
							node.setStatement(null);
						break;
						
					default:
						throw new NodesNotMatchedException(node, contextDecl);
				}
				if (codeOfInterest instanceof JStatementList && !(retorno instanceof JStatementList)) {
					if (codeOfInterest.size() == 1) {
						JStatementList wrapper = new JStatementList();
						wrapper.add(retorno);
						retorno = wrapper;
					} else {
						throw new NodesNotMatchedException();
					}
					
				}
				try {
					retorno.match(codeOfInterest, new ResultSet());
				} catch (InconsistentNodeException ine) {
					// the extracted node is returned even when the match is inconsistent
				}
		} else {
			ContextDeclaration context1 = new ContextDeclaration(
					contextDecl.getContext(), contextDecl.getCodeOfInterest());
			context1.setCodePosition(contextDecl.getCodePosition()
					.retractLevel());
			
			switch (posIn) {
				case 0:
					retorno = extractCode(node.getExpression(), context1);
					break;
					
				case 1:
					retorno = extractCode(node.getStatement(), context1);
					break;							
			}			
		}
		
		return retorno;
	}
	
	/**
	 * Matches statement i of codeBlock against nodes[selectionIndex + i] with one shared ResultSet
	 * and collects the matched concrete nodes. Removal runs only after every match succeeds, so a
	 * throwing match leaves nodes intact. Removing at selectionIndex repeatedly works because each
	 * removal shifts later elements left: nodes [a, b, c, d] with index 1 and a two-statement
	 * block return [b, c] and leave [a, d].
	 */
	private static JStatementList retrieveConcreteRefFromNodeList(NodeList nodes,
			JStatementList codeBlock, int selectionIndex)
		throws NodesNotMatchedException, IllegalArgumentException, InconsistentNodeException {
		JStatementList concreteRef;
		ResultSet resultSet;
		int step;
		
		concreteRef = new JStatementList();
		resultSet = new ResultSet();
		step = selectionIndex;
		
		for (int i = 0; i < codeBlock.size(); i++) {
			nodes.elementAt(step).match(codeBlock.elementAt(i), resultSet);
			concreteRef.add(nodes.elementAt(step));
			step++;
		}
				
		for (int i = 0; i < codeBlock.size(); i++)
			nodes.removeElementAt(selectionIndex);

		return concreteRef;
	}
}

package cin.jats.engine.visitors;

import cin.jats.engine.JatsEngine;
import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.InstanceOfExpression;
import cin.jats.engine.parser.nodes.JArrayAccess;
import cin.jats.engine.parser.nodes.JBinaryExpression;
import cin.jats.engine.parser.nodes.JBlock;
import cin.jats.engine.parser.nodes.JClassDeclaration;
import cin.jats.engine.parser.nodes.JConstructorDeclaration;
import cin.jats.engine.parser.nodes.JConstructorDeclarationSet;
import cin.jats.engine.parser.nodes.JExpression;
import cin.jats.engine.parser.nodes.JExpressionList;
import cin.jats.engine.parser.nodes.JFieldAccess;
import cin.jats.engine.parser.nodes.JFieldDeclaration;
import cin.jats.engine.parser.nodes.JFieldDeclarationSet;
import cin.jats.engine.parser.nodes.JFormalParameter;
import cin.jats.engine.parser.nodes.JIdentifier;
import cin.jats.engine.parser.nodes.JIfStatement;
import cin.jats.engine.parser.nodes.JImportDeclaration;
import cin.jats.engine.parser.nodes.JImportDeclarationSet;
import cin.jats.engine.parser.nodes.JInterfaceDeclaration;
import cin.jats.engine.parser.nodes.JLocalVariableDeclaration;
import cin.jats.engine.parser.nodes.JMethodDeclaration;
import cin.jats.engine.parser.nodes.JMethodDeclarationSet;
import cin.jats.engine.parser.nodes.JMethodInvocation;
import cin.jats.engine.parser.nodes.JModifierList;
import cin.jats.engine.parser.nodes.JName;
import cin.jats.engine.parser.nodes.JNameList;
import cin.jats.engine.parser.nodes.JPackageDeclaration;
import cin.jats.engine.parser.nodes.JParameterList;
import cin.jats.engine.parser.nodes.JResultStatement;
import cin.jats.engine.parser.nodes.JStatementExpression;
import cin.jats.engine.parser.nodes.JStatementList;
import cin.jats.engine.parser.nodes.JTernaryExpression;
import cin.jats.engine.parser.nodes.JType;
import cin.jats.engine.parser.nodes.JUnaryExpression;
import cin.jats.engine.parser.nodes.JVariableDeclarator;
import cin.jats.engine.parser.nodes.TypeBody;
import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.TransformationState;

/**
 * This visitor performs the transformation engine recursive job. <br>
 * All the sons of a node are visited to apply eventual transformations on them. <br>
 * Some assertions are made on the outputs to check consistency in multi-input
 * nodes.
 * 
 */
public class TransformationVisitor extends AbstractVisitor {

	/**
	 * Every visit delegates each child to this shared engine instance, so all rewrites in one pass
	 * go through the same engine and its rules.
	 */
	private JatsEngine engine = JatsEngine.getInstance();

	/**
	 * Transform the sons (the array name and the indexers) of the given
	 * {@link JArrayAccess}. <br>
	 * Some assertions are made on the outputs to check consistency.
	 * 
	 * @param node
	 *            the {@link JArrayAccess} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son nodes
	 * @return the transformed {@link JArrayAccess}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(JArrayAccess node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		TransformationState state = (TransformationState) data;
		// Only source nodes have their children rewritten. Any other node is returned exactly as
		// it was passed in.
		if (node.isASourceNode()) {
			INode arrayName = node.getArrayName();
			if (arrayName != null) {
				try {
					// Here any non-null output is accepted as the array name, because the array
					// name is held as a plain INode.
					INode outputNode = engine.apply(arrayName, state);
					if (outputNode != null) {
						node.setArrayName(outputNode);
					}
				} catch (NodesNotMatchedException e) {
					// if arrayName not match nothing to do
				}
			}
			// The indexers are replaced one by one at their own index, so the size read before the
			// loop stays valid for every pass.
			if (node.getIndexers() != null) {
				int size = node.getIndexers().size();
				for (int i = 0; i < size; i++) {
					JExpression indexer = node.getIndexers().getExpressionAt(i);
					if (indexer != null) {
						try {
							INode outputNode = engine.apply(indexer, state);
							// An output that is not a JExpression is ignored, and the original
							// indexer stays in place.
							if (outputNode instanceof JExpression) {
								node.getIndexers().setExpressionAt(
										(JExpression) outputNode, i);
							}
						} catch (NodesNotMatchedException e) {
							// if indexer not match nothing to do
						}
					}
				}
			}
		}
		return node;
	}

	/**
	 * Transform the sons (left and right operands) of the given
	 * {@link JBinaryExpression}. <br>
	 * Some assertions are made on the outputs to check consistency.
	 * 
	 * @param node
	 *            the {@link JBinaryExpression} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son nodes
	 * @return the transformed {@link JBinaryExpression}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(JBinaryExpression node, Object data)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		if (node.isASourceNode()) {
			JExpression leftOperand = node.getLeftHandOperand();
			if (leftOperand != null) {
				try {
					// Each operand is handled on its own. If the left operand does not match, the
					// right one is still transformed.
					INode outputNode = engine.apply(leftOperand, state);
					if (outputNode instanceof JExpression) {
						node.setLeftHandOperand((JExpression) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}
			JExpression rightOperand = node.getRightHandOperand();
			if (rightOperand != null) {
				try {
					INode outputNode = engine.apply(rightOperand, state);
					if (outputNode instanceof JExpression) {
						node.setRightHandOperand((JExpression) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}
		}
		return node;
	}

	/**
	 * Transform the son (the statements) of the given {@link JBlock}. <br>
	 * Some assertions are made on the outputs to check consistency.
	 * 
	 * @param node
	 *            the {@link JBlock} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son node
	 * @return the transformed {@link JBlock}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(JBlock node, Object data)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		if (node.isASourceNode()) {
			if (node.getStatements() != null) {
				try {
					INode outputNode = null;
					// The whole statement list is handed to the engine as one node, which reaches
					// the JStatementList visit below.
					outputNode = engine.apply(node.getStatements(), state);
					if (outputNode != null) {
						// The cast assumes that a non-null result for a statement list is always a
						// JStatementList.
						node.setStatements((JStatementList) outputNode);
					}
				} catch (NodesNotMatchedException e) {
					// statement not matched -> do nothing
				}
			}
		}
		return node;
	}

	/**
	 * Transform the sons (modifiers, name, superClass, interfaces and body) of
	 * the given {@link JClassDeclaration}. <br>
	 * Some assertions are made on the outputs to check consistency.
	 * 
	 * @param node
	 *            the {@link JClassDeclaration} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son nodes
	 * @return the transformed {@link JClassDeclaration}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(JClassDeclaration node, Object data)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		if (node.isASourceNode()) {
			JModifierList modifiers = node.getModifiers();
			if (modifiers != null) {
				try {
					// Each child is tried independently, in declaration order. A
					// NodesNotMatchedException on one child leaves that child untouched and moves
					// on to the next.
					INode outputNode = engine.apply(modifiers, state);
					if (outputNode instanceof JModifierList) {
						node.setModifiers((JModifierList) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}

			JIdentifier name = node.getName();
			if (name != null) {
				try {
					INode outputNode = engine.apply(name, state);
					if (outputNode != null) {
						// Identifier outputs can come back wrapped, so they are unwrapped instead
						// of type-checked. Any non-null output is passed to unwrapIdentifier.
						node.setName(JIdentifier.unwrapIdentifier(outputNode));
					}
				} catch (NodesNotMatchedException e) {
				}
			}

			JName superClass = node.getSuperClass();
			if (superClass != null) {
				try {
					INode outputNode = engine.apply(superClass, state);
					// Outputs of the wrong node type are dropped without error, and the previous
					// child remains.
					if (outputNode instanceof JName) {
						node.setSuperClass((JName) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}

			JNameList interfaces = node.getInterfaces();
			if (interfaces != null) {
				try {
					INode outputNode = engine.apply(interfaces, state);
					if (outputNode instanceof JNameList) {
						node.setInterfaces((JNameList) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}

			TypeBody body = node.getBody();
			if (body != null) {
				try {
					INode outputNode = engine.apply(body, state);
					if (outputNode instanceof TypeBody) {
						node.setBody((TypeBody) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}
		}
		return node;
	}

	/**
	 * Transform the sons (modifiers, identifier, parameters, exceptions and
	 * body) of the given {@link JConstructorDeclaration}. <br>
	 * Some assertions are made on the outputs to check consistency.
	 * 
	 * @param node
	 *            the {@link JConstructorDeclaration} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son nodes
	 * @return the transformed {@link JConstructorDeclaration}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(JConstructorDeclaration node, Object data)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		if (node.isASourceNode()) {
			JModifierList modifiers = node.getModifiers();
			if (modifiers != null) {
				try {
					INode outputNode = engine.apply(modifiers, state);
					if (outputNode instanceof JModifierList) {
						node.setModifiers((JModifierList) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}

			JIdentifier identifier = node.getName();
			if (identifier != null) {
				try {
					INode outputNode = engine.apply(identifier, state);
					if (outputNode != null) {
						node.setName(JIdentifier.unwrapIdentifier(outputNode));
					}
				} catch (NodesNotMatchedException e) {
				}
			}

			JParameterList parameters = node.getParameters();
			if (parameters != null) {
				try {
					INode outputNode = engine.apply(parameters, state);
					if (outputNode instanceof JParameterList) {
						node.setParameters((JParameterList) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}

			JNameList exceptions = node.getExceptions();
			if (exceptions != null) {
				try {
					INode outputNode = engine.apply(exceptions, state);
					if (outputNode instanceof JNameList) {
						node.setExceptions((JNameList) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}

			JBlock body = node.getBody();
			if (body != null) {
				try {
					INode outputNode = engine.apply(body, state);
					if (outputNode instanceof JBlock) {
						node.setBody((JBlock) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}
		}
		return node;
	}

	/**
	 * Transform the sons (all the constructor declarations) of the given
	 * {@link JConstructorDeclarationSet}. <br>
	 * Some assertions are made on the outputs to check consistency.
	 * 
	 * @param node
	 *            the {@link JConstructorDeclarationSet} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son nodes
	 * @return the transformed {@link JConstructorDeclarationSet}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(JConstructorDeclarationSet node, Object data)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		if (node.isASourceNode()) {
			// Elements are replaced in place by index, so the count read before the loop holds for
			// the whole loop.
			int size = node.size();
			for (int i = 0; i < size; ++i) {
				INode constructorDeclaration = node.elementAt(i);
				if (constructorDeclaration != null) {
					try {
						INode outputNode = engine.apply(constructorDeclaration,
								state);
						// Only a JConstructorDeclaration may replace an element. Any other output
						// leaves the old declaration in the set.
						if (outputNode instanceof JConstructorDeclaration) {
							node.setElementAt(
									(JConstructorDeclaration) outputNode, i);
						}
					} catch (NodesNotMatchedException e) {
						// if constructorDeclaration not match nothing to do
					}
				}
			}
		}
		return node;
	}

	/**
	 * Transform the sons (all the expressions) of the given
	 * {@link JExpressionList}. <br>
	 * Some assertions are made on the outputs to check consistency.
	 * 
	 * @param node
	 *            the {@link JExpressionList} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son nodes
	 * @return the transformed {@link JExpressionList}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(JExpressionList node, Object data)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		if (node.isASourceNode()) {
			int size = node.size();
			for (int i = 0; i < size; ++i) {
				JExpression expression = node.getExpressionAt(i);
				if (expression != null) {
					try {
						INode outputNode = engine.apply(expression, state);
						if (outputNode instanceof JExpression) {
							node.setExpressionAt((JExpression) outputNode, i);
						}
					} catch (NodesNotMatchedException e) {
						// if expression not match nothing to do
					}
				}
			}
		}
		return node;
	}

	/**
	 * Transform the sons (referencedObject and fieldName) of the given
	 * {@link JFieldAccess}. <br>
	 * Some assertions are made on the outputs to check consistency.
	 * 
	 * @param node
	 *            the {@link JFieldAccess} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son nodes
	 * @return the transformed {@link JFieldAccess}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(JFieldAccess node, Object data)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		if (node.isASourceNode()) {
			INode referencedObject = node.getReferencedObject();
			if (referencedObject != null) {
				try {
					// The referenced object is any INode, so every non-null output is accepted.
					INode outputNode = engine.apply(referencedObject, state);
					if (outputNode != null) {
						node.setReferencedObject(outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}
			JIdentifier fieldName = node.getFieldName();
			if (fieldName != null) {
				try {
					INode outputNode = engine.apply(fieldName, state);
					if (outputNode instanceof JIdentifier) {
						node.setFieldName((JIdentifier) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}
		}
		return node;
	}

	/**
	 * Transform the sons (modifiers, type, declarators) of the given
	 * {@link JFieldDeclaration}. <br>
	 * Some assertions are made on the outputs to check consistency.
	 * 
	 * @param node
	 *            the {@link JFieldDeclaration} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son nodes
	 * @return the transformed {@link JFieldDeclaration}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(JFieldDeclaration node, Object data)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		if (node.isASourceNode()) {
			JModifierList modifiers = node.getModifiers();
			if (modifiers != null) {
				try {
					INode outputNode = engine.apply(modifiers, state);
					if (outputNode instanceof JModifierList) {
						node.setModifiers((JModifierList) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}

			JType type = node.getType();
			if (type != null) {
				try {
					INode outputNode = engine.apply(type, state);
					// Unlike the other type children, the output here is passed to unwrapType with
					// no null check first.
					node.setType(JType.unwrapType(outputNode));
				} catch (NodesNotMatchedException e) {
				}
			}

			int size = node.size();

			// Each declarator is unwrapped and written back at its own index, so a rule cannot add
			// or remove declarators here.
			for (int i = 0; i < size; ++i) {
				JVariableDeclarator declarator = node
						.getVariableDeclaratorAt(i);
				if (declarator != null) {
					try {
						INode outputNode = engine.apply(declarator,
								state);
						if (outputNode != null)
							node.setVariableDeclaratorAt(JVariableDeclarator
									.unwrapVariableDeclarator(outputNode), i);
					} catch (NodesNotMatchedException e) {
						// if son not match nothing to do
					}
				}
			}
		}
		return node;
	}

	/**
	 * Transform the sons (all the field declarations) of the given
	 * {@link JFieldDeclarationSet}. <br>
	 * Some assertions are made on the outputs to check consistency.
	 * 
	 * @param node
	 *            the {@link JFieldDeclarationSet} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son nodes
	 * @return the transformed {@link JFieldDeclarationSet}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(JFieldDeclarationSet node, Object data)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		if (node.isASourceNode()) {
			int size = node.size();
			for (int i = 0; i < size; ++i) {
				INode fieldDeclaration = node.elementAt(i);
				if (fieldDeclaration != null) {
					try {
						INode outputNode = engine.apply(fieldDeclaration, state);
						// Only a JFieldDeclaration may replace an element of the set.
						if (outputNode instanceof JFieldDeclaration) {
							node.setElementAt((JFieldDeclaration) outputNode, i);
						}
					} catch (NodesNotMatchedException e) {
						// if fieldDeclaration not match nothing to do
					}
				}
			}
		}
		return node;
	}

	/**
	 * Transform the sons (modifiers, type and identifier) of the given
	 * {@link JFormalParameter}. <br>
	 * Some assertions are made on the outputs to check consistency.
	 * 
	 * @param node
	 *            the {@link JFormalParameter} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son nodes
	 * @return the transformed {@link JFormalParameter}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(JFormalParameter node, Object data)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		if (node.isASourceNode()) {
			JModifierList modifiers = node.getModifiers();
			if (modifiers != null) {
				try {
					INode outputNode = engine.apply(modifiers, state);
					if (outputNode instanceof JModifierList) {
						node.setModifiers((JModifierList) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}

			JType type = node.getType();
			if (type != null) {
				try {
					INode outputNode = engine.apply(type, state);
					// Here the type must already be a JType. Unlike the local variable case, it is
					// not unwrapped.
					if (outputNode instanceof JType) {
						node.setType((JType) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}

			JIdentifier identifier = node.getIdentifier();
			if (identifier != null) {
				try {
					INode outputNode = engine.apply(identifier, state);
					if (outputNode != null) {
						node.setIdentifier(JIdentifier
								.unwrapIdentifier(outputNode));
					}
				} catch (NodesNotMatchedException e) {
				}
			}
		}
		return node;
	}

	/**
	 * Transform the sons (packageName and className) of the given
	 * {@link JImportDeclaration}. <br>
	 * Some assertions are made on the outputs to check consistency.
	 * 
	 * @param node
	 *            the {@link JImportDeclaration} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son node
	 * @return the transformed {@link JImportDeclaration}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(JImportDeclaration node, Object data)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		if (node.isASourceNode()) {
			JName packageName = node.getPackageName();
			if (packageName != null) {
				try {
					INode outputNode = engine.apply(packageName, state);
					if (outputNode != null) {
						// A package name result is unwrapped to a JName, so a wrapped output is
						// still accepted.
						node.setPackageName(JName.unwrapName(outputNode));
					}
				} catch (NodesNotMatchedException e) {
				}
			}
			JIdentifier className = node.getClassName();
			if (className != null) {
				try {
					INode outputNode = engine.apply(className, state);
					if (outputNode != null) {
						node.setClassName(JIdentifier
								.unwrapIdentifier(outputNode));

					}
				} catch (NodesNotMatchedException e) {
				}
			}
		}
		return node;
	}

	/**
	 * Transform the sons (all the import declarations) of the given
	 * {@link JImportDeclarationSet}. <br>
	 * Some assertions are made on the outputs to check consistency.
	 * 
	 * @param node
	 *            the {@link JImportDeclarationSet} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son nodes
	 * @return the transformed {@link JImportDeclarationSet}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(JImportDeclarationSet node, Object data)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		if (node.isASourceNode()) {
			int size = node.size();
			for (int i = 0; i < size; ++i) {
				INode importDeclaration = node.elementAt(i);
				if (importDeclaration != null) {
					try {
						INode outputNode = engine.apply(importDeclaration, state);
						if (outputNode instanceof JImportDeclaration) {
							node.setElementAt(
									(JImportDeclaration) outputNode, i);
						}
					} catch (NodesNotMatchedException e) {
						// if importDeclaration not match nothing to do
					}
				}
			}
		}
		return node;
	}

	/**
	 * Transform the sons (operand and type) of the given
	 * {@link InstanceOfExpression}. <br>
	 * Some assertions are made on the outputs to check consistency.
	 * 
	 * @param node
	 *            the {@link InstanceOfExpression} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son nodes
	 * @return the transformed {@link InstanceOfExpression}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(InstanceOfExpression node, Object data)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		if (node.isASourceNode()) {
			INode operand = node.getOperand();
			if (operand != null) {
				try {
					INode outputNode = engine.apply(operand, state);
					// The operand is read as an INode, but only a JExpression output is stored
					// back.
					if (outputNode instanceof JExpression) {
						node.setOperand((JExpression) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}
			JType type = node.getType();
			if (type != null) {
				try {
					INode outputNode = engine.apply(type, state);
					if (outputNode != null) {
						// The type output is unwrapped to a JType before it is stored.
						node.setType(JType.unwrapType(outputNode));
					}
				} catch (NodesNotMatchedException e) {
				}
			}
		}
		return node;
	}

	/**
	 * Transform the sons (modifiers, name, interfaces and body) of the given
	 * {@link JInterfaceDeclaration}. <br>
	 * Some assertions are made on the outputs to check consistency.
	 * 
	 * @param node
	 *            the {@link JInterfaceDeclaration} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son nodes
	 * @return the transformed {@link JInterfaceDeclaration}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(JInterfaceDeclaration node, Object data)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		if (node.isASourceNode()) {
			JModifierList modifiers = node.getModifiers();
			if (modifiers != null) {
				try {
					INode outputNode = engine.apply(modifiers, state);
					if (outputNode instanceof JModifierList) {
						node.setModifiers((JModifierList) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}

			JIdentifier name = node.getName();
			if (name != null) {
				try {
					INode outputNode = engine.apply(name, state);
					if (outputNode != null) {
						node.setName(JIdentifier.unwrapIdentifier(outputNode));
					}
				} catch (NodesNotMatchedException e) {
				}
			}

			JNameList interfaces = node.getInterfaces();
			if (interfaces != null) {
				try {
					INode outputNode = engine.apply(interfaces, state);
					if (outputNode instanceof JNameList) {
						node.setInterfaces((JNameList) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}

			TypeBody body = node.getBody();
			if (body != null) {
				try {
					INode outputNode = engine.apply(body, state);
					if (outputNode instanceof TypeBody) {
						node.setBody((TypeBody) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}

		}
		return node;
	}

	/**
	 * Transform the sons (modifiers, type and declarators) of the given
	 * {@link JLocalVariableDeclaration}. <br>
	 * Some assertions are made on the outputs to check consistency.
	 * 
	 * @param node
	 *            the {@link JLocalVariableDeclaration} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son nodes
	 * @return the transformed {@link JLocalVariableDeclaration}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(JLocalVariableDeclaration node, Object data)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		if (node.isASourceNode()) {
			JModifierList modifiers = node.getModifiers();
			if (modifiers != null) {
				try {
					INode outputNode = engine.apply(modifiers, state);
					if (outputNode instanceof JModifierList) {
						node.setModifiers((JModifierList) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}

			JType type = node.getType();
			if (type != null) {
				try {
					INode outputNode = engine.apply(type, state);
					// A null output keeps the existing type. Anything else is unwrapped to a
					// JType.
					if (outputNode != null) {
						node.setType(JType.unwrapType(outputNode));
					}
				} catch (NodesNotMatchedException e) {
				}
			}

			int size = node.size();
			for (int i = 0; i < size; ++i) {
				JVariableDeclarator declarator = node
						.getVariableDeclaratorAt(i);
				if (declarator != null) {
					try {
						INode outputNode = engine.apply(declarator,
								state);
						// A null output keeps the original declarator at index i.
						if (outputNode != null)
							node.setVariableDeclaratorAt(JVariableDeclarator
									.unwrapVariableDeclarator(outputNode), i);
					} catch (NodesNotMatchedException e) {
						// if son not match nothing to do
					}
				}
			}
		}
		return node;
	}

	/**
	 * Transform the sons (modifiers, resultType, name, parameters, exceptions
	 * and body) of the given {@link JMethodDeclaration}. <br>
	 * Some assertions are made on the outputs to check consistency.
	 * 
	 * @param node
	 *            the {@link JMethodDeclaration} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son nodes
	 * @return the transformed {@link JMethodDeclaration}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(JMethodDeclaration node, Object data)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		if (node.isASourceNode()) {
			JModifierList modifiers = node.getModifiers();
			if (modifiers != null) {
				try {
					INode outputNode = engine.apply(modifiers, state);
					if (outputNode instanceof JModifierList) {
						node.setModifiers((JModifierList) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}

			JType resultType = node.getResultType();
			if (resultType != null) {
				try {
					INode outputNode = engine.apply(resultType, state);
					// Only a JType is accepted as the result type, with no unwrapping.
					if (outputNode instanceof JType) {
						node.setResultType((JType) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}

			JName name = node.getName();
			if (name != null) {
				try {
					INode outputNode = engine.apply(name, state);
					if (outputNode != null) {
						// The method name is a JName here, whereas constructors use a JIdentifier,
						// so it is unwrapped with unwrapName.
						node.setName(JName.unwrapName(outputNode));
					}
				} catch (NodesNotMatchedException e) {
				}
			}

			JParameterList parameters = node.getParameters();
			if (parameters != null) {
				try {
					INode outputNode = engine.apply(parameters, state);
					if (outputNode instanceof JParameterList) {
						node.setParameters((JParameterList) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}

			JNameList exceptions = node.getExceptions();
			if (exceptions != null) {
				try {
					INode outputNode = engine.apply(exceptions, state);
					if (outputNode instanceof JNameList) {
						node.setExceptions((JNameList) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}

			JBlock body = node.getBody();
			if (body != null) {
				try {
					INode outputNode = engine.apply(body, state);
					if (outputNode instanceof JBlock) {
						node.setBody((JBlock) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}
		}
		return node;
	}

	/**
	 * Transform the sons (all the method declarations) of the given
	 * {@link JMethodDeclarationSet}. <br>
	 * Some assertions are made on the outputs to check consistency.
	 * 
	 * @param node
	 *            the {@link JMethodDeclarationSet} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son nodes
	 * @return the transformed {@link JMethodDeclarationSet}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(JMethodDeclarationSet node, Object data)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		if (node.isASourceNode()) {
			int size = node.size();
			for (int i = 0; i < size; ++i) {
				INode methodDeclaration = node.elementAt(i);
				if (methodDeclaration != null) {
					try {
						INode outputNode = engine.apply(methodDeclaration, state);
						if (outputNode instanceof JMethodDeclaration) {
							node.setElementAt((JMethodDeclaration) outputNode, i);
						}
					} catch (NodesNotMatchedException e) {
						// if methodDeclaration not match nothing to do
					}
				}
			}
		}
		return node;
	}

	/**
	 * Transform the sons (referencedObject, methodName and argumentList) of the
	 * given {@link JMethodInvocation}. <br>
	 * Some assertions are made on the outputs to check consistency.
	 * 
	 * @param node
	 *            the {@link JMethodInvocation} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son nodes
	 * @return the transformed {@link JMethodInvocation}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(JMethodInvocation node, Object data)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		if (node.isASourceNode()) {
			INode referencedObject = node.getReferencedObject();
			if (referencedObject != null) {
				try {
					INode outputNode = engine.apply(referencedObject, state);
					// The referenced object is stored as any non-null INode, with no type check.
					if (outputNode != null) {
						node.setReferencedObject(outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}

			JName methodName = node.getMethodName();
			if (methodName != null) {
				try {
					INode outputNode = engine.apply(methodName, state);
					if (outputNode != null) {
						// The method name output is unwrapped to a JName.
						node.setMethodName(JName.unwrapName(outputNode));
					}
				} catch (NodesNotMatchedException e) {
				}
			}

			JExpressionList argumentList = node.getArgumentList();
			if (argumentList != null) {
				try {
					INode outputNode = engine.apply(argumentList, state);
					// Arguments are replaced as a whole list. The per-argument rewriting happens
					// in the JExpressionList visit.
					if (outputNode instanceof JExpressionList) {
						node.setArgumentList((JExpressionList) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}
		}
		return node;
	}

	/**
	 * Transform the sons (all the identifiers) of the given {@link JName}. <br>
	 * Some assertions are made on the outputs to check consistency.
	 * 
	 * @param node
	 *            the {@link JName} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son nodes
	 * @return the transformed {@link JName}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(JName node, Object data)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		if (node.isASourceNode()) {
			int size = node.size();
			for (int i = 0; i < size; ++i) {
				// Each identifier of a qualified name is rewritten at its own position, so the
				// number of parts never changes.
				JIdentifier identifier = node.getIdentifierAt(i);
				INode outputNode = null;
				if (identifier != null) {
					try {
						outputNode = engine.apply(identifier, state);
						if (outputNode != null) {
							node.setIdentifierAt(JIdentifier
									.unwrapIdentifier(outputNode), i);
						}
					} catch (NodesNotMatchedException e) {
					}
				}
			}
		}
		return node;
	}

	/**
	 * Transform the sons (all the {@link JName}) of the given
	 * {@link JNameList}. <br>
	 * Some assertions are made on the outputs to check consistency.
	 * 
	 * @param node
	 *            the {@link JNameList} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son nodes
	 * @return the transformed {@link JNameList}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(JNameList node, Object data)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		if (node.isASourceNode()) {
			int size = node.size();
			JNameList names = null;
			for (int i = 0; i < size; ++i) {
				INode name = node.elementAt(i);
				INode outputNode = null;
				if (name != null) {
					try {
						outputNode = engine.apply(name, state);
						if (outputNode != null) {
							// When a name expands to a list of more than one name, its first
							// element is stored at position i and the others are inserted after
							// it; i and size step over them, so they are not transformed again.
							if (outputNode instanceof JNameList
									&& ((JNameList) outputNode).size() > 1) {
								names = (JNameList) outputNode;
								node.setElementAt(names.elementAt(0), i);
								node.getNames().insertNodeListAt(
										names.getNames().subSequence(1, names.size()), i + 1);
								i += names.size() - 1;
								size += names.size() - 1;
							} else {
								// A single result, or a list of at most one name, is unwrapped to
								// a JName before being stored at the same index.
								node.setElementAt(JName
										.unwrapName(outputNode), i);
							}
						}
					} catch (NodesNotMatchedException e) {
						// if name not match nothing to do
					}
				}
			}
		}
		return node;
	}

	/**
	 * Transform the son (the name) of the given {@link JPackageDeclaration}. <br>
	 * Some assertions are made on the output to check consistency.
	 * 
	 * @param node
	 *            the {@link JPackageDeclaration} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son node
	 * @return the transformed {@link JPackageDeclaration}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(JPackageDeclaration node, Object data)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		if (node.isASourceNode()) {
			JName name = node.getName();
			if (name != null) {
				try {
					INode outputNode = engine.apply(name, state);
					// Only a JName output replaces the package name. It is not unwrapped.
					if (outputNode instanceof JName) {
						node.setName((JName) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}
		}
		return node;
	}

	/**
	 * Transform the sons (all the parameters) of the given
	 * {@link JParameterList}. <br>
	 * Some assertions are made on the outputs to check consistency.
	 * 
	 * @param node
	 *            the {@link JParameterList} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son nodes
	 * @return the transformed {@link JParameterList}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(JParameterList node, Object data)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		if (node.isASourceNode()) {
			int size = node.size();
			for (int i = 0; i < size; ++i) {
				INode parameter = node.elementAt(i);
				INode outputNode = null;
				if (parameter != null) {
					try {
						outputNode = engine.apply(parameter, state);
						// Only a JFormalParameter output replaces the parameter at index i.
						if (outputNode instanceof JFormalParameter)
							node.setElementAt(outputNode, i);
					} catch (NodesNotMatchedException e) {
						// if parameter not match nothing to do
					}
				}
			}
		}
		return node;
	}

	/**
	 * Transform the son (the expression) of the given
	 * {@link JResultStatement}. Is always made a {@link JResultStatement}. <br>
	 * Some assertions are made on the output to check consistency.
	 * 
	 * @param node
	 *            the {@link JResultStatement} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son node
	 * @return the transformed {@link JResultStatement}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(JResultStatement node, Object data)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		if (node.isASourceNode()) {
			JExpression expression = node.getExpression();
			if (expression != null) {
				try {
					INode outputNode = engine.apply(expression, state);
					// A non-expression output is ignored, so the node stays a JResultStatement
					// with its old expression.
					if (outputNode instanceof JExpression) {
						node.setExpression((JExpression) outputNode);
					}
				} catch (NodesNotMatchedException e) {
					// if expression not match nothing to do
				}
			}
		}
		return node;
	}

	/**
	 * Transform the sons (the operands) of the given
	 * {@link JTernaryExpression}. <br>
	 * Some assertions are made on the outputs to check consistency.
	 * 
	 * @param node
	 *            the {@link JTernaryExpression} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son nodes
	 * @return the transformed {@link JTernaryExpression}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(JTernaryExpression node, Object data)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		if (node.isASourceNode()) {
			// The three operands are visited in order, first, second, third, and each one is
			// replaced independently.
			JExpression operand = node.getFirstOperand();
			if (operand != null) {
				try {
					INode outputNode = engine.apply(operand, state);
					if (outputNode instanceof JExpression) {
						node.setFirstOperand((JExpression) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}
			operand = node.getSecondOperand();
			if (operand != null) {
				try {
					INode outputNode = engine.apply(operand, state);
					if (outputNode instanceof JExpression) {
						node.setSecondOperand((JExpression) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}
			operand = node.getThirdOperand();
			if (operand != null) {
				try {
					INode outputNode = engine.apply(operand, state);
					if (outputNode instanceof JExpression) {
						node.setThirdOperand((JExpression) outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}
		}
		return node;
	}

	/**
	 * Transform the son (the expression) of the given
	 * {@link JStatementExpression}. <br>
	 * Some assertions are made on the output to check consistency.
	 * 
	 * @param node
	 *            the {@link JStatementExpression} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son node
	 * @return the transformed {@link JStatementExpression}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(JStatementExpression node, Object data)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		if (node.isASourceNode()) {
			JExpression expression = node.getExpression();
			if (expression != null) {
				try {
					INode outputNode = engine.apply(expression, state);
					if (outputNode instanceof JExpression) {
						// Only a JExpression output is stored, so the statement keeps a valid
						// expression.
						node.setExpression((JExpression) outputNode);
					}
				} catch (NodesNotMatchedException e) {
					// if expression is not matched -> do nothing
				}
			}
		}
		return node;
	}

	/**
	 * Transform the son (the operand) of the given
	 * {@link JUnaryExpression}. <br>
	 * Some assertions are made on the output to check consistency.
	 * 
	 * @param node
	 *            the {@link JUnaryExpression} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son node
	 * @return the transformed {@link JUnaryExpression}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(JUnaryExpression node, Object data)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		if (node.isASourceNode()) {
			JExpression operand = node.getOperand();
			if (operand != null) {
				try {
					INode outputNode = engine.apply(operand, state);
					if (outputNode instanceof JExpression) {
						// A non-expression output leaves the original operand in place.
						node.setOperand((JExpression) outputNode);
					}
				} catch (NodesNotMatchedException e) {
					// if operand is not matched -> do nothing
				}
			}
		}
		return node;
	}

	/**
	 * Transform the sons (identifier and initializer) of the given
	 * {@link JVariableDeclarator}. <br>
	 * Some assertions are made on the outputs to check consistency.
	 * 
	 * @param node
	 *            the {@link JVariableDeclarator} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son nodes
	 * @return the transformed {@link JVariableDeclarator}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(JVariableDeclarator node, Object data)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		if (node.isASourceNode()) {
			JIdentifier identifier = node.getIdentifier();
			if (identifier != null) {
				try {
					INode outputNode = engine.apply(identifier, state);
					if (outputNode != null) {
						node.setIdentifier(JIdentifier
								.unwrapIdentifier(outputNode));
					}
				} catch (NodesNotMatchedException e) {
				}
			}

			INode initializer = node.getInitializer();
			if (initializer != null) {
				try {
					INode outputNode = engine.apply(initializer, state);
					// The initializer is stored as any non-null INode, so an array initializer or
					// an expression are both accepted.
					if (outputNode != null) {
						node.setInitializer(outputNode);
					}
				} catch (NodesNotMatchedException e) {
				}
			}
		}
		return node;
	}

	/**
	 * Transform the sons (all the statements) of the given
	 * {@link JStatementList}. Unmatched statements are kept as they are. <br>
	 * Some assertions are made on the output to check consistency.
	 * 
	 * @param node
	 *            the {@link JStatementList} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son nodes
	 * @return the transformed {@link JStatementList}
	 * @throws IllegalArgumentException
	 * @throws InconsistentNodeException
	 * @throws ExecutionException
	 */
	public Object visit(JStatementList node, Object data)
			throws IllegalArgumentException, InconsistentNodeException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		// The statements are rebuilt into a fresh list instead of being replaced in place, because
		// an entry can be dropped and positions would otherwise shift during the loop.
		NodeList newStatements = new NodeList();
		if (node.isASourceNode() && !node.isEmpty()) {
			INode outputNode = null;
			// The size is read on every pass, but only newStatements is written inside the loop,
			// so node keeps its length until the loop ends.
			for (int i = 0; i < node.size(); i++) {
				try {
					INode statement = node.elementAt(i);
					outputNode = engine.apply(statement, state);
					// A null output removes the statement from the rebuilt list. A rule that
					// returns several statements as a statement list adds each of them.
					if (outputNode instanceof JStatementList)
						newStatements.addAll(((JStatementList) outputNode).getStatements());
					else if (outputNode != null)
						newStatements.addElement(outputNode);
				} catch (NodesNotMatchedException e) {
					// A statement that matches no rule is copied unchanged into the same position,
					// so the relative order of the surviving statements is preserved.
					newStatements.addElement(node.elementAt(i));
				}
			}
			// The rebuilt list replaces the node's statements only after every statement has been
			// visited.
			node.setStatements(newStatements);
		}
		return node;
	}

	/**
	 * Transform the sons (the expression and the statements) of the given
	 * {@link JIfStatement}. <br>
	 * Some assertions are made on the output to check consistency.
	 * 
	 * @param node
	 *            the {@link JIfStatement} to transform
	 * @param data
	 *            the {@link TransformationState} to pass to the son nodes
	 * @return the transformed {@link JIfStatement}
	 * @throws InconsistentNodeException
	 * @throws IllegalArgumentException
	 * @throws ExecutionException
	 */
	public Object visit(JIfStatement node, Object data)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		TransformationState state = (TransformationState) data;
		if (node.isASourceNode()) {
			JExpression expression = node.getExpression();
			if (expression != null) {
				try {
					INode outputNode = engine.apply(expression, state);
					if (outputNode instanceof JExpression) {
						node.setExpression((JExpression) outputNode);
					}
				} catch (NodesNotMatchedException e) {
					// if expression is not matched -> do nothing
				}
			}
			INode statement = node.getIfStatement();
			if (statement != null) {
				try {
					INode outputNode = engine.apply(statement, state);
					// Since outputNode is declared as an INode, this check only rules out null, so
					// any node may become the then-branch.
					if (outputNode instanceof INode) {
						node.setIfStatement(outputNode);
					}
				} catch (NodesNotMatchedException e) {
					// if statement is not matched -> do nothing
				}
			}
			statement = node.getElseStatement();
			if (statement != null) {
				try {
					INode outputNode = engine.apply(statement, state);
					if (outputNode instanceof INode) {
						// Any non-null output becomes the else branch, just as for the
						// then-branch.
						node.setElseStatement(outputNode);
					}
				} catch (NodesNotMatchedException e) {
					// if statement is not matched -> do nothing
				}
			}
		}
		return node;
	}
	
}

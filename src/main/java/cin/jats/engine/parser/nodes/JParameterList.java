/*
 * Keeps the formal parameters in an ordered NodeList and implements equality, visiting, matching
 * and processing over them. Source lists compare and match element by element; other lists use
 * compareJaTSNode and the executable hooks. Visiting runs from the last parameter to the first,
 * unlike the first-to-last name lists. Processing swaps each executable parameter for its result,
 * which must already be a JFormalParameter.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.JaTSIterator;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * The formal parameters of a method or constructor, in order.
 */
public class JParameterList extends AbstractNode {

	private NodeList parameters;

	public JParameterList() {
		super();
		parameters = new NodeList();
		setTypeIdentifier(15);
	}

	public void add(INode parameter) throws IllegalArgumentException {
		parameters.addElement(parameter);
	}

	public int size() {
		return parameters.size();
	}

	public INode elementAt(int i) {
		return parameters.elementAt(i);
	}

	public void setElementAt(INode parameter, int i) throws IllegalArgumentException {
		parameters.setElementAt(parameter, i);
	}

	public JaTSIterator getIterator() {
		return parameters.getIterator();
	}

	public NodeList getParameters() {
		return parameters;
	}

	public void setParameters(NodeList parameters) {
		this.parameters = parameters;
	}

	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof JParameterList) {
			JParameterList other = (JParameterList) obj;
			if (isASourceNode()) {
				result = AbstractNode.equals(parameters, other.parameters);
			} else {
				result = compareJaTSNode(other);
			}
		}
		return result;
	}

	public Object accept(IVisitor v, Object arg) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Last to first: the printer joins the parameters in pop order.
		if (isASourceNode()) {
			for (int i = parameters.size() - 1; i >= 0; i--) {
				parameters.elementAt(i).accept(v, arg);
			}
		}
		invokeAcceptOnExecutableDeclaration(v, arg);
		return v.visit(this, arg);
	}

	public void match(INode arg, ResultSet resultSet) throws IllegalArgumentException,
			InconsistentNodeException, NodesNotMatchedException {
		if (arg == null) {
			throw new NodesNotMatchedException(" Node received is null ", this, arg);
		}
		if (!(arg instanceof JParameterList)) {
			throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
		}
		if (!matchesAsAVariable(arg, resultSet, 0)) {
			// A variable pattern is handled by matchesAsAVariable first; otherwise element-wise
			// matching is left to NodeList.match.
			parameters.match(((JParameterList) arg).parameters, resultSet);
		}
	}

	public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
			IllegalArgumentException {
		Object result = this;
		// An executable list is replaced as a whole; otherwise parameters are processed in index
		// order and replaced in place.
		if (isExecutable()) {
			result = processExecutableNode(arg);
		} else {
			for (int i = 0; i < parameters.size(); i++) {
				INode n = parameters.elementAt(i);
				Object res = processNode(n, arg);
				if (n.isExecutable()) {
					// Unlike names, parameters get no unwrapping: any result that is not already a
					// JFormalParameter fails with ExecutionException for this list.
					if (!(res instanceof JFormalParameter)) {
						throw new ExecutionException(this);
					}
					setElementAt((JFormalParameter) res, i);
				}
			}
		}
		return result;
	}
}

/*
 * Models a synchronized statement as a lock expression plus a block, and takes it through the
 * three passes every node here supports: accept walks the children for a visitor, match compares
 * this pattern node with a source node and records bindings in a ResultSet, and process rewrites
 * the tree. In match and process a child this node lacks is skipped, so a pattern with no
 * expression accepts any lock. An executable child is replaced by its processing result, which
 * must keep the child's type.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * "synchronized(expression) block". The pretty printer has no visit for it.
 */
public class JSynchronizedStatement extends JStatement {

	private JExpression expression;

	private JBlock block;

	public JSynchronizedStatement() {
		super();
		expression = null;
		block = null;
		setTypeIdentifier(26);
	}

	public JExpression getExpression() {
		return expression;
	}

	public void setExpression(JExpression expression) {
		this.expression = expression;
	}

	public JBlock getBlock() {
		return block;
	}

	public void setBlock(JBlock block) {
		this.block = block;
	}

	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof JSynchronizedStatement) {
			JSynchronizedStatement other = (JSynchronizedStatement) obj;
			if (isASourceNode()) {
				result = AbstractNode.equals(expression, other.expression)
						&& AbstractNode.equals(block, other.block);
			} else {
				result = compareJaTSNode(other);
			}
		}
		return result;
	}

	public Object accept(IVisitor v, Object arg) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Block, then expression, as JWhileStatement does with its body and condition.
		if (!isExecutable() && !isVariable()) {
			// Children are visited only for an ordinary node; an executable or variable node hands
			// just itself, and any executable declaration, to the visitor.
			if (block != null) {
				block.accept(v, arg);
			}
			if (expression != null) {
				expression.accept(v, arg);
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
		if (!(arg instanceof JSynchronizedStatement)) {
			throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
		}
		// When this pattern is a variable, matchesAsAVariable binds the whole statement and the
		// children are not compared; otherwise each pair of children is matched only when both
		// sides have it.
		if (!matchesAsAVariable(arg, resultSet, 0)) {
			JSynchronizedStatement other = (JSynchronizedStatement) arg;
			if ((expression != null) && (other.expression != null)) {
				expression.match(other.expression, resultSet);
			}
			if ((block != null) && (other.block != null)) {
				block.match(other.block, resultSet);
			}
		}
	}

	public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
			IllegalArgumentException {
		// This node is returned unchanged unless the whole statement is executable, in which case
		// its computed result is returned in its place.
		Object result = this;
		if (isExecutable()) {
			result = processExecutableNode(arg);
		} else {
			if (expression != null) {
				Object res = processNode(expression, arg);
				// Only an executable child is swapped out, and its result must be a JExpression or
				// the statement fails; a plain child is processed in place and kept.
				if (expression.isExecutable()) {
					if (!(res instanceof JExpression)) {
						throw new ExecutionException(this);
					}
					setExpression((JExpression) res);
				}
			}
			if (block != null) {
				Object res = processNode(block, arg);
				if (block.isExecutable()) {
					if (!(res instanceof JBlock)) {
						throw new ExecutionException(this);
					}
					setBlock((JBlock) res);
				}
			}
		}
		return result;
	}
}

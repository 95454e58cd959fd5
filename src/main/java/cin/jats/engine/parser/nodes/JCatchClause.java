/*
 * Holds one catch clause as a formal parameter, a block and a comment string. Equality, matching
 * and processing look only at the parameter and the block, never at the comment. Processing does
 * the parameter first and then the block, and keeps a part's result only when that part is
 * executable.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * One "catch(parameter) block" of a try statement, with the comment written before it.
 */
public class JCatchClause extends AbstractNode {

	private JFormalParameter parameter;

	private JBlock block;

	/**
	 * The constructor leaves this null, and nothing here but getComment reads it.
	 */
	private String comment;

	public JCatchClause() {
		super();
		parameter = null;
		block = null;
	}

	public JFormalParameter getParameter() {
		return parameter;
	}

	public void setParameter(JFormalParameter parameter) {
		this.parameter = parameter;
	}

	public JBlock getBlock() {
		return block;
	}

	public void setBlock(JBlock block) {
		this.block = block;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof JCatchClause) {
			JCatchClause other = (JCatchClause) obj;
			if (isASourceNode()) {
				// The comment is left out, so two clauses with the same parameter and block but
				// different comments are equal.
				result = AbstractNode.equals(parameter, other.parameter)
						&& AbstractNode.equals(block, other.block);
			} else {
				result = compareJaTSNode(other);
			}
		}
		return result;
	}

	public Object accept(IVisitor v, Object arg) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Block, then parameter: the printer pops the parameter first.
		if (isASourceNode()) {
			if (block != null) {
				block.accept(v, arg);
			}
			if (parameter != null) {
				parameter.accept(v, arg);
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
		if (!(arg instanceof JCatchClause)) {
			throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
		}
		if (!matchesAsAVariable(arg, resultSet, 0)) {
			JCatchClause other = (JCatchClause) arg;
			// Each part is compared only when both sides have it, so a missing parameter or block
			// on either side is not a mismatch.
			if ((parameter != null) && (other.parameter != null)) {
				parameter.match(other.parameter, resultSet);
			}
			if ((block != null) && (other.block != null)) {
				block.match(other.block, resultSet);
			}
		}
	}

	public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
			IllegalArgumentException {
		Object result = this;
		if (isExecutable()) {
			result = processExecutableNode(arg);
		} else {
			if (parameter != null) {
				Object res = processNode(parameter, arg);
				if (parameter.isExecutable()) {
					// Results must keep the field types, JFormalParameter and JBlock; a result of
					// any other type ends processing with an ExecutionException.
					if (!(res instanceof JFormalParameter)) {
						throw new ExecutionException(this);
					}
					setParameter((JFormalParameter) res);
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

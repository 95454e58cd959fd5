package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * A block "{ ... }". Its statements are a JStatementList, which does the matching (with its
 * statement-list wildcards) and the processing.
 */
public class JBlock extends JStatement {

	private JStatementList statements;

	/**
	 * A new block starts with an empty statement list, not null.
	 */
	public JBlock() {
		super();
		statements = new JStatementList();
		setTypeIdentifier(19);
	}

	public JStatementList getStatements() {
		return statements;
	}

	public void setStatements(JStatementList statements) {
		this.statements = statements;
	}

	/**
	 * The number of statements in the block.
	 */
	public int size() {
		// A null statement list counts as no statements.
		int size = 0;
		if (statements != null) {
			size = statements.size();
		}
		return size;
	}

	/**
	 * Source blocks are equal when their statements are; JStatementList has no equals of its own,
	 * so the statement NodeLists are compared.
	 */
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof JBlock) {
			JBlock other = (JBlock) obj;
			if (isASourceNode()) {
				result = AbstractNode.equals((statements == null) ? null : statements.getStatements(),
						(other.statements == null) ? null : other.statements.getStatements());
			} else {
				result = compareJaTSNode(other);
			}
		}
		return result;
	}

	public Object accept(IVisitor v, Object arg) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// The list visits its statements last to first; the printer pops them in that order.
		if (isASourceNode() && (statements != null)) {
			statements.accept(v, arg);
		}
		invokeAcceptOnExecutableDeclaration(v, arg);
		return v.visit(this, arg);
	}

	public void match(INode arg, ResultSet resultSet) throws IllegalArgumentException,
			InconsistentNodeException, NodesNotMatchedException {
		if (arg == null) {
			throw new NodesNotMatchedException(" Node received is null ", this, arg);
		}
		if (!(arg instanceof JBlock)) {
			throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
		}
		if (!matchesAsAVariable(arg, resultSet, 0)) {
			JBlock other = (JBlock) arg;
			// A missing list on either side marks a malformed node, not a mismatch. The actual
			// comparison is left to JStatementList.
			if ((statements == null) || (other.statements == null)) {
				throw new InconsistentNodeException(this);
			}
			statements.match(other.statements, resultSet);
		}
	}

	public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
			IllegalArgumentException {
		Object result = this;
		// For a non-executable block, the statement list is processed as a whole. It is replaced
		// only if it is executable, and its result must be a JStatementList.
		if (isExecutable()) {
			result = processExecutableNode(arg);
		} else if (statements != null) {
			Object res = processNode(statements, arg);
			if (statements.isExecutable()) {
				if (!(res instanceof JStatementList)) {
					throw new ExecutionException(this);
				}
				setStatements((JStatementList) res);
			}
		}
		return result;
	}
}

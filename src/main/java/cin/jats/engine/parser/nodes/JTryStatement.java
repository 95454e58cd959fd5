/*
 * Holds a try statement and takes it through the visiting, matching and processing passes.
 * Visiting hands the parts over in reverse, so the printer, which pops them, rebuilds the try
 * block, the catch clauses and the finally block in source order. Matching compares each part only
 * when both nodes have it, with the catch list matched as a whole. Processing keeps this node and
 * replaces any executable part by its result, checking that the result has the part's type. Catch
 * clauses are replaced at their own index, so the list keeps its length and order. The comments
 * kept for "try" and "finally" take part in none of these passes, nor in equals.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * A try statement: the try block, its JCatchClause list in source order and an optional finally
 * block, plus the comments written before "try" and before "finally".
 */
public class JTryStatement extends JStatement {

	private JBlock tryBlock;

	private NodeList catchlist;

	private JBlock finallyBlock;

	private String tryComment;

	private String finallyComment;

	public JTryStatement() {
		super();
		tryBlock = null;
		catchlist = new NodeList();
		finallyBlock = null;
		setTypeIdentifier(26);
	}

	public JBlock getTryBlock() {
		return tryBlock;
	}

	public void setTryBlock(JBlock tryBlock) {
		this.tryBlock = tryBlock;
	}

	public NodeList getCatchlist() {
		return catchlist;
	}

	public void setCatchlist(NodeList catchlist) {
		this.catchlist = catchlist;
	}

	/**
	 * Gives 0 for a null list as well as for an empty one.
	 */
	public int getCatchListSize() {
		int size = 0;
		if (catchlist != null) {
			size = catchlist.size();
		}
		return size;
	}

	/**
	 * The clause is added to the list the constructor created, unless setCatchlist has replaced
	 * that list.
	 */
	public void addCatchClause(JCatchClause catchClause) throws IllegalArgumentException {
		catchlist.addElement(catchClause);
	}

	public JBlock getFinallyBlock() {
		return finallyBlock;
	}

	public void setFinallyBlock(JBlock finallyBlock) {
		this.finallyBlock = finallyBlock;
	}

	public String getTryComment() {
		return tryComment;
	}

	public void setTryComment(String tryComment) {
		this.tryComment = tryComment;
	}

	public String getFinallyComment() {
		return finallyComment;
	}

	public void setFinallyComment(String finallyComment) {
		this.finallyComment = finallyComment;
	}

	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof JTryStatement) {
			JTryStatement other = (JTryStatement) obj;
			if (isASourceNode()) {
				result = AbstractNode.equals(tryBlock, other.tryBlock)
						&& AbstractNode.equals(catchlist, other.catchlist)
						&& AbstractNode.equals(finallyBlock, other.finallyBlock);
			} else {
				result = compareJaTSNode(other);
			}
		}
		return result;
	}

	public Object accept(IVisitor v, Object arg) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Finally, the catch clauses last to first, then the try block: the printer pops the try
		// block first and keeps the catch clauses in pop order.
		if (!isExecutable() && !isVariable()) {
			if (finallyBlock != null) {
				finallyBlock.accept(v, arg);
			}
			if (catchlist != null) {
				// The index runs from size minus one down to zero, so with clauses c0 and c1 the
				// visitor sees c1 and then c0.
				for (int i = catchlist.size() - 1; i >= 0; i--) {
					catchlist.elementAt(i).accept(v, arg);
				}
			}
			if (tryBlock != null) {
				tryBlock.accept(v, arg);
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
		if (!(arg instanceof JTryStatement)) {
			throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
		}
		if (!matchesAsAVariable(arg, resultSet, 0)) {
			JTryStatement other = (JTryStatement) arg;
			// A part missing on either side is skipped, so a pattern with no finally block also
			// matches a try that has one.
			if ((tryBlock != null) && (other.tryBlock != null)) {
				tryBlock.match(other.tryBlock, resultSet);
			}
			// The catch clauses match one to one, in order.
			if ((catchlist != null) && (other.catchlist != null)) {
				catchlist.match(other.catchlist, resultSet);
			}
			if ((finallyBlock != null) && (other.finallyBlock != null)) {
				finallyBlock.match(other.finallyBlock, resultSet);
			}
		}
	}

	public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
			IllegalArgumentException {
		Object result = this;
		if (isExecutable()) {
			result = processExecutableNode(arg);
		} else {
			if (tryBlock != null) {
				Object res = processNode(tryBlock, arg);
				if (tryBlock.isExecutable()) {
					if (!(res instanceof JBlock)) {
						throw new ExecutionException(this);
					}
					setTryBlock((JBlock) res);
				}
			}
			// Each clause is processed in turn. A plain clause is changed in place and keeps its
			// slot; an executable one is overwritten at index i by its JCatchClause result.
			if (catchlist != null) {
				for (int i = 0; i < catchlist.size(); i++) {
					INode n = catchlist.elementAt(i);
					Object res = processNode(n, arg);
					if (n.isExecutable()) {
						if (!(res instanceof JCatchClause)) {
							throw new ExecutionException(this);
						}
						catchlist.setElementAt((JCatchClause) res, i);
					}
				}
			}
			if (finallyBlock != null) {
				Object res = processNode(finallyBlock, arg);
				// A result of any other type, null included, raises ExecutionException for this
				// statement.
				if (finallyBlock.isExecutable()) {
					if (!(res instanceof JBlock)) {
						throw new ExecutionException(this);
					}
					setFinallyBlock((JBlock) res);
				}
			}
		}
		return result;
	}
}

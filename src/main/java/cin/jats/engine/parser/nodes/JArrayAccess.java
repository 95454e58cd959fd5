/*
 * Represents "name[i][j]" as an array-name node plus a JExpressionList of indexers, and gives it
 * equality, visiting, matching and processing. Matching and processing handle the name first and
 * then the indexers. Processing replaces a part with its result only when that part is executable,
 * and throws ExecutionException when the result has the wrong type.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * <P>Internal Representation for ArrayAccess: "name[i][j]"</P>
 * The indexers are a JExpressionList of type ARRAY_INDEXERS.
 */
public class JArrayAccess extends JExpression {

	private INode arrayName;
	private JExpressionList indexers;

	public JArrayAccess() {
		arrayName = null;
		indexers = null;
		// Both constructors set the same type identifier, so either way of building the node gives
		// the same kind.
		setTypeIdentifier(12);
	}

	public JArrayAccess(INode arrayName, JExpressionList indexers) {
		this.arrayName = arrayName;
		this.indexers = indexers;
		setTypeIdentifier(12);
	}

	public INode getArrayName() {
		return arrayName;
	}

	public void setArrayName(INode arrayName) {
		this.arrayName = arrayName;
	}

	public JExpressionList getIndexers() {
		return indexers;
	}

	public void setIndexers(JExpressionList indexers) {
		this.indexers = indexers;
	}

	public boolean equals(Object o) {
		boolean b = false;
		if (o instanceof JArrayAccess) {
			JArrayAccess a = (JArrayAccess) o;
			if (isASourceNode()) {
				b = AbstractNode.equals(this.arrayName, a.arrayName)
						&& AbstractNode.equals(this.indexers, a.indexers);
			} else {
				b = this.compareJaTSNode(a);
			}
		}
		return b;
	}

	public Object accept(IVisitor visitor, Object input) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Indexers, then name: the printer pops the name first.
		if (isASourceNode()) {
			if (indexers != null) {
				indexers.accept(visitor, input);
			}
			if (arrayName != null) {
				arrayName.accept(visitor, input);
			}
		}
		invokeAcceptOnExecutableDeclaration(visitor, input);
		return visitor.visit(this, input);
	}

	public void match(INode e, ResultSet rs) throws IllegalArgumentException,
			InconsistentNodeException, NodesNotMatchedException {
		if (e == null) {
			throw new NodesNotMatchedException(" Node received is null ", this, e);
		}
		if (!(e instanceof JArrayAccess)) {
			throw new NodesNotMatchedException(" Nodes have different types ", this, e);
		}
		// A match as a variable ends the comparison here, so neither the name nor the indexers are
		// compared.
		if (matchesAsAVariable(e, rs, 0)) {
			return;
		}
		JArrayAccess aa = (JArrayAccess) e;
		// A pattern without an array name cannot be compared part by part, so it is reported as an
		// inconsistent node rather than as a mismatch.
		if (getArrayName() == null) {
			throw new InconsistentNodeException(this);
		}
		getArrayName().match(aa.getArrayName(), rs);
		// When this side has no indexers, any indexers on the other side are accepted.
		if (getIndexers() != null) {
			getIndexers().match(aa.getIndexers(), rs);
		}
	}

	public Object process(Object input) throws ExecutionException, InconsistentNodeException,
			IllegalArgumentException {
		Object output = this;
		if (isExecutable()) {
			output = processExecutableNode(input);
		} else {
			INode f = getArrayName();
			if (f != null) {
				Object res = processNode(f, input);
				if (f.isExecutable()) {
					// The name may be replaced by any INode, while the indexers below must come
					// back as a JExpressionList, as their field type requires.
					if (!(res instanceof INode)) {
						throw new ExecutionException(this);
					}
					setArrayName((INode) res);
				}
			}
			f = getIndexers();
			if (f != null) {
				Object res = processNode(f, input);
				if (f.isExecutable()) {
					if (!(res instanceof JExpressionList)) {
						throw new ExecutionException(this);
					}
					setIndexers((JExpressionList) res);
				}
			}
		}
		return output;
	}
}

/*
 * Holds two alternative nodes and compares, matches and visits them as a pair. Matching only
 * checks that both alternatives are set. Equality requires both alternatives to be equal in the
 * same order.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

public class OrDeclaration extends AbstractNode  {

	private INode choice1;

	private INode choice2;

	public OrDeclaration() {
	}

	public OrDeclaration(final INode choice1ip, final INode choice2ip) 
	{
		  setChoice1(choice1ip);
		  setChoice2(choice2ip);
	}

	public INode getChoice1() {
		return choice1;
	}

	public void setChoice1(final INode choice1ip) {
		this.choice1 = choice1ip;
	}

	public INode getChoice2() {
		return choice2;
	}

	public void setChoice2(final INode choice2ip) {
		this.choice2 = choice2ip;
	}

	/**
	 * The given node is never inspected and nothing is added to results. A call either returns
	 * quietly or throws InconsistentNodeException when either choice is null.
	 */
	public void match(final INode node, final ResultSet results)
			throws IllegalArgumentException, InconsistentNodeException,
			NodesNotMatchedException {
		// Only checks that both alternatives are present
		if ((choice1 == null) ||  (choice2 == null)) {
		      throw new InconsistentNodeException(this);
		    }
	}

	/**
	 * The two choices are not passed to the visitor; only the executable declaration hook runs,
	 * then the visitor sees this node.
	 */
	public Object accept(final IVisitor visitor, final Object arg)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		invokeAcceptOnExecutableDeclaration(visitor, arg);
		return visitor.visit(this, arg);
	}

	@Override
	public boolean equals(final Object ipObj) {
		boolean istobereturn = false;
		if (ipObj instanceof OrDeclaration) {
			final OrDeclaration orDec = (OrDeclaration) ipObj;
			// Choices are compared position by position, so an OrDeclaration with its choices
			// swapped is not equal.
			if ((equals(this.getChoice1(), orDec.getChoice1()) && equals(this
					.getChoice2(), orDec.getChoice2())))
				istobereturn = true;
			else {
				istobereturn = false;
			}

		}
		else {
			istobereturn = false;
		}

		return istobereturn;
	}

}

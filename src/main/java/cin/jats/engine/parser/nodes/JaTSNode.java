package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;

/**
 * A node of the JaTS tree: besides the INode contract it knows its source line and its
 * pattern facets (variable, executable declaration, or-declaration).
 */
public interface JaTSNode extends INode {

    public void cloneVariable(INode outerNode) throws IllegalArgumentException;

    public boolean compareJaTSNode(Object outerNode);

    public INode getOrDeclaration();

    public boolean isOrDeclaration();

    /**
     * Returns true when this node is a pattern variable and matched; callers pass 0 or their own
     * type code and skip the structural match on true.
     */
    public boolean matchesAsAVariable(INode matchingNode, ResultSet matches, int abstractVariableType)
        throws NodesNotMatchedException, InconsistentNodeException, IllegalArgumentException;

    /**
     * Decides equality: source nodes compare structurally, others through compareJaTSNode.
     */
    public boolean isASourceNode();

    public int getLine();

    public void setLine(int line);

    public String printVariable();

    public String printExecutableDeclaration();

    public String print() throws InconsistentNodeException, ExecutionException;

    public Object clone();
}

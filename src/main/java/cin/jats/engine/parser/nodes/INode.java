/*
 * Contract for every parse-tree node in the engine. It covers variable metadata (a variable flag,
 * a name and an integer variable type), optional and executable flags with a linked executable
 * declaration, an integer type identifier, and a parent link. Its three operations are accept for
 * visitor traversal, match for comparing this node with another while recording bindings in a
 * ResultSet, and process for execution, each declaring the engine's checked exceptions.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

public interface INode {

    /**
     * Interface fields are implicitly public, static and final, so this is the shared constant
     * zero.
     */
    public int NO_TYPE = 0;

    public INode getExecutableDeclaration() throws InconsistentNodeException;

    public String getVariableName();

    public int getVariableType() ;

    public boolean isExecutable();

    public boolean isOptional();

    public boolean isVariable();

    public int getTypeIdentifier() ;

    public void setTypeIdentifier(int i) ;

    public void setExecutable(boolean b);

    public void setExecutableDeclaration(INode declarationName);

    public void setOptional(boolean b);

    public void setVariable(boolean b) ;

    public void setVariableName(String name) ;

    public void setVariableType(int name);

    public Object accept(IVisitor visitor, Object o)
        throws InconsistentNodeException, IllegalArgumentException, ExecutionException;

    /**
     * In the implementations shown, a mismatch is reported by throwing NodesNotMatchedException,
     * and results gains any new bindings.
     */
    public void match(INode node, ResultSet r)
        throws IllegalArgumentException, InconsistentNodeException, NodesNotMatchedException;

    public Object process(Object o)
        throws ExecutionException, InconsistentNodeException, IllegalArgumentException;


    /**
     * Sets the parent for this node
     *
     * @param pn
     */
    public void setParent(INode pn);

    /**
     * Gets the parent JaTS node
     *
     * @return the parent node
     */
    public INode getParent();
}

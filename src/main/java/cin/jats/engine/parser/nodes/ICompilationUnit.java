/*
 * Contract for a compilation-unit node. It offers an optional header string, an optional
 * JPreconditionDeclaration, a NodeTable, and access to its type declarations by index up to
 * size(). print returns the unit as a String, and getPreconditionValue gives a boolean computed
 * with the bindings in a ResultSet.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.util.NodeTable;
import cin.jats.engine.util.ResultSet;

public interface ICompilationUnit extends JaTSNode {

    public boolean hasHeader();

    public String getHeader() ;

    public void setHeader(String header) ;

    public JPreconditionDeclaration getPrecondition();

    public void setPrecondition(JPreconditionDeclaration precondition);

    public String getTypeName();

    public String getLocation();

    public NodeTable getTable();

    public void setTable(NodeTable table);

    public int size();

    public String print() throws InconsistentNodeException, ExecutionException;

    public ITypeDeclaration getTypeDeclaration(int i);

    public boolean getPreconditionValue(ResultSet rs)
        throws ExecutionException, InconsistentNodeException, IllegalArgumentException;

}

/*
 * Wraps the package name of a compilation unit and implements the node protocol for it. A source
 * declaration must have a name when it is visited. Matching descends into the name unless the
 * pattern is accepted as a variable. Processing replaces an executable name with its result
 * converted to a JName.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * The package declaration of a compilation unit.
 */
public class JPackageDeclaration extends AbstractNode {

    /**
     * Left unset by the constructor: accept on a source node throws InconsistentNodeException
     * while it is null, while match and process simply skip it.
     */
    private JName name;

    public JPackageDeclaration() {
        super();
        setTypeIdentifier(18);
    }

    public JName getName() {
        return name;
    }

    public void setName(JName name) {
        this.name = name;
    }

    /**
     * The name is visited only for source nodes.
     */
    public Object accept(IVisitor visitor, Object arg) throws InconsistentNodeException,
            IllegalArgumentException, ExecutionException {
        if (isASourceNode()) {
            if (name == null) {
                throw new InconsistentNodeException(this);
            }
            name.accept(visitor, arg);
        }
        invokeAcceptOnExecutableDeclaration(visitor, arg);
        return visitor.visit(this, arg);
    }

    public void match(INode arg, ResultSet resultSet) throws IllegalArgumentException,
            InconsistentNodeException, NodesNotMatchedException {
        if (arg == null) {
            throw new NodesNotMatchedException(" Node received is null ", this, arg);
        } else if (!(arg instanceof JPackageDeclaration)) {
            throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
        } else if (!matchesAsAVariable(arg, resultSet, 18)) {
            // A pattern without a name matches any package declaration that reaches this point.
            if (name != null) {
                name.match(((JPackageDeclaration) arg).getName(), resultSet);
            }
        }
    }

    public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
            IllegalArgumentException {
        Object result = this;
        // An executable declaration is replaced as a whole; otherwise only an executable name is
        // replaced, by its result passed through JName.unwrapName, and a failed conversion is
        // rethrown as ExecutionException.
        if (isExecutable()) {
            result = processExecutableNode(arg);
        } else if (name != null) {
            Object res = processNode(name, arg);
            if (name.isExecutable()) {
                try {
                    setName(JName.unwrapName(res));
                } catch (Exception e) {
                    throw new ExecutionException(e.getMessage(), this);
                }
            }
        }
        return result;
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof JPackageDeclaration) {
            JPackageDeclaration other = (JPackageDeclaration) obj;
            if (isASourceNode()) {
                result = AbstractNode.equals(name, other.name);
            } else {
                result = compareJaTSNode(other);
            }
        }
        return result;
    }
}

/*
 * Models an interface declaration, reusing the modifiers, name, extended interfaces and body held
 * by JTypeDeclaration. Matching and processing hand off to matchTypeDeclaration and
 * processTypeDeclaration unless the node matches as a variable or is executable as a whole.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * An interface declaration: modifiers, name, extended interfaces and body.
 */
public class JInterfaceDeclaration extends JTypeDeclaration {

    public JInterfaceDeclaration() {
        super();
        setTypeIdentifier(24);
    }

    /**
     * Visit order: body, interfaces, name, modifiers, then the executable declaration and this
     * node.
     */
    public Object accept(IVisitor visitor, Object arg) throws InconsistentNodeException,
            IllegalArgumentException, ExecutionException {
        // Unlike the other declarations here, children are visited whatever the node's kind, each
        // only when it is non-null, and all of them before this node itself.
        if (body != null) {
            body.accept(visitor, arg);
        }
        if (interfaces != null) {
            interfaces.accept(visitor, arg);
        }
        if (name != null) {
            name.accept(visitor, arg);
        }
        if (modifiers != null) {
            modifiers.accept(visitor, arg);
        }
        invokeAcceptOnExecutableDeclaration(visitor, arg);
        return visitor.visit(this, arg);
    }

    public void match(INode arg, ResultSet resultSet) throws IllegalArgumentException,
            InconsistentNodeException, NodesNotMatchedException {
        if (arg == null) {
            throw new NodesNotMatchedException(" Node received is null ", this, arg);
        } else if (!(arg instanceof JInterfaceDeclaration)) {
            throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
        } else if (!matchesAsAVariable(arg, resultSet, 24)) {
            matchTypeDeclaration((JInterfaceDeclaration) arg, resultSet);
        }
    }

    public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
            IllegalArgumentException {
        Object result = this;
        if (isExecutable()) {
            // An executable node is replaced by the result of processExecutableNode; otherwise
            // processTypeDeclaration works on this node, which is then returned.
            result = processExecutableNode(arg);
        } else {
            processTypeDeclaration(arg);
        }
        return result;
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof JInterfaceDeclaration) {
            JInterfaceDeclaration other = (JInterfaceDeclaration) obj;
            if (isASourceNode()) {
                // Source nodes compare all four parts pairwise through AbstractNode.equals; JaTS
                // nodes delegate to compareJaTSNode.
                result = AbstractNode.equals(modifiers, other.modifiers)
                        && AbstractNode.equals(name, other.name)
                        && AbstractNode.equals(interfaces, other.interfaces)
                        && AbstractNode.equals(body, other.body);
            } else {
                result = compareJaTSNode(other);
            }
        }
        return result;
    }
}

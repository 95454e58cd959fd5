/*
 * Adds an optional superclass name to the modifiers, name, interfaces and body handled by
 * JTypeDeclaration. Matching and processing deal with the superclass first and then hand the rest
 * to matchTypeDeclaration or processTypeDeclaration. Visiting walks each present part before this
 * node. For a source node, equality compares all five parts.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * A class declaration: modifiers, name, superclass, implemented interfaces and body.
 */
public class JClassDeclaration extends JTypeDeclaration {

    /**
     * Null when the class names no superclass; each nullable part is checked for null before use.
     */
    private JName superClass;

    public JClassDeclaration() {
        super();
        setTypeIdentifier(25);
    }

    public JName getSuperClass() {
        return superClass;
    }

    public void setSuperClass(JName superClass) {
        this.superClass = superClass;
    }

    /**
     * Visit order: body, interfaces, superclass, name, modifiers, then the executable declaration
     * and this node.
     */
    public Object accept(IVisitor visitor, Object arg) throws InconsistentNodeException,
            IllegalArgumentException, ExecutionException {
        if (body != null) {
            body.accept(visitor, arg);
        }
        if (interfaces != null) {
            interfaces.accept(visitor, arg);
        }
        if (superClass != null) {
            superClass.accept(visitor, arg);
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

    /**
     * An optional superclass may be missing on the other side.
     */
    public void match(INode arg, ResultSet resultSet) throws IllegalArgumentException,
            InconsistentNodeException, NodesNotMatchedException {
        if (arg == null) {
            throw new NodesNotMatchedException(" Node received is null ", this, arg);
        } else if (!(arg instanceof JClassDeclaration)) {
            throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
        } else if (!matchesAsAVariable(arg, resultSet, 25)) {
            JClassDeclaration other = (JClassDeclaration) arg;
            // A pattern without a superclass accepts any superclass or none; a required pattern
            // superclass against a class with none fails here.
            if (superClass != null) {
                if (other.getSuperClass() != null) {
                    superClass.match(other.getSuperClass(), resultSet);
                } else if (!superClass.isOptional()) {
                    throw new NodesNotMatchedException("Class has no superclass", this, arg);
                }
            }
            // The inherited parts are matched only after the superclass has matched, so a
            // superclass mismatch throws before they are compared.
            matchTypeDeclaration(other, resultSet);
        }
    }

    public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
            IllegalArgumentException {
        Object result = this;
        if (isExecutable()) {
            result = processExecutableNode(arg);
        } else {
            if (superClass != null) {
                Object res = processNode(superClass, arg);
                if (superClass.isExecutable()) {
                    try {
                        // The result goes through JName.unwrapName, and any exception it throws is
                        // rethrown as an ExecutionException carrying its message and this node.
                        setSuperClass(JName.unwrapName(res));
                    } catch (Exception e) {
                        throw new ExecutionException(e.getMessage(), this);
                    }
                }
            }
            // The inherited parts are processed after the superclass, and only when this node
            // itself is not executable.
            processTypeDeclaration(arg);
        }
        return result;
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof JClassDeclaration) {
            JClassDeclaration other = (JClassDeclaration) obj;
            if (isASourceNode()) {
                result = AbstractNode.equals(modifiers, other.modifiers)
                        && AbstractNode.equals(name, other.name)
                        && AbstractNode.equals(superClass, other.superClass)
                        && AbstractNode.equals(interfaces, other.interfaces)
                        && AbstractNode.equals(body, other.body);
            } else {
                result = compareJaTSNode(other);
            }
        }
        return result;
    }
}

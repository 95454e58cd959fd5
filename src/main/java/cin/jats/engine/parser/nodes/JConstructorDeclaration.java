/*
 * Holds a constructor's parts as child nodes and drives the three passes the engine runs over
 * them. accept hands each present child to the visitor before the node itself. match compares a
 * pattern constructor with another one child by child, recording bindings in the ResultSet.
 * process replaces executable children with the nodes they produce. Type identifier 5 marks this
 * node both in the constructor and in matchesAsAVariable, so the two must stay equal, and the
 * comment takes no part in matching, processing or equality.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * A constructor declaration: modifiers, name, parameters, thrown exceptions and body.
 */
public class JConstructorDeclaration extends AbstractNode implements Declaration, Commentable {

    /**
     * Set only from a non-null JComment or non-blank text; neither setter can clear it once set.
     */
    private JComment comment;

    private JModifierList modifiers;

    private JIdentifier name;

    private JParameterList parameters;

    private JNameList exceptions;

    private JBlock body;

    public JConstructorDeclaration() {
        super();
        // Same identifier that match passes to matchesAsAVariable.
        setTypeIdentifier(5);
    }

    public JModifierList getModifiers() {
        return modifiers;
    }

    public void setModifiers(JModifierList modifiers) {
        this.modifiers = modifiers;
    }

    public JIdentifier getName() {
        return name;
    }

    public void setName(JIdentifier name) {
        this.name = name;
    }

    public JParameterList getParameters() {
        return parameters;
    }

    public void setParameters(JParameterList parameters) {
        this.parameters = parameters;
    }

    public JNameList getExceptions() {
        return exceptions;
    }

    public void setExceptions(JNameList exceptions) {
        this.exceptions = exceptions;
    }

    public JBlock getBody() {
        return body;
    }

    public void setBody(JBlock body) {
        this.body = body;
    }

    public boolean hasComment() {
        return (comment != null);
    }

    public JComment getComment() {
        return comment;
    }

    public void setComment(JComment comment) {
        // A null argument leaves any earlier comment in place.
        if (comment != null) {
            this.comment = comment;
        }
    }

    public void setComment(String text) {
        // Whitespace-only text such as "  " is ignored, so a blank gap before the declaration
        // yields no comment.
        if ((text != null) && (text.trim().length() > 0)) {
            this.comment = new JComment(text);
        }
    }

    /**
     * The name identifier of a source declaration; null for JaTS nodes.
     */
    public Signature getSignature() {
        JIdentifier id = null;
        if (isASourceNode() && (name != null)) {
            id = name;
        }
        return id;
    }

    /**
     * Children are visited only for source nodes, in the order body, exceptions, parameters, name,
     * modifiers.
     */
    public Object accept(IVisitor visitor, Object arg) throws InconsistentNodeException,
            IllegalArgumentException, ExecutionException {
        // Non-source (JaTS) nodes skip their children and only reach the executable declaration
        // and the visitor itself.
        if (isASourceNode()) {
            if (body != null) {
                body.accept(visitor, arg);
            }
            if (exceptions != null) {
                exceptions.accept(visitor, arg);
            }
            if (parameters != null) {
                parameters.accept(visitor, arg);
            }
            if (name != null) {
                name.accept(visitor, arg);
            }
            if (modifiers != null) {
                modifiers.accept(visitor, arg);
            }
        }
        // Runs after the children, so the visitor meets the executable code just before this node.
        invokeAcceptOnExecutableDeclaration(visitor, arg);
        return visitor.visit(this, arg);
    }

    /**
     * A child missing on this (pattern) side matches anything. An optional exception list may be
     * missing on the other side.
     */
    public void match(INode arg, ResultSet resultSet) throws IllegalArgumentException,
            InconsistentNodeException, NodesNotMatchedException {
        if (arg == null) {
            throw new NodesNotMatchedException(" Node received is null ", this, arg);
        } else if (!(arg instanceof JConstructorDeclaration)) {
            throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
        } else if (!matchesAsAVariable(arg, resultSet, 5)) {
            JConstructorDeclaration other = (JConstructorDeclaration) arg;
            // Each child match throws NodesNotMatchedException on failure, so the first mismatch
            // in the order modifiers, name, parameters, exceptions, body ends the whole match.
            if (modifiers != null) {
                modifiers.match(other.getModifiers(), resultSet);
            }
            if (name != null) {
                name.match(other.getName(), resultSet);
            }
            if (parameters != null) {
                parameters.match(other.getParameters(), resultSet);
            }
            if (exceptions != null) {
                if (other.getExceptions() != null) {
                    exceptions.match(other.getExceptions(), resultSet);
                } else if (!exceptions.isOptional()) {
                    throw new NodesNotMatchedException("Constructor throws no exception", this, arg);
                }
            }
            if (body != null) {
                // Unlike the exception list, a body in the pattern always requires a body on the
                // other side, optional or not.
                if (other.getBody() == null) {
                    throw new NodesNotMatchedException("Constructor has no body", this, arg);
                }
                body.match(other.getBody(), resultSet);
            }
        }
    }

    public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
            IllegalArgumentException {
        Object result = this;
        // An executable constructor is replaced wholesale by what its code yields; its children
        // are not processed here.
        if (isExecutable()) {
            result = processExecutableNode(arg);
        } else {
            if (modifiers != null) {
                // The result is used only when the child itself is executable; it must then be a
                // JModifierList, otherwise ExecutionException is thrown.
                Object res = processNode(modifiers, arg);
                if (modifiers.isExecutable()) {
                    if (!(res instanceof JModifierList)) {
                        throw new ExecutionException(this);
                    }
                    setModifiers((JModifierList) res);
                }
            }
            if (name != null) {
                Object res = processNode(name, arg);
                if (name.isExecutable()) {
                    // unwrapIdentifier turns the produced value into a JIdentifier; any failure,
                    // whatever its type, is rethrown as ExecutionException carrying its message.
                    try {
                        setName(JIdentifier.unwrapIdentifier(res));
                    } catch (Exception e) {
                        throw new ExecutionException(e.getMessage(), this);
                    }
                }
            }
            if (parameters != null) {
                Object res = processNode(parameters, arg);
                if (parameters.isExecutable()) {
                    if (!(res instanceof JParameterList)) {
                        throw new ExecutionException(this);
                    }
                    setParameters((JParameterList) res);
                }
            }
            // Same rule as the modifiers: an executable exception list must yield a JNameList.
            if (exceptions != null) {
                Object res = processNode(exceptions, arg);
                if (exceptions.isExecutable()) {
                    if (!(res instanceof JNameList)) {
                        throw new ExecutionException(this);
                    }
                    setExceptions((JNameList) res);
                }
            }
            if (body != null) {
                Object res = processNode(body, arg);
                if (body.isExecutable()) {
                    if (!(res instanceof JBlock)) {
                        throw new ExecutionException(this);
                    }
                    setBody((JBlock) res);
                }
            }
        }
        // Either this node with its executable children replaced, or the value produced by the
        // executable constructor.
        return result;
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof JConstructorDeclaration) {
            JConstructorDeclaration other = (JConstructorDeclaration) obj;
            if (isASourceNode()) {
                // The comment is not compared, so two source constructors that differ only in
                // their comments are equal.
                result = AbstractNode.equals(modifiers, other.modifiers)
                        && AbstractNode.equals(name, other.name)
                        && AbstractNode.equals(parameters, other.parameters)
                        && AbstractNode.equals(exceptions, other.exceptions)
                        && AbstractNode.equals(body, other.body);
            } else {
                result = compareJaTSNode(other);
            }
        }
        return result;
    }
}

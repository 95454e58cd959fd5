package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;

/**
 * A class or interface declaration: besides modifiers and name it has a list of interfaces (the
 * implemented ones of a class, the extended ones of an interface) and a body.
 */
public abstract class JTypeDeclaration extends AbstractTypeDeclaration {

    protected JNameList interfaces;

    protected TypeBody body;

    protected JTypeDeclaration() {
        super();
    }

    public JNameList getInterfaces() {
        return interfaces;
    }

    public void setInterfaces(JNameList interfaces) {
        this.interfaces = interfaces;
    }

    public TypeBody getBody() {
        return body;
    }

    public void setBody(TypeBody body) {
        this.body = body;
    }

    /**
     * Null or empty text leaves the current comment unchanged.
     */
    public void setComment(String text) {
        // Trimmed first, so text made only of whitespace also leaves the comment unchanged.
        if ((text != null) && (text.trim().length() > 0)) {
            setComment(new JComment(text));
        }
    }

    /**
     * Matches modifiers, name, interfaces and body; a child missing on this (pattern) side
     * matches anything, and an optional interface list may be missing on the other side.
     */
    protected void matchTypeDeclaration(JTypeDeclaration other, ResultSet resultSet)
            throws IllegalArgumentException, InconsistentNodeException, NodesNotMatchedException {
        if (modifiers != null) {
            // Only the pattern side is checked for null; the other node's child is passed as is,
            // even null.
            modifiers.match(other.getModifiers(), resultSet);
        }
        if (name != null) {
            name.match(other.getName(), resultSet);
        }
        if (interfaces != null) {
            // A pattern list marked optional matches a declaration with no interface list; a
            // required one makes it a mismatch.
            if (other.getInterfaces() != null) {
                interfaces.match(other.getInterfaces(), resultSet);
            } else if (!interfaces.isOptional()) {
                throw new NodesNotMatchedException("Type declaration has no interfaces", this, other);
            }
        }
        if (body != null) {
            body.match(other.getBody(), resultSet);
        }
    }

    /**
     * Processes modifiers, name, interfaces and body; an executable child is replaced by its
     * result, and a result of the wrong type is reported as ExecutionException.
     */
    protected void processTypeDeclaration(Object arg) throws ExecutionException,
            InconsistentNodeException, IllegalArgumentException {
        // Children are processed in the order modifiers, name, interfaces, body; each is replaced
        // only when executable.
        if (modifiers != null) {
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
                try {
                    // Whatever the name produces must unwrap to a JIdentifier; a failure is
                    // rethrown with its message as an ExecutionException.
                    setName(JIdentifier.unwrapIdentifier(res));
                } catch (Exception e) {
                    throw new ExecutionException(e.getMessage(), this);
                }
            }
        }
        if (interfaces != null) {
            Object res = processNode(interfaces, arg);
            if (interfaces.isExecutable()) {
                if (!(res instanceof JNameList)) {
                    throw new ExecutionException(this);
                }
                setInterfaces((JNameList) res);
            }
        }
        if (body != null) {
            Object res = processNode(body, arg);
            if (body.isExecutable()) {
                if (!(res instanceof TypeBody)) {
                    throw new ExecutionException(this);
                }
                setBody((TypeBody) res);
            }
        }
    }
}

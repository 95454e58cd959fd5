/*
 * Represents one import line in the tree that JaTS patterns are matched against and transformed.
 * Matching compares the ".*" flag first, then the package and class names, and a null part on the
 * pattern side accepts anything. Processing either replaces the whole node through
 * processExecutableNode or rewrites the executable name parts in place. Visiting walks the name
 * parts only for source nodes, and equality is structural for source nodes but handed to
 * compareJaTSNode otherwise.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * An import declaration. <code>import java.util.List;</code> has package name java.util and
 * class name List; <code>import java.util.*;</code> has package name java.util, no class name and
 * imports all classes.
 */
public class JImportDeclaration extends AbstractNode implements Declaration, Commentable {

    /**
     * Optional comment attached to the import; the setters below can replace it but never clear
     * it.
     */
    private JComment comment;

    private JName packageName;

    private JIdentifier className;

    /**
     * Compared exactly in match and equals, so a ".*" pattern never matches a single-class import
     * and the reverse.
     */
    private boolean importAllClasses;

    public JImportDeclaration() {
        super();
        // The same identifier is passed to matchesAsAVariable in match.
        setTypeIdentifier(16);
    }

    public JName getPackageName() {
        return packageName;
    }

    public void setPackageName(JName packageName) {
        this.packageName = packageName;
    }

    public JIdentifier getClassName() {
        return className;
    }

    public void setClassName(JIdentifier className) {
        this.className = className;
    }

    /**
     * True for an import ending in ".*".
     */
    public boolean importAllClasses() {
        return importAllClasses;
    }

    public void setImportAllClasses(boolean importAllClasses) {
        this.importAllClasses = importAllClasses;
    }

    public boolean hasComment() {
        return (comment != null);
    }

    public JComment getComment() {
        return comment;
    }

    public void setComment(JComment comment) {
        // Null is ignored, so an existing comment cannot be removed through this setter.
        if (comment != null) {
            this.comment = comment;
        }
    }

    public void setComment(String text) {
        // Blank text such as "   " is ignored too, leaving any earlier comment in place.
        if ((text != null) && (text.trim().length() > 0)) {
            this.comment = new JComment(text);
        }
    }

    /**
     * The class name of a source declaration; null for JaTS nodes and for ".*" imports.
     */
    public Signature getSignature() {
        JIdentifier id = null;
        if (isASourceNode()) {
            id = className;
        }
        return id;
    }

    /**
     * Children are visited only for source nodes: the class name, then the package name (the
     * printer pops the package name first).
     */
    public Object accept(IVisitor visitor, Object arg) throws InconsistentNodeException,
            IllegalArgumentException, ExecutionException {
        // For a JaTS node the name children are skipped, but invokeAcceptOnExecutableDeclaration
        // and the visit of this node still run, so the visitor always sees the import itself after
        // any of its parts.
        if (isASourceNode()) {
            if (className != null) {
                className.accept(visitor, arg);
            }
            if (packageName != null) {
                packageName.accept(visitor, arg);
            }
        }
        invokeAcceptOnExecutableDeclaration(visitor, arg);
        return visitor.visit(this, arg);
    }

    public void match(INode arg, ResultSet resultSet) throws IllegalArgumentException,
            InconsistentNodeException, NodesNotMatchedException {
        if (arg == null) {
            throw new NodesNotMatchedException(" Node received is null ", this, arg);
        } else if (!(arg instanceof JImportDeclaration)) {
            throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
        } else if (!matchesAsAVariable(arg, resultSet, 16)) {
            JImportDeclaration other = (JImportDeclaration) arg;
            if (importAllClasses != other.importAllClasses()) {
                throw new NodesNotMatchedException("Imports couldn't be matched", this, arg);
            }
            // A null package or class name on this side places no constraint; e.g. a pattern
            // holding only the class name List matches both java.util.List and java.awt.List
            // imports.
            if (packageName != null) {
                packageName.match(other.getPackageName(), resultSet);
            }
            if (className != null) {
                className.match(other.getClassName(), resultSet);
            }
        }
    }

    /**
     * An executable node is replaced as a whole. Otherwise executable children are replaced by
     * their results, unwrapped to a name and an identifier.
     */
    public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
            IllegalArgumentException {
        Object result = this;
        // An executable import is replaced by whatever processExecutableNode yields, which need
        // not be a JImportDeclaration; otherwise this same node is returned after its parts are
        // rewritten.
        if (isExecutable()) {
            result = processExecutableNode(arg);
        } else {
            if (packageName != null) {
                Object res = processNode(packageName, arg);
                // Only an executable child is swapped for its result; a plain child is still
                // processed but keeps its identity.
                if (packageName.isExecutable()) {
                    try {
                        setPackageName(JName.unwrapName(res));
                    } catch (Exception e) {
                        throw new ExecutionException(e.getMessage(), this);
                    }
                }
            }
            if (className != null) {
                Object res = processNode(className, arg);
                if (className.isExecutable()) {
                    try {
                        setClassName(JIdentifier.unwrapIdentifier(res));
                    } catch (Exception e) {
                        throw new ExecutionException(e.getMessage(), this);
                    }
                }
            }
        }
        return result;
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof JImportDeclaration) {
            JImportDeclaration other = (JImportDeclaration) obj;
            // The branch is chosen by this node's kind alone; the other node's kind does not
            // select it.
            if (isASourceNode()) {
                result = AbstractNode.equals(packageName, other.packageName)
                        && AbstractNode.equals(className, other.className)
                        && (importAllClasses == other.importAllClasses);
            } else {
                result = compareJaTSNode(other);
            }
        }
        return result;
    }
}

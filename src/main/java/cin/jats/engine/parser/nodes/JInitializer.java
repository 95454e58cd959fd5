/*
 * Models an initializer block of a class body so it can be matched against JaTS patterns and
 * transformed. match requires the static flag to agree and then hands the comparison to the block;
 * process either replaces the whole node or swaps in the result of an executable block; accept
 * visits the block only for source nodes.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * An initializer of a class body: a block, static or not.
 */
public class JInitializer extends AbstractNode implements Declaration, Commentable {

    /**
     * Optional comment; setComment ignores null and blank text, so it can be replaced but never
     * cleared through the setters.
     */
    private JComment comment;

    private JBlock block;

    /**
     * True for "static { ... }"; compared exactly in match and equals.
     */
    private boolean isStatic;

    public JInitializer() {
        super();
        setTypeIdentifier(29);
    }

    public JBlock getBlock() {
        return block;
    }

    public void setBlock(JBlock block) {
        this.block = block;
    }

    public boolean isStatic() {
        return isStatic;
    }

    public void setStatic(boolean isStatic) {
        this.isStatic = isStatic;
    }

    public boolean hasComment() {
        return (comment != null);
    }

    public JComment getComment() {
        return comment;
    }

    public void setComment(JComment comment) {
        if (comment != null) {
            this.comment = comment;
        }
    }

    public void setComment(String text) {
        if ((text != null) && (text.trim().length() > 0)) {
            this.comment = new JComment(text);
        }
    }

    /**
     * An initializer has no name, so it has no signature.
     */
    public Signature getSignature() {
        return null;
    }

    /**
     * The block is visited only for source nodes.
     */
    public Object accept(IVisitor visitor, Object arg) throws InconsistentNodeException,
            IllegalArgumentException, ExecutionException {
        if (isASourceNode()) {
            // A source initializer must have a block; visiting one without it fails with
            // InconsistentNodeException before anything is visited.
            if (block == null) {
                throw new InconsistentNodeException(this);
            }
            block.accept(visitor, arg);
        }
        invokeAcceptOnExecutableDeclaration(visitor, arg);
        return visitor.visit(this, arg);
    }

    public void match(INode arg, ResultSet resultSet) throws IllegalArgumentException,
            InconsistentNodeException, NodesNotMatchedException {
        if (arg == null) {
            throw new NodesNotMatchedException(" Node received is null ", this, arg);
        } else if (!(arg instanceof JInitializer)) {
            throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
        } else if (!matchesAsAVariable(arg, resultSet, 29)) {
            JInitializer other = (JInitializer) arg;
            if (isStatic != other.isStatic()) {
                throw new NodesNotMatchedException("Initializers couldn't be matched", this, arg);
            }
            // A pattern with no block accepts any body once the static flag agreed; e.g. a static
            // pattern without a block matches every static initializer.
            if (block != null) {
                block.match(other.getBlock(), resultSet);
            }
        }
    }

    public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
            IllegalArgumentException {
        Object result = this;
        if (isExecutable()) {
            result = processExecutableNode(arg);
        } else if (block != null) {
            Object res = processNode(block, arg);
            if (block.isExecutable()) {
                // Unlike names elsewhere, a block result is not unwrapped: anything other than a
                // JBlock fails with an ExecutionException naming this node.
                if (!(res instanceof JBlock)) {
                    throw new ExecutionException(this);
                }
                setBlock((JBlock) res);
            }
        }
        return result;
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof JInitializer) {
            JInitializer other = (JInitializer) obj;
            if (isASourceNode()) {
                result = (isStatic == other.isStatic) && AbstractNode.equals(block, other.block);
            } else {
                result = compareJaTSNode(other);
            }
        }
        return result;
    }
}

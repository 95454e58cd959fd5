package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.ExpressionEvaluationException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * A conditional declaration <code>#if(c){ ... } else { ... }</code>. When processed it is
 * replaced by the declarations of the branch its condition chooses. A null false declaration set
 * means there is no else part.
 */
public class JConditionalDeclaration extends AbstractNode implements NestableExecutableDeclaration {

    /** The JaTS node that contains this conditional declaration. */
    private INode parentNode;

    /** An expression or an executable node whose value is a Boolean. */
    private INode condition;

    private NodeList trueDeclarationSet;

    private NodeList falseDeclarationSet;

    public JConditionalDeclaration() {
        super();
        trueDeclarationSet = new NodeList();
        // The true branch starts empty. A null false set, and not an empty one, marks the missing
        // else part.
        falseDeclarationSet = null;
    }

    public INode getCondition() {
        return condition;
    }

    public void setCondition(INode condition) {
        this.condition = condition;
    }

    public NodeList getTrueDeclarationSet() {
        return trueDeclarationSet;
    }

    public void setTrueDeclarationSet(NodeList trueDeclarationSet) {
        this.trueDeclarationSet = trueDeclarationSet;
    }

    public NodeList getFalseDeclarationSet() {
        return falseDeclarationSet;
    }

    public void setFalseDeclarationSet(NodeList falseDeclarationSet) {
        this.falseDeclarationSet = falseDeclarationSet;
    }

    public INode getParentNode() {
        return parentNode;
    }

    public void setParentNode(INode parentNode) throws IllegalArgumentException {
        if (parentNode == null) {
            throw new IllegalArgumentException();
        }
        this.parentNode = parentNode;
    }

    /**
     * The condition is visited first, then the true declarations and then the false ones, each
     * list from last to first.
     */
    public Object accept(IVisitor visitor, Object arg) throws InconsistentNodeException,
            IllegalArgumentException, ExecutionException {
        // A condition is required even for visiting, not only for processing.
        if (condition == null) {
            throw new InconsistentNodeException(this);
        }
        condition.accept(visitor, arg);
        if (trueDeclarationSet != null) {
            for (int i = trueDeclarationSet.size() - 1; i >= 0; i--) {
                trueDeclarationSet.elementAt(i).accept(visitor, arg);
            }
        }
        if (falseDeclarationSet != null) {
            for (int i = falseDeclarationSet.size() - 1; i >= 0; i--) {
                falseDeclarationSet.elementAt(i).accept(visitor, arg);
            }
        }
        invokeAcceptOnExecutableDeclaration(visitor, arg);
        return visitor.visit(this, arg);
    }

    /**
     * A conditional declaration takes no part in the matching procedure; only a null reference
     * node is rejected.
     */
    public void match(INode referenceNode, ResultSet results) throws IllegalArgumentException,
            InconsistentNodeException, NodesNotMatchedException {
        if (referenceNode == null) {
            // Any non-null reference node passes without binding anything in the result set.
            throw new NodesNotMatchedException("A JConditionalDeclaration should not be matched", this, referenceNode);
        }
    }

    /**
     * Evaluates the condition and returns the declarations of the chosen branch, each one
     * processed (a nested declaration that yields a NodeList is spliced in). Without an else part a
     * false condition gives an empty list.
     */
    public Object process(Object obj) throws ExecutionException, InconsistentNodeException,
            IllegalArgumentException {
        if (condition == null) {
            throw new InconsistentNodeException(this);
        }
        // The condition can be a variable, an executable node or an expression. Variables are
        // resolved through obj when obj is a ResultSet.
        Object value = JExecutableDeclaration.evaluateNode(condition, obj);
        if (!(value instanceof Boolean)) {
            throw new ExpressionEvaluationException("The condition of a #if is not boolean", this);
        }
        NodeList chosen = ((Boolean) value).booleanValue() ? trueDeclarationSet : falseDeclarationSet;

        NodeList newDeclarations = new NodeList();
        // With no else part and a false condition, an empty list is returned. The compilation unit
        // then removes the #if without putting anything in its place.
        if (chosen != null) {
            for (int i = 0; i < chosen.size(); i++) {
                INode declaration = chosen.elementAt(i);
                Object result = processNode(declaration, obj);
                if (result instanceof INode) {
                    newDeclarations.addElement((INode) result);
                } else if (result instanceof NodeList) {
                    // A nested #if or other NodeList result is flattened into this list, not added
                    // as a single element.
                    newDeclarations.addAll((NodeList) result);
                } else {
                    // some nodes process their children in place and return null
                    newDeclarations.addElement(declaration);
                }
            }
        }
        // The result is always a NodeList and never null, so callers always splice it.
        return newDeclarations;
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof JConditionalDeclaration) {
            JConditionalDeclaration other = (JConditionalDeclaration) obj;
            if (isASourceNode()) {
                result = AbstractNode.equals(condition, other.condition)
                        && AbstractNode.equals(trueDeclarationSet, other.trueDeclarationSet)
                        && AbstractNode.equals(falseDeclarationSet, other.falseDeclarationSet);
            } else {
                result = compareJaTSNode(other);
            }
        }
        return result;
    }
}

package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.Position;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.util.SelectionProcessor;
import cin.jats.engine.visitors.IVisitor;

/**
 * Implements the context declaration.
 * 
 */
public class ContextDeclaration extends JStatementList {

    /**
     * The statements of this list form the context. codeOfInterest holds the selected part inside
     * it.
     */
    private JStatementList codeOfInterest;

    public ContextDeclaration() {
        super(new NodeList());
        this.codeOfInterest = new JStatementList(new NodeList());
    }

    /**
     * Copies statements, variable name and variable type from context. coi is stored as given.
     */
    public ContextDeclaration(JStatementList context, JStatementList coi) {
        super(context.getStatements());
        super.setVariableName(context.getVariableName());
        super.setVariableType(context.getVariableType());
        this.codeOfInterest = coi;
    }

    public Object accept(IVisitor visitor, Object o)
        throws InconsistentNodeException, IllegalArgumentException, ExecutionException {

        if (codeOfInterest != null) {
            codeOfInterest.accept(visitor, o);
        }

        invokeAcceptOnExecutableDeclaration(visitor, o);

        return visitor.visit(this, o);
    }

    /**
     * The code of interest must already be bound in results. A copy of this declaration holds its
     * bound value, so the position taken next comes from that value while this declaration keeps
     * its variable. The code of interest is then rebound to the code extracted from node, and the
     * context to node.
     */
    public void match(INode node, ResultSet results)
        throws IllegalArgumentException, InconsistentNodeException, NodesNotMatchedException {

        JStatementList jsl = (JStatementList) node;
        ContextDeclaration bound = new ContextDeclaration(this, (JStatementList) results.get(this.getCodeOfInterest()));
        bound.setCodePosition(bound.getCodeOfInterest().getPosition());
        JExpression jexp = (JExpression) SelectionProcessor.extractCode(jsl, bound);
        jexp.setPosition(bound.getCodePosition());
        results.put(this.getCodeOfInterest(), jexp);
        jsl.setPosition(bound.getCodeOfInterest().getPosition());
        results.put(getContext(), jsl);
    }

    /**
     * The code position is this node's own position, so setting it moves the context as well.
     */
    public Position getCodePosition() {
        return this.getPosition();
    }

    public void setCodePosition(Position pos) {
        this.setPosition(pos);
    }

    /**
     * The context is this node itself, not a separate list.
     */
    public JStatementList getContext() {
        return this;
    }

    public void setContext(JStatementList jsl) {
        this.setStatements(jsl.getStatements());
        this.setPosition(jsl.getPosition());
    }

    public JStatementList getCodeOfInterest() {
        return this.codeOfInterest;
    }

    public void setCodeOfInterest(JStatementList jsl) {
        this.codeOfInterest = jsl;
    }

}

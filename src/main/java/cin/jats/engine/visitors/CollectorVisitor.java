/*
 * Collects, from whatever syntax-tree nodes it is sent, those that match one template node. Every
 * visit overload, whatever the node kind, forwards to collect. collect first checks that the node
 * is an instance of the template's runtime class, then asks the template to match it against one
 * ResultSet kept for the visitor's lifetime. Nodes that pass are appended to one NodeList, and
 * that same list is returned from every visit, so matches build up across calls. setMatchingValue
 * must be called before the first visit, and no visit here descends into a node's children.
 */
package cin.jats.engine.visitors;

import cin.jats.engine.parser.nodes.BodyFieldDeclarations;
import cin.jats.engine.parser.nodes.BodyMethodDeclarations;
import cin.jats.engine.parser.nodes.BodyTypeDeclarations;
import cin.jats.engine.parser.nodes.CastExpression;
import cin.jats.engine.parser.nodes.ClassBodyConstructorDeclarations;
import cin.jats.engine.parser.nodes.ClassBodyInitializers;
import cin.jats.engine.parser.nodes.ContextDeclaration;
import cin.jats.engine.parser.nodes.ExploreDeclaration;
import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.ImportDeclarations;
import cin.jats.engine.parser.nodes.InstanceOfExpression;
import cin.jats.engine.parser.nodes.IterativeDeclaration;
import cin.jats.engine.parser.nodes.JAllocationExpression;
import cin.jats.engine.parser.nodes.JAnonymousClass;
import cin.jats.engine.parser.nodes.JArrayAccess;
import cin.jats.engine.parser.nodes.JArrayDimsAndInits;
import cin.jats.engine.parser.nodes.JArrayInitializer;
import cin.jats.engine.parser.nodes.JBinaryExpression;
import cin.jats.engine.parser.nodes.JBlock;
import cin.jats.engine.parser.nodes.JCatchClause;
import cin.jats.engine.parser.nodes.JClassDeclaration;
import cin.jats.engine.parser.nodes.JCompilationUnit;
import cin.jats.engine.parser.nodes.JConditionalDeclaration;
import cin.jats.engine.parser.nodes.JConstructorDeclaration;
import cin.jats.engine.parser.nodes.JConstructorDeclarationSet;
import cin.jats.engine.parser.nodes.JExecutableDeclaration;
import cin.jats.engine.parser.nodes.JExpressionList;
import cin.jats.engine.parser.nodes.JFieldAccess;
import cin.jats.engine.parser.nodes.JFieldDeclaration;
import cin.jats.engine.parser.nodes.JFieldDeclarationSet;
import cin.jats.engine.parser.nodes.JForStatement;
import cin.jats.engine.parser.nodes.JFormalParameter;
import cin.jats.engine.parser.nodes.JIdentifier;
import cin.jats.engine.parser.nodes.JIfStatement;
import cin.jats.engine.parser.nodes.JImportDeclaration;
import cin.jats.engine.parser.nodes.JImportDeclarationSet;
import cin.jats.engine.parser.nodes.JInitializer;
import cin.jats.engine.parser.nodes.JInitializerSet;
import cin.jats.engine.parser.nodes.JInterfaceDeclaration;
import cin.jats.engine.parser.nodes.JLiteral;
import cin.jats.engine.parser.nodes.JLocalVariableDeclaration;
import cin.jats.engine.parser.nodes.JMethodDeclaration;
import cin.jats.engine.parser.nodes.JMethodDeclarationSet;
import cin.jats.engine.parser.nodes.JMethodInvocation;
import cin.jats.engine.parser.nodes.JModifierList;
import cin.jats.engine.parser.nodes.JName;
import cin.jats.engine.parser.nodes.JNameList;
import cin.jats.engine.parser.nodes.JNodeString;
import cin.jats.engine.parser.nodes.JPackageDeclaration;
import cin.jats.engine.parser.nodes.JParameterList;
import cin.jats.engine.parser.nodes.JPreconditionDeclaration;
import cin.jats.engine.parser.nodes.JResultStatement;
import cin.jats.engine.parser.nodes.JStatementExpression;
import cin.jats.engine.parser.nodes.JStatementList;
import cin.jats.engine.parser.nodes.JSwitchLabel;
import cin.jats.engine.parser.nodes.JSwitchPair;
import cin.jats.engine.parser.nodes.JSwitchStatement;
import cin.jats.engine.parser.nodes.JSynchronizedStatement;
import cin.jats.engine.parser.nodes.JTernaryExpression;
import cin.jats.engine.parser.nodes.JTryStatement;
import cin.jats.engine.parser.nodes.JType;
import cin.jats.engine.parser.nodes.JUnaryExpression;
import cin.jats.engine.parser.nodes.JVariableDeclarator;
import cin.jats.engine.parser.nodes.JWhileStatement;
import cin.jats.engine.parser.nodes.MapTable;
import cin.jats.engine.parser.nodes.MicroTransformationNode;
import cin.jats.engine.parser.nodes.OtherDeclarationsSet;
import cin.jats.engine.parser.nodes.Pattern;
import cin.jats.engine.parser.nodes.PrefixedIdentifier;
import cin.jats.engine.parser.nodes.TypeBody;
import cin.jats.engine.parser.nodes.TypeDeclarationSet;
import cin.jats.engine.parser.nodes.WhereClause;
import cin.jats.engine.parser.nodes.WrapperNode;
import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.parser.nodes.metajats.CodeAssignStatement;
import cin.jats.engine.parser.nodes.metajats.ParsingStatement;
import cin.jats.engine.parser.nodes.metajats.RSetEntryStatement;
import cin.jats.engine.parser.nodes.metajats.TransfDeclaration;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.ResultSet;

/**
 * The state is mutable and shared by every visit, and nothing in the class clears it. Reusing an
 * instance for a second search therefore keeps the earlier matches in the list and whatever the
 * earlier match calls left in the result set.
 */
public class CollectorVisitor extends AbstractVisitor {

    /**
     * The same ResultSet is passed to every match call; it is created once and never replaced.
     * Whatever one match records in it is still present when the next node is matched.
     */
    private ResultSet results = new ResultSet();
    /**
     * Gains one entry for each node the template accepts, in the order the nodes were visited. No
     * duplicate check is made, so a node visited twice and accepted both times appears twice.
     */
    private NodeList collectedValues = new NodeList();
    /**
     * The template: its concrete runtime class acts as the type filter, and its match method is
     * the structural test. It is null until setMatchingValue is called, and collect dereferences
     * it without a check, so visiting first throws NullPointerException.
     */
    private INode matchingValue;

    /**
     * Allocation expressions go through the same class filter and match call as every other kind;
     * nothing specific to this node type is inspected here.
     */
    public Object visit(JAllocationExpression node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    /**
     * An anonymous class is offered to the template as one node. Declarations inside its body
     * reach collect only if the caller visits them separately.
     */
    public Object visit(JAnonymousClass node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JArrayAccess node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JArrayDimsAndInits node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JArrayInitializer node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JBinaryExpression node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    /**
     * Only the block itself is tested. The statements it contains are collected only when the
     * caller also visits them, because this visitor does not walk into children.
     */
    public Object visit(JBlock node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(CastExpression node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JCatchClause node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    /**
     * A type body passes the class filter only when the template's runtime class is the same as,
     * or a supertype of, the body's class.
     */
    public Object visit(TypeBody node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JClassDeclaration node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    /**
     * A whole compilation unit is collected only with a template whose class it is an instance of.
     * With an expression template the isInstance test fails at once, match is never called, and
     * the list comes back unchanged.
     */
    public Object visit(JCompilationUnit node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    /**
     * Although the throws clause lists three exceptions, the only checked one that can arise here
     * is InconsistentNodeException from the template's match.
     */
    public Object visit(JConditionalDeclaration node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {

        return this.collect(node, data);
    }

    public Object visit(JConstructorDeclaration node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JConstructorDeclarationSet node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(ClassBodyConstructorDeclarations node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JExecutableDeclaration node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JExpressionList node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JFieldAccess node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    /**
     * A field declaration and the set that holds it are separate visits. With a field-declaration
     * template, only the former can pass the class filter, unless the set's class happens to
     * extend the template's class.
     */
    public Object visit(JFieldDeclaration node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JFieldDeclarationSet node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JForStatement node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(BodyFieldDeclarations node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(ClassBodyInitializers node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JFormalParameter node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    /**
     * Example: with a template whose class is JIdentifier, visit three identifiers of which match
     * accepts two, and a JLiteral in between. The list ends with two entries, and the literal is
     * dropped by the class test without calling match, assuming JLiteral is not a subclass of
     * JIdentifier.
     */
    public Object visit(JIdentifier node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JIfStatement node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JImportDeclaration node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JImportDeclarationSet node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(ImportDeclarations node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JInitializer node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JInitializerSet node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    /**
     * Interfaces and classes use separate overloads, but both end in the same test. The template's
     * class alone decides which of them can be collected.
     */
    public Object visit(JInterfaceDeclaration node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(InstanceOfExpression node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(IterativeDeclaration node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JLiteral node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JLocalVariableDeclaration node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    /**
     * Handled like the other overloads; the annotation only asks the compiler to confirm that a
     * supertype declares this exact signature.
     */
    @Override
    public Object visit(JMethodDeclaration node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {

        return this.collect(node, data);
    }

    public Object visit(JMethodDeclarationSet node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(BodyMethodDeclarations node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(BodyTypeDeclarations node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JMethodInvocation node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JModifierList node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    /**
     * Names are tested one node at a time. A qualified name is offered whole, and its parts are
     * not offered separately from here.
     */
    public Object visit(JName node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JNodeString node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JNameList node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(OtherDeclarationsSet node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JPackageDeclaration node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JParameterList node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JPreconditionDeclaration node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JResultStatement node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    /**
     * A switch statement, its labels and its label-statement pairs each have their own overload.
     * Which of them reach the list depends only on the template's class and its match result.
     */
    public Object visit(JSwitchStatement node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JSwitchLabel node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JSwitchPair node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JTernaryExpression node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JTryStatement node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    /**
     * A type node that fails match leaves the list exactly as it was, because the
     * NodesNotMatchedException is swallowed in collect.
     */
    public Object visit(JType node, Object data) throws InconsistentNodeException,
            IllegalArgumentException, ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(TypeDeclarationSet node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JUnaryExpression node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JVariableDeclarator node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JWhileStatement node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    /**
     * Wrapper nodes are tested as themselves. Whatever they wrap is not unwrapped before the class
     * filter, so a template of the wrapped kind does not see it through this visit.
     */
    public Object visit(WrapperNode node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    /**
     * IllegalArgumentException is left off this throws clause. That changes nothing for callers,
     * because it is unchecked and can still propagate from collect.
     */
    public Object visit(JSynchronizedStatement node, Object data)
            throws InconsistentNodeException, ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JStatementExpression node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    /**
     * Nodes of the transformation language, from here to the end of the overloads, are handled
     * exactly like ordinary Java nodes. A template of one of these kinds collects them from a
     * transformation tree in the same way.
     */
    public Object visit(MapTable node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(ExploreDeclaration node, Object data)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(WhereClause node, Object data) throws IllegalArgumentException,
            InconsistentNodeException, ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(MicroTransformationNode node, Object data)
            throws IllegalArgumentException, InconsistentNodeException,
            ExecutionException {
        return this.collect(node, data);
    }

    /**
     * A pattern node can be collected like any other if the template is itself of a compatible
     * class.
     */
    public Object visit(Pattern node, Object data)
            throws IllegalArgumentException, InconsistentNodeException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(PrefixedIdentifier node, Object data)
            throws IllegalArgumentException, InconsistentNodeException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(ContextDeclaration node, Object data)
            throws IllegalArgumentException, InconsistentNodeException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(JStatementList node, Object data)
            throws IllegalArgumentException, InconsistentNodeException,
            ExecutionException {
        return this.collect(node, data);
    }

    /**
     * The statements of the transformation language each get an overload. Without one, a visit
     * would resolve to whatever the supertype provides instead of to collect.
     */
    public Object visit(CodeAssignStatement node, Object data)
            throws IllegalArgumentException, InconsistentNodeException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(ParsingStatement node, Object data)
            throws IllegalArgumentException, InconsistentNodeException,
            ExecutionException {
        return this.collect(node, data);
    }

    public Object visit(RSetEntryStatement node, Object data)
            throws IllegalArgumentException, InconsistentNodeException,
            ExecutionException {
        return this.collect(node, data);
    }

    /**
     * A transformation declaration is tested as one node. Its statements are collected only
     * through their own visits.
     */
    public Object visit(TransfDeclaration node, Object data)
            throws IllegalArgumentException, InconsistentNodeException,
            ExecutionException {
        return this.collect(node, data);
    }

    /**
     * Returns the shared list rather than a result for this call alone. A caller that kept the
     * value returned by an earlier visit therefore sees later additions too. Comparing the list's
     * size before and after a visit shows whether this node was added. An
     * InconsistentNodeException from match is not caught: it propagates to the visit caller and
     * the node is not added.
     */
    public Object collect(INode node, Object data) throws IllegalArgumentException,
            InconsistentNodeException {
        // getClass gives the template's concrete runtime class. A node whose class is a superclass
        // of it is rejected even if match might accept it, while an instance of a subclass passes.
        // A null node fails isInstance and is skipped without reaching match.
        if (this.matchingValue.getClass().isInstance(node)) {
            try {
                // match is called before the node is added. A NodesNotMatchedException thrown here
                // jumps past addElement to the empty catch, so a rejected node is simply left out.
                this.matchingValue.match(node, this.results);
                // Reached only when match returned normally, which is the sole condition for a
                // node entering the list.
                this.collectedValues.addElement(node);
            } catch (NodesNotMatchedException ex) {
                //skip
            }
        }
        // Returned whether or not anything was added, so the return value of a visit is never null
        // once the visitor exists.
        return this.collectedValues;
    }

    /**
     * Gives back the template exactly as it was last set, or null if setMatchingValue has not been
     * called.
     */
    public INode getMatchingValue() {
        return this.matchingValue;
    }

    /**
     * Takes effect from the next collect call onward. Nodes already collected and the shared
     * result set are kept, so switching templates mixes both templates' matches in one list.
     */
    public void setMatchingValue(INode matchingValue) {
        this.matchingValue = matchingValue;
    }
    
}

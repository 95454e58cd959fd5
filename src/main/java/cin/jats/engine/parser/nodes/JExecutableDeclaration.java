package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.IllegalAccessExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.parser.nodes.exceptions.SecurityExecutionException;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The <code>#< ... >#</code> code attached to an executable node. Form 1, <code>#< e1; e2 >#</code>,
 * evaluates the meta-expressions in order and yields the value of the last one. Form 2,
 * <code>#< r = v :: e1; e2 >#</code>, evaluates them with r standing for the node bound to v and
 * yields that node. The value replaces the host node when the host is processed.
 */
public class JExecutableDeclaration extends AbstractNode {

    /**
     * Any expression type other than REFERENCED is run as form 1.
     */
    public static final int SIMPLE = 1;

    public static final int REFERENCED = 2;

    private int expressionType;

    private NodeList statements;

    private INode resultNode;

    private INode referencedVariable;

    public JExecutableDeclaration() {
        super();
        expressionType = SIMPLE;
        statements = new NodeList();
        setTypeIdentifier(NO_TYPE);
    }

    public int getExpressionType() {
        return expressionType;
    }

    public void setExpressionType(int expressionType) {
        this.expressionType = expressionType;
    }

    public NodeList getStatements() {
        return statements;
    }

    public void setStatements(NodeList statements) {
        this.statements = statements;
    }

    public void add(INode statement) throws IllegalArgumentException {
        statements.addElement(statement);
    }

    /**
     * Number of meta-expressions (the printer pops this many strings).
     */
    public int size() {
        return statements.size();
    }

    public INode getResultNode() {
        return resultNode;
    }

    public void setResultNode(INode resultNode) {
        this.resultNode = resultNode;
    }

    public INode getReferencedVariable() {
        return referencedVariable;
    }

    public void setReferencedVariable(INode referencedVariable) {
        this.referencedVariable = referencedVariable;
    }

    /**
     * The result node is visited first, then the meta-expressions last to first. The referenced
     * variable is not visited: the printer prints it with printVariable.
     */
    public Object accept(IVisitor visitor, Object arg) throws InconsistentNodeException,
            IllegalArgumentException, ExecutionException {
        if (resultNode != null) {
            resultNode.accept(visitor, arg);
        }
        // Last to first, like the other nodes, so a visitor that pops its results gets them first
        // to last.
        for (int i = statements.size() - 1; i >= 0; i--) {
            statements.elementAt(i).accept(visitor, arg);
        }
        invokeAcceptOnExecutableDeclaration(visitor, arg);
        return visitor.visit(this, arg);
    }

    /**
     * An executable declaration only matches an equal one.
     */
    public void match(INode other, ResultSet rs) throws IllegalArgumentException,
            InconsistentNodeException, NodesNotMatchedException {
        // For JaTS nodes, equals uses compareJaTSNode, and matching never binds any variable.
        if (!(other instanceof JExecutableDeclaration) || !equals(other)) {
            throw new NodesNotMatchedException("Executable declarations couldn't be matched", this, other);
        }
    }

    /**
     * Runs the code. With a ResultSet as input, a variable stands for the node bound to it.
     *
     * @return the value of the last meta-expression (form 1) or the node bound to the referenced
     *         variable (form 2)
     */
    public Object process(Object input) throws ExecutionException, InconsistentNodeException,
            IllegalArgumentException {
        Object result = null;
        // Form 2 without a referenced variable falls back to form 1.
        if (expressionType == REFERENCED && referencedVariable != null) {
            result = evaluateNode(referencedVariable, input);
            // r is bound in a copy, so the caller's result set is left as it was.
            ResultSet local = (input instanceof ResultSet) ? (ResultSet) ((ResultSet) input).clone()
                    : new ResultSet();
            // r is bound only when it is a variable and v's value is a node. Otherwise the
            // expressions run without r bound.
            if ((resultNode != null) && resultNode.isVariable() && (result instanceof INode)) {
                local.put(resultNode, result);
            }
            // In form 2 the values of the expressions are discarded, and the result is always v's
            // value.
            for (int i = 0; i < statements.size(); i++) {
                evaluateNode(statements.elementAt(i), local);
            }
        } else {
            // With no expressions the result is null.
            for (int i = 0; i < statements.size(); i++) {
                result = evaluateNode(statements.elementAt(i), input);
            }
        }
        return result;
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof JExecutableDeclaration) {
            JExecutableDeclaration other = (JExecutableDeclaration) obj;
            if (isASourceNode()) {
                result = (expressionType == other.expressionType)
                        && AbstractNode.equals(statements, other.statements)
                        && AbstractNode.equals(resultNode, other.resultNode)
                        && AbstractNode.equals(referencedVariable, other.referencedVariable);
            } else {
                result = compareJaTSNode(other);
            }
        }
        return result;
    }

    /**
     * Value of one meta-expression: a variable gives its bound node (or itself when unbound), an
     * executable node its processed result, a method call the result of calling that public method
     * on the value of its receiver, a string, int or boolean literal the Java value, and any other
     * expression what its evaluate gives.
     */
    static Object evaluateNode(INode node, Object input) throws ExecutionException,
            InconsistentNodeException, IllegalArgumentException {
        Object result = node;
        if (node == null) {
            result = null;
        } else if (node.isVariable()) {
            if ((input instanceof ResultSet) && ((ResultSet) input).alreadyMatched(node)) {
                result = ((ResultSet) input).get(node);
            }
        } else if (node.isExecutable() || (node instanceof JExecutableDeclaration)) {
            result = node.process(input);
        } else if (node instanceof JStatementExpression) {
            result = evaluateNode(((JStatementExpression) node).getExpression(), input);
        } else if (node instanceof JMethodInvocation) {
            result = evaluateInvocation((JMethodInvocation) node, input);
        } else if (node instanceof JLiteral) {
            result = literalValue((JLiteral) node);
        } else if ((node instanceof JName) && (((JName) node).size() == 1)) {
            result = evaluateNode(((JName) node).getIdentifierAt(0), input);
        } else if (node instanceof JExpression) {
            result = ((JExpression) node).evaluate(input);
        }
        return result;
    }

    /**
     * Only calls with a receiver are supported, e.g. <code>#field.addPrefix("get")</code>.
     */
    private static Object evaluateInvocation(JMethodInvocation call, Object input)
            throws ExecutionException, InconsistentNodeException, IllegalArgumentException {
        JName methodName = call.getMethodName();
        if ((methodName == null) || (methodName.size() == 0)) {
            throw new InconsistentNodeException(call);
        }
        // Only the last identifier is used as the method name, so a.b.m calls "m" on the value of
        // the referenced object.
        String name = methodName.getIdentifierAt(methodName.size() - 1).getValue();
        if (call.getReferencedObject() == null) {
            throw new ExecutionException("Method " + name + " is called without a receiver", call);
        }
        // The receiver is evaluated before the arguments, and the arguments are evaluated left to
        // right.
        Object target = evaluateNode(call.getReferencedObject(), input);

        JExpressionList argumentList = call.getArgumentList();
        int size = (argumentList == null) ? 0 : argumentList.size();
        Object[] arguments = new Object[size];
        for (int i = 0; i < size; i++) {
            arguments[i] = evaluateNode(argumentList.getExpressionAt(i), input);
        }
        return invoke(target, name, arguments, call);
    }

    /**
     * Calls the public method of target with that name and number of parameters whose parameter
     * types accept the arguments; among several, the most specific one.
     */
    private static Object invoke(Object target, String name, Object[] arguments, INode call)
            throws ExecutionException {
        if (target == null) {
            throw new ExecutionException("Method " + name + " is called on null", call);
        }
        Method chosen = null;
        // getMethods lists public methods only, inherited ones included, in no specified order.
        Method[] methods = target.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            Method m = methods[i];
            if (m.getName().equals(name) && accepts(m.getParameterTypes(), arguments)) {
                // When neither method is more specific, the one found first is kept.
                if ((chosen == null) || isMoreSpecific(m, chosen)) {
                    chosen = m;
                }
            }
        }
        if (chosen == null) {
            throw new ExecutionException("No public method " + name + " of "
                    + target.getClass().getName() + " accepts " + arguments.length + " argument(s)", call);
        }
        try {
            // Method.invoke unboxes wrapper arguments for primitive parameters, which accepts has
            // already checked.
            return chosen.invoke(target, arguments);
        } catch (IllegalAccessException e) {
            throw new IllegalAccessExecutionException("Method " + name + ": " + e.getMessage(), call);
        } catch (SecurityException e) {
            throw new SecurityExecutionException("Method " + name + ": " + e.getMessage(), call);
        } catch (InvocationTargetException e) {
            throw new ExecutionException("Method " + name + " failed: " + e.getTargetException(), call);
        }
    }

    private static boolean accepts(Class[] types, Object[] arguments) {
        boolean ok = (types.length == arguments.length);
        for (int i = 0; ok && i < types.length; i++) {
            // A null argument fits any reference parameter but no primitive one.
            if (arguments[i] == null) {
                ok = !types[i].isPrimitive();
            } else {
                // An argument is not widened: an Integer fits int or Integer parameters, but not
                // long or Long.
                ok = wrapperOf(types[i]).isInstance(arguments[i]);
            }
        }
        return ok;
    }

    private static boolean isMoreSpecific(Method m1, Method m2) {
        Class[] types1 = m1.getParameterTypes();
        Class[] types2 = m2.getParameterTypes();
        boolean more = true;
        // Equal parameter types count as more specific, so of two methods with identical parameter
        // types the later one in getMethods wins. Both lists have the same length because both
        // accept the same arguments.
        for (int i = 0; more && i < types1.length; i++) {
            more = wrapperOf(types2[i]).isAssignableFrom(wrapperOf(types1[i]));
        }
        return more;
    }

    private static Class wrapperOf(Class type) {
        Class result = type;
        // Only primitive types are mapped; every other class is returned unchanged.
        if (type == Integer.TYPE) {
            result = Integer.class;
        } else if (type == Boolean.TYPE) {
            result = Boolean.class;
        } else if (type == Long.TYPE) {
            result = Long.class;
        } else if (type == Character.TYPE) {
            result = Character.class;
        } else if (type == Double.TYPE) {
            result = Double.class;
        } else if (type == Float.TYPE) {
            result = Float.class;
        } else if (type == Short.TYPE) {
            result = Short.class;
        } else if (type == Byte.TYPE) {
            result = Byte.class;
        }
        return result;
    }

    /**
     * String literals give the text without its quotes, int literals an Integer and boolean
     * literals a Boolean; other literals stay nodes.
     */
    private static Object literalValue(JLiteral literal) throws ExecutionException {
        Object result = literal;
        String value = literal.getValue();
        try {
            if (literal.getLiteralType() == JLiteral.STRING) {
                // Quotes are removed only when both are present, and escape sequences stay as
                // written. For example, "a\n" gives the four characters a, backslash, n and
                // nothing else beyond the quotes removed.
                if ((value.length() >= 2) && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                result = value;
            } else if (literal.getLiteralType() == JLiteral.INTEGER) {
                // Integer.decode reads hex and octal prefixes: "0x1F" gives 31 and "010" gives 8.
                // A value outside the int range throws NumberFormatException, which becomes
                // ExecutionException.
                result = Integer.decode(value);
            } else if (literal.getLiteralType() == JLiteral.BOOLEAN) {
                // Only "true", in any letter case, gives TRUE. Any other text gives FALSE.
                result = Boolean.valueOf(value);
            }
        } catch (NumberFormatException e) {
            throw new ExecutionException(e.getMessage(), literal);
        }
        return result;
    }
}

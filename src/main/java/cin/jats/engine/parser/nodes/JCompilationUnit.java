package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.NodeTable;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * A compilation unit: an optional header, an optional precondition (templates only), the package
 * declaration, the imports and the type declarations, plus the table of the nodes the parser
 * built. A type declaration may also be a template declaration (#if, forall, executable node) that
 * becomes type declarations when processed.
 */
public class JCompilationUnit extends AbstractNode implements ICompilationUnit {

    private String header;

    private JPreconditionDeclaration precondition;

    private JPackageDeclaration packageDeclaration;

    private ImportDeclarations imports;

    private NodeList typeDeclarations;

    private NodeTable table;

    private String location;

    private String typeName;

    public JCompilationUnit() {
        super();
        // The list starts empty so that addTypeDeclaration works before any setter is called.
        typeDeclarations = new NodeList();
        // This value must stay equal to the identifier that match passes to matchesAsAVariable.
        setTypeIdentifier(21);
    }

    public boolean hasHeader() {
        return (header != null);
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public JPreconditionDeclaration getPrecondition() {
        return precondition;
    }

    public void setPrecondition(JPreconditionDeclaration precondition) {
        this.precondition = precondition;
    }

    public JPackageDeclaration getPackage() {
        return packageDeclaration;
    }

    public void setPackage(JPackageDeclaration packageDeclaration) {
        this.packageDeclaration = packageDeclaration;
    }

    public ImportDeclarations getImports() {
        return imports;
    }

    public void setImports(ImportDeclarations imports) {
        this.imports = imports;
    }

    public NodeList getTypeDeclarationList() {
        return typeDeclarations;
    }

    public void setTypeDeclarationList(NodeList typeDeclarations) {
        this.typeDeclarations = typeDeclarations;
    }

    public void addTypeDeclaration(INode typeDeclaration) throws IllegalArgumentException {
        typeDeclarations.addElement(typeDeclaration);
    }

    /**
     * The i-th element of the type declaration list, which must be a type declaration.
     */
    public ITypeDeclaration getTypeDeclaration(int i) {
        // Before processing, the list may still hold template declarations such as #if or forall,
        // and this cast then throws ClassCastException.
        return (ITypeDeclaration) typeDeclarations.elementAt(i);
    }

    /**
     * Number of type declarations.
     */
    public int size() {
        // This counts list elements, so before processing an unexpanded template declaration
        // counts as one.
        return typeDeclarations.size();
    }

    public NodeTable getTable() {
        return table;
    }

    public void setTable(NodeTable table) {
        this.table = table;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * True without a precondition, otherwise the value of the precondition against the bindings
     * of rs.
     */
    public boolean getPreconditionValue(ResultSet rs) throws ExecutionException,
            InconsistentNodeException, IllegalArgumentException {
        boolean value = true;
        if (precondition != null) {
            value = precondition.evaluate(rs);
        }
        return value;
    }

    /**
     * Visit order: the type declarations from last to first, the imports, the package and the
     * precondition, then this node (the printer pops them in the reverse order).
     */
    public Object accept(IVisitor visitor, Object arg) throws InconsistentNodeException,
            IllegalArgumentException, ExecutionException {
        if (typeDeclarations != null) {
            for (int i = typeDeclarations.size() - 1; i >= 0; i--) {
                typeDeclarations.elementAt(i).accept(visitor, arg);
            }
        }
        if (imports != null) {
            imports.accept(visitor, arg);
        }
        if (packageDeclaration != null) {
            packageDeclaration.accept(visitor, arg);
        }
        if (precondition != null) {
            precondition.accept(visitor, arg);
        }
        invokeAcceptOnExecutableDeclaration(visitor, arg);
        return visitor.visit(this, arg);
    }

    /**
     * Matches the package (an optional package may be missing on the other side), the imports and
     * the type declarations, in order and one to one. A part missing on this (pattern) side
     * matches anything.
     */
    public void match(INode arg, ResultSet resultSet) throws IllegalArgumentException,
            InconsistentNodeException, NodesNotMatchedException {
        if (arg == null) {
            throw new NodesNotMatchedException(" Node received is null ", this, arg);
        } else if (!(arg instanceof JCompilationUnit)) {
            throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
        } else if (!matchesAsAVariable(arg, resultSet, 21)) {
            JCompilationUnit other = (JCompilationUnit) arg;
            if (packageDeclaration != null) {
                if (other.getPackage() != null) {
                    packageDeclaration.match(other.getPackage(), resultSet);
                } else if (!packageDeclaration.isOptional()) {
                    throw new NodesNotMatchedException("Compilation unit has no package", this, arg);
                }
            }
            if (imports != null) {
                // a unit that a template parser read without imports has none to offer
                imports.match(other.getImports() != null ? other.getImports() : new ImportDeclarations(), resultSet);
            }
            if (typeDeclarations != null) {
                NodeList otherTypes = other.getTypeDeclarationList();
                int size = typeDeclarations.size();
                // Types are compared by position, so the same types in a different order do not
                // match. A null or shorter list on the other side fails before any type is
                // matched.
                if ((otherTypes == null) || (otherTypes.size() != size)) {
                    throw new NodesNotMatchedException("Compilation units have a different number of types", this, arg);
                }
                for (int i = 0; i < size; i++) {
                    typeDeclarations.elementAt(i).match(otherTypes.elementAt(i), resultSet);
                }
            }
        }
    }

    /**
     * Processes the package, the imports and the type declarations. An executable package is
     * replaced by its result; a type declaration that is executable or a nestable declaration is
     * replaced by its result, and a NodeList result is spliced in its place.
     */
    public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
            IllegalArgumentException {
        // Unless the whole unit is executable, this same object is returned and its children are
        // replaced in place.
        Object result = this;
        if (isExecutable()) {
            result = processExecutableNode(arg);
        } else {
            if (packageDeclaration != null) {
                Object res = processNode(packageDeclaration, arg);
                // Only an executable package is replaced. For any other package the result of
                // processNode is not used.
                if (packageDeclaration.isExecutable()) {
                    if (!(res instanceof JPackageDeclaration)) {
                        throw new ExecutionException(this);
                    }
                    setPackage((JPackageDeclaration) res);
                }
            }
            if (imports != null) {
                processNode(imports, arg);
            }
            if (typeDeclarations != null) {
                int i = 0;
                // The size is read again on each pass because splicing a NodeList changes the
                // length of the list.
                while (i < typeDeclarations.size()) {
                    INode n = typeDeclarations.elementAt(i);
                    Object res = processNode(n, arg);
                    if (n.isExecutable() || (n instanceof NestableExecutableDeclaration)) {
                        if (res instanceof NodeList) {
                            NodeList list = (NodeList) res;
                            typeDeclarations.removeElementAt(i);
                            typeDeclarations.insertNodeListAt(list, i);
                            // Spliced nodes are skipped, not processed again. For example, 3 nodes
                            // returned at i = 2 grow the list by 2, and the next pass is i = 5. An
                            // empty list only removes the element, so i stays put and the next
                            // element is processed at the same index.
                            i += list.size();
                        } else if (res instanceof INode) {
                            typeDeclarations.setElementAt((INode) res, i);
                            i++;
                        } else {
                            // A null or non-node result from a template declaration is an error
                            // and is never left in the list.
                            throw new ExecutionException(this);
                        }
                    } else {
                        i++;
                    }
                }
            }
        }
        return result;
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof JCompilationUnit) {
            JCompilationUnit other = (JCompilationUnit) obj;
            // Source nodes compare part by part, including the header and the precondition. JaTS
            // nodes compare through compareJaTSNode.
            if (isASourceNode()) {
                result = AbstractNode.equals(header, other.header)
                        && AbstractNode.equals(precondition, other.precondition)
                        && AbstractNode.equals(packageDeclaration, other.packageDeclaration)
                        && AbstractNode.equals(imports, other.imports)
                        && AbstractNode.equals(typeDeclarations, other.typeDeclarations);
            } else {
                result = compareJaTSNode(other);
            }
        }
        return result;
    }
}

package cin.jats.engine.parser.nodes;

import cin.jats.engine.JatsClonner;
import cin.jats.engine.JatsIO;
import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.util.Util;
import cin.jats.engine.visitors.IVisitor;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Abstract node that represents a general entity of the code used to represent the
 * JATs framework.
 * The generic type of this node is saved in the attribute typeIdentifier,
 * if the node is executable we know who is the executable node in the attribute
 * executableDeclaration. In order to detect correct matches, the variable
 * related attributes are placed in this abstract node.
 *
 */
public abstract class AbstractNode implements JaTSNode {

    /** All feature of nodes like variables if found need be started with this char */
    public static final char VARIABLECHAR = '#';

    /** Related to the variable feature of the node, if true this node is a variable */
    private boolean variable = false;

    /** The variable name if is a variable only, otherwise is empty */
    private String variableName = "";

    /** The abstract type of the variable related to the JATS type of nodes */
    private int variableType = 0;

    /** If true then this node will do something, the executable attribute determine this */
    private boolean executable = false;

    /** The executable declaration node that will execute the tasks of this node */
    private INode executableDeclaration = null;

    /** This flag allow the grammar to know where this node is optional, if true is optional */
    private boolean optional = false;

    /** Each node has a type identifier */
    private int typeIdentifier;

    /** The source line of this node */
    private int line;

    /** If one node can contain one of two declarations only this will have this, if not will be null */
    private INode orDeclaration;

    /** The parent node of the current node */
    private INode parent;

    /**
     * Creates a new default node without variable and executable features and no type
     */
    protected AbstractNode() {
        // Also resets variableType to 0, because setTypeIdentifier writes both fields.
        setTypeIdentifier(NO_TYPE);
    }



    /**
     * Create a new node with all his parameters
     * @param variable indicates if is a variable or not
     * @param variableName it is used to save the name of the variables
     * @param varType it is used to indicate the type os the variable.
     * @param executable indicates if this node is executable or not
     * @param executableNode save the executableNode used to process this node
     * @param optional indicates if this node is optional or not
     */
    protected AbstractNode (boolean variable, String variableName, int varType, boolean executable, JExecutableDeclaration executableNode, boolean optional) {
        this();
        this.variable           = variable;
        this.variableName       = variableName;
        this.variableType       = varType;
        this.executable         = executable;
        this.executableDeclaration = executableNode;
        this.optional           = optional;
    }

    public int getLine(){
        return this.line;
    }

    public void setLine(int line){
        this.line = line;
    }

    /**
     * Copies the variable related attributes of the given node to this node
     * @throws IllegalArgumentException if the given node is null
     */
    @Override
    public void cloneVariable(INode outerNode) throws IllegalArgumentException  {
        // checking if node isn't null.
        if (outerNode == null) {
            throw new IllegalArgumentException();
        }
        // setVariable runs first so that setVariableName can override it: a valid outer name makes
        // this node a variable, while an invalid one only clears the flag if this node has no name
        // yet.
        setVariable(outerNode.isVariable());
        setVariableName(outerNode.getVariableName());
        setVariableType(outerNode.getVariableType());
        // Copying false also drops this node's executableDeclaration. Copying true attaches no
        // declaration, so isExecutable() is unchanged in that case.
        setExecutable(outerNode.isExecutable());
        setOptional(outerNode.isOptional());
    }



    /**
     * {@inheritDoc}
     */
    public boolean isASourceNode() {
        // A plain source node has none of the three pattern facets: variable, executable or OR.
        return !(isVariable() || isExecutable() || isOrDeclaration());

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean compareJaTSNode(Object outerNode) {
        // Only the facet both nodes share is compared, checked in the order variable, executable,
        // OR. Two plain source nodes therefore always compare as false here.
        boolean retorno = false;

        if(outerNode instanceof INode){
            JaTSNode node = (JaTSNode) outerNode;

            if(this.isVariable() && node.isVariable()){
                // checking if is different types the variables
                boolean dt = (this.getVariableType() == node.getVariableType());

                // calling to equals method of object
                retorno = dt && equals(this.getVariableName(), node.getVariableName());
            }
            else if(this.isExecutable() && node.isExecutable()){
                try{
                    // calling to equals method of object
                    retorno = equals(this.getExecutableDeclaration(), node.getExecutableDeclaration());
                }
                catch(InconsistentNodeException e){
                    // this situation will not append otherwhise it is a inconsistent node
                }
            }
            else if(this.isOrDeclaration() && node.isOrDeclaration()){
                retorno = equals(this.getOrDeclaration(), node.getOrDeclaration());
            }
        }
        return retorno;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public INode getExecutableDeclaration() throws InconsistentNodeException {
        if (isExecutable() && this.executableDeclaration == null) {
            // to obtain the inconsistent node throw point (stack trace correct value)
            throw new InconsistentNodeException(this);
        }
        return this.executableDeclaration;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public INode getOrDeclaration() {
        return this.orDeclaration;
    }

    public void setOrDeclaration(INode orDeclaration){
        this.orDeclaration = orDeclaration;
    }


    public boolean isOrDeclaration(){
        // OR status comes only from having an orDeclaration; there is no separate flag.
        return (this.orDeclaration != null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getVariableName() {
        return this.variableName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getVariableType() {
        return this.variableType;
    }

    @Override
    public int getTypeIdentifier() {
        return this.typeIdentifier;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTypeIdentifier(int type) {
        // Overwrites variableType too, so a caller wanting a different variableType must call
        // setVariableType after this.
        this.typeIdentifier = type;
        setVariableType(type);
    }

    /**
     * Invoke the accept method over the executable declaration
     *
     * @param visitor
     *            interface of the visitor
     * @param inputData
     *            input of the node(s)
     * @throws InconsistentNodeException
     *             this exception is triggered when a node is inconsistent
     * @throws IllegalArgumentException
     *             this exception is triggered when is a illegal argument, like visitor is null
     * @throws ExecutionException
     *             this exception is triggered when program can't continue the execution
     */
    protected void invokeAcceptOnExecutableDeclaration(IVisitor visitor, Object inputData) throws IllegalArgumentException,
            ExecutionException, InconsistentNodeException {

        // checking if visitor is not a null
        if (visitor == null) {
            throw new IllegalArgumentException();
        }
        // if is a executable node, then invoke the corresponding visitors of it
        if (isExecutable()) {
            // The visitor is dispatched to the executable declaration, not to this node; a
            // non-executable node does nothing here.
            getExecutableDeclaration().accept(visitor, inputData);
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean isExecutable() {
        // Executable status is read from the declaration, not from the executable field, so
        // setExecutable(true) alone does not make a node executable.
        return this.executableDeclaration != null;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isOptional() {
        return this.optional;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isVariable() {
        return this.variable;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean matchesAsAVariable(INode matchingNode, ResultSet matches, int abstractVariableType)
            throws NodesNotMatchedException , InconsistentNodeException, IllegalArgumentException {

        // Returns false when this node is neither a variable nor an OR, or when its type does not
        // fit; the caller then has to match the nodes structurally.
        boolean matchedAsVariable = false;

        // Both arguments are required, even when the node turns out not to be a variable.
        if ((matchingNode == null) || (matches == null)) {
            throw new IllegalArgumentException();
        }

        // check if this not a OR declaration and the current is a variable and the matchingNode isn't a variable
        if ((!isOrDeclaration()) && (isVariable()) &&
                (!matchingNode.isVariable()) &&
                // to check if the current variable type is the same to the abstract type variable
                (abstractVariableType == 0 ||

                    ((this.getTypeIdentifier() == matchingNode.getTypeIdentifier()) ||
                                        (this.getVariableType() == abstractVariableType) ||

                        // first, check if the types are compatible...
                        Util.compatibleVariableTypes(this.getTypeIdentifier(),
                                matchingNode.getTypeIdentifier())))) {

            // in the case there is already a variable with same name and SAME type
            if (matches.alreadyMatched(this)) {

                // verify if the variable is the same, if not don't consider it as a match
                matchingNode.match((JaTSNode) matches.get(this), matches);

                matchedAsVariable = true;
            }

            else {
                // match this node to the matching node has a JaTS variable
                matches.put(this, matchingNode);
                matchedAsVariable = true;
            }

        } // the current variable is a OR declaration
        else if (isOrDeclaration()) {

            // to obtain the current or type declaration
            OrDeclaration or = (OrDeclaration) getOrDeclaration();
            INode optionA = or.getChoice1();

            // it is important to clone the original result set, then can ignore any modification if no match occurs
            ResultSet copyOfMatchList = (ResultSet)matches.clone();

            // testing the two possibilities, one at time...
            try {
                // calling compatibility test by the right option
                optionA.match(matchingNode, copyOfMatchList);

                matches.put(this, matchingNode);
                matchedAsVariable = true;
            }
            catch (NodesNotMatchedException e1) {
                // in this case, the first possibility isn't correct,
                // verify the second choice
                INode optionB = or.getChoice2();

                // no further fallback, a failure here propagates to the caller
                optionB.match(matchingNode, copyOfMatchList);

                // save the match
                matches.put(this, matchingNode);
                matchedAsVariable = true;
            }

        } else if (matchingNode.isVariable()) {
            // this can appear only if matcher isn't fixed, never in a direct match of two variables
            throw new NodesNotMatchedException(
                    "Unfortunately, remained a JaTS variable in the tree. Replacement or process didn't work",
                    this, matchingNode);
        }

        return matchedAsVariable;
    }

    /**
     * This method used to reflect the variable attributes (name, type) in a string
     * @return a string containing the name of variable and his type (when is available), the usage of this method
     * is recommend only in the inner of toString implementation of all nodes
     */
    public String printVariable() {

        String str = "";
        if (isVariable()) {
            str = getVariableName();

            // this types doesn't have more information of variables
            if ((getVariableType() != 0)
                    && (getVariableType() != 13)
                    && (getVariableType() != 9)
                    && (getVariableType() != 10)
                    && (getVariableType() != 39)) {
                str = this.printVariableType()+ ":" + str;
            }
        }

        return str;
    }

    /**
     * This method used to reflect the executable declaration node attached when exists, the usage of this method
     * is to get the executable name in a string
     * @return a string containing the name of executable node, the usage of this method
     * is recommend only in the inner of toString implementation of all nodes
     */
    public String printExecutableDeclaration() {
        String str = "";
        if (isExecutable()) {
            try {
                str = getExecutableDeclaration().toString();
            } catch (InconsistentNodeException e) {
                // can't happen, an executable node always has a declaration
            }
        }
        return str;
    }

    /**
     * Translate the numeric attribute value to the correct string representation
     * @return a string containing the correct abstract type or block type
     */
    private String printVariableType() {

        // Codes without an entry below map to "", as do non-variables and type 0.
        String typeName = "";
        if (isVariable() && (getVariableType() != NO_TYPE)) {
            if (getVariableType() == 19) {
                typeName = "Block";
            }
            else if (getVariableType() == 25) {
                typeName = "ClassDeclaration";
            }
            else if (getVariableType() == 5) {
                typeName = "ConstructorDeclaration";
            }
            else if (getVariableType() == 6) {
                typeName = "ConstructorDeclarationSet";
            }
            else if (getVariableType() == 1) {
                typeName = "FieldDeclaration";
            }
            else if (getVariableType() == 2) {
                typeName = "FieldDeclarationSet";
            }
            else if (getVariableType() == 13) {
                typeName = "Identifier";
            }
            else if (getVariableType() == 16) {
                typeName = "ImportDeclaration";
            }
            else if (getVariableType() == 17) {
                typeName = "ImportDeclarationSet";
            }
            else if (getVariableType() == 29) {
                typeName = "Initializer";
            }
            else if (getVariableType() == 30) {
                typeName = "InitializerSet";
            }
            else if (getVariableType() == 24) {
                typeName = "InterfaceDeclaration";
            }
            else if (getVariableType() == 22) {
                typeName = "Literal";
            }
            else if (getVariableType() == 3) {
                typeName = "MethodDeclaration";
            }
            else if (getVariableType() == 4) {
                typeName = "MethodDeclarationSet";
            }
            else if (getVariableType() == 8) {
                typeName = "ModifierList";
            }
            else if (getVariableType() == 9) {
                typeName = "Name";
            }
            else if (getVariableType() == 7) {
                typeName = "NameList";
            }
            else if (getVariableType() == 18) {
                typeName = "PackageDeclaration";
            }
            else if (getVariableType() == 14) {
                typeName = "Parameter";
            }
            else if (getVariableType() == 15) {
                typeName = "ParameterList";
            }
            else if (getVariableType() == 26) {
                typeName = "Statement";
            }
            else if (getVariableType() == 10) {
                typeName = "Type";
            }
            else if (getVariableType() == 11) {
                typeName = "VariableDeclarator";
            }
            else if (getVariableType() == 39) {
                typeName = "MapTable";
            }
            else if (getVariableType() == 45) {
                typeName = "PropertyDeclarationSet";
            }
            else if (getVariableType() == 48) {
                typeName = "IndexerDeclarationSet";
            }
        }
        return typeName;
    }

    /**
     * Print the correspondent type name given a type identifier
     * @param type the numeric representation of the type
     * @return a string containing the correct type name of given type
     */
    public static String printType(int type) {
        String aux;
        // Codes missing from this switch, such as 11 and 20, print as "NoType". Type 20 therefore
        // does not round-trip through getTypeCode.
        switch (type) {
        case (1):
            aux = "FieldDeclaration";
            break;
        case (2):
            aux = "FieldDeclarationSet";
            break;
        case (3):
            aux = "MethodDeclaration";
            break;
        case (4):
            aux = "MethodDeclarationSet";
            break;
        case (5):
            aux = "ConstructorDeclaration";
            break;
        case (6):
            aux = "ConstructorDeclarationSet";
            break;
        case(7):
            aux = "NameList";
            break;
        case (8):
            aux = "ModifierList";
            break;
        case (12):
            aux = "Expression";
            break;
        case (10):
            aux = "Type";
            break;
        case (13):
            aux = "Identifier";
            break;
        case (14):
            aux = "Parameter";
            break;
        case (15):
            aux = "ParameterList";
            break;
        case (9):
            aux = "Name";
            break;
        case (16):
            aux = "ImportDeclaration";
            break;
        case (17):
            aux = "ImportDeclarationSet";
            break;
        case (18):
            aux = "PackageDeclaration";
            break;
        case (19):
            aux = "Block";
            break;
        case (22):
            aux = "Literal";
            break;
        case (26):
            aux = "Statement";
            break;
        default:
            aux = "NoType";
        }

        return aux;
    }

    /**
     * Get the unique ID of concrete type given a string of its name, the current
     * string names that can be accepted are:
     * <ul>
     *      <li><b>PackageDeclaration</b></li>
     *      <li><b>ImportDeclaration</b></li>
     *      <li><b>ImportDeclarationSet</b></li>
     *      <li><b>FieldDeclarationSet</b></li>
     *      <li><b>FieldDeclaration</b></li>
     *      <li><b>ConstructorDeclaration</b></li>
     *      <li><b>ConstructorDeclarationSet</b></li>
     *      <li><b>MethodDeclaration</b></li>
     *      <li><b>MethodDeclarationSet</b></li>
     *      <li><b>Type</b></li>
     *      <li><b>Identifier</b></li>
     *      <li><b>Name</b></li>
     *      <li><b>NameList</b></li>
     *      <li><b>Parameter</b></li>
     *      <li><b>ParameterList</b></li>
     *      <li><b>ModifierList</b></li>
     *      <li><b>Literal</b></li>
     *      <li><b>Expression</b></li>
     *      <li><b>Block</b></li>
     *      <li><b>Statement</b></li>
     *      <li><b>JExpressionList</b></li>
     * </ul>
     * case dont matters.<br/><br/>
     * @param typeName the unified string of names of concrete nodes
     * @return a int value representing the correspondent type of nodes, 0 when unknown
     */
    public static int getTypeCode(String typeName) {
        int aux = NO_TYPE;

        // checking if typeName is not a null value nor empty string
        if (Util.checkString(typeName)) {

            // This if stands outside the else-if chain. It stays correct only because none of the
            // later names equal "PackageDeclaration" case-insensitively.
            if (typeName.equalsIgnoreCase("PackageDeclaration")) {
                aux = 18;
            }
            if (typeName.equalsIgnoreCase("ImportDeclaration")) {
                aux = 16;
            }
            else if (typeName.equalsIgnoreCase("ImportDeclarationSet")) {
                aux = 17;
            }
            else if (typeName.equalsIgnoreCase("FieldDeclaration")) {
                aux = 1;
            }
            else if (typeName.equalsIgnoreCase("FieldDeclarationSet")) {
                aux = 2;
            }
            else if (typeName.equalsIgnoreCase("ConstructorDeclaration")) {
                aux = 5;
            }
            else if (typeName.equalsIgnoreCase("ConstructorDeclarationSet")) {
                aux = 6;
            }
            else if (typeName.equalsIgnoreCase("MethodDeclaration")) {
                aux = 3;
            }
            else if (typeName.equalsIgnoreCase("MethodDeclarationSet")) {
                aux = 4;
            }
            else if (typeName.equalsIgnoreCase("Identifier")) {
                aux = 13;
            }
            else if (typeName.equalsIgnoreCase("Name")) {
                aux = 9;
            }
            else if (typeName.equalsIgnoreCase("NameList")) {
                aux = 7;
            }
            else if (typeName.equalsIgnoreCase("Parameter")) {
                aux = 14;
            }
            else if (typeName.equalsIgnoreCase("ParameterList")) {
                aux = 15;
            }
            else if (typeName.equalsIgnoreCase("ModifierList")) {
                aux = 8;
            }
            else if (typeName.equalsIgnoreCase("Expression")) {
                aux = 12;
            }
            else if (typeName.equalsIgnoreCase("Literal")) {
                aux = 22;
            }
            else if (typeName.equalsIgnoreCase("Block")) {
                aux = 19;
            }
            else if (typeName.equalsIgnoreCase("Type")) {
                aux = 10;
            }
            else if (typeName.equalsIgnoreCase("Statement")) {
                aux = 26;
            }
            else if (typeName.equalsIgnoreCase("JExpressionList")) {
                aux = 20;
            }
        }
        else
        {
            aux = NO_TYPE;
        }
        return aux;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Object process(Object inputData) throws ExecutionException,
    InconsistentNodeException, IllegalArgumentException {
        // The default processing returns this node unchanged; subclasses that compute something
        // override it.
        return this;
    }


    /**
     * This method delegates the work of the current node to be realized by his children node
     * @param inputData the input to be processed
     * @return a Object containing the result of the processed method
     * @throws ExecutionException this exception will be triggered when this node isn't an executable node
     */
    protected Object processExecutableNode(Object inputData) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
        // checking if current node is an executable  node
        if (!isExecutable()) {
            // this exception will never happen here (it is an error)
            throw new ExecutionException(this);
        }

        // Exceptions from the declaration's own processing propagate unchanged.
        return getExecutableDeclaration().process(inputData);
    }

    /**
     * This method delegates the work of the current node to be realized by his children node
     * @param inputData the input to be processed
     * @return a Object containing the result of the processed method
     * @throws ExecutionException this exception will be triggered when this node isn't an executable node
     */
    protected Object evaluateExecutableNode(Object inputData) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
        // checking if current node is an executable  node
        if (!isExecutable()) {
            // this exception will never happen here (it is an error)
            throw new ExecutionException(this);
        }

        // Unlike processExecutableNode, this requires the declaration to be a
        // JExecutableDeclaration; any other INode causes a ClassCastException.
        return ((JExecutableDeclaration) getExecutableDeclaration()).process(inputData);
    }


    /**
     * This method can processed a generic node calling its process method over it
     * @param node the node to execute
     * @param input the input parameter of the node
     * @return the output result of the node
     * @throws InconsistentNodeException this exception will be triggered by any error or unesperated situation
     * @throws IllegalArgumentException this exception will be triggered by any illegal argument found
     */
    protected Object processNode(INode node, Object input) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
        // checking parameters
        if (node == null) {
            throw new InconsistentNodeException("Node recebido é nulo", this);
        }

        Object output = node.process(input);
        // A null result is accepted from plain nodes but treated as an error from executable ones.
        if (node.isExecutable() && (output == null)) {
            // here the executable node can't work properly
            throw new InconsistentNodeException(this);
        }

        return output;
    }




    /**
     * {@inheritDoc}
     */
    public void setExecutable(boolean executable) {
        this.executable = executable;

        // if executable is false the executableDeclaration needs being null
        if(!this.executable){
           // Keeps the invariant that a non-executable node has no declaration. Passing true
           // leaves the declaration as it was.
           this.executableDeclaration = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setExecutableDeclaration(INode executableDeclaration) {
        this.executableDeclaration = executableDeclaration;
        // force to reevaluate the executable property
        if (this.executableDeclaration == null) {
            // The executable flag follows the declaration, so attaching null also clears
            // executable status.
            setExecutable(false);
        }
        else {
            setExecutable(true);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    /**
     * {@inheritDoc}
     */
    public void setVariable(boolean variable) {
        this.variable = variable;
    }

    /**
     * {@inheritDoc}
     */
    public void setVariableName(String variableName) {
        // this variable have a valid name
        if (Util.isAValidVariableName(variableName)) {
            this.setVariable(true);
            this.variableName = variableName;
        }
        // probable that a negative side-effect happen, avoid this
        else if (!Util.checkString(this.variableName)) {
            this.setVariable(false);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setVariableType(int type) {
        this.variableType = type;
    }
    /**
     * {@inheritDoc}
     */
    public String print() throws InconsistentNodeException, ExecutionException {

    	// Get the JatsIO instance
        JatsIO writer = JatsIO.getInstance();

        StringWriter out = new StringWriter();
        String s = "";

        try {
            // first check if the current node is a source code node
            if (!isASourceNode()) {
                //thow this exception if it is isn't the case
               throw new InconsistentNodeException(this, InconsistentNodeException.INVALID_CONSTRUCTION);
            }

            // write this node to a new piece of source code
            writer.prettyPrint(this, out, false);

            s = out.toString();
        }
        catch (IOException e) {
            // this exception can be raised by the pretty printer
            throw new RuntimeException("IOException");
        }
        return s;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {

        // Get the JatsIO instance
        JatsIO writer = JatsIO.getInstance();

        StringWriter out = new StringWriter();
        String s = "";

        try {
            // first check if the current node is a source code node
            if (isASourceNode()) {
                //set the output stream object
                writer.prettyPrint(this, out, true);
                s = out.toString();
            } else if (isVariable()) {
                // this node is a variable
                s = printVariable();
            } else if (isExecutable()) {
                // this node is executable
                s = printExecutableDeclaration();
            } else if (isOrDeclaration()) {
                // prints the or declaration of the current node
                s = printOrDeclaration();
            }
        } catch (ExecutionException e) {
            // this exception can happen merelly by an exception in the visit functions
            throw new RuntimeException("ExecutionException");
        } catch (InconsistentNodeException e) {
            // this exception can happen merelly by an exception in the visit functions
            throw new RuntimeException("Inconsistent node\n"+e.getNode().getTypeIdentifier());
        } catch (IOException e) {
            // this exception can be raised by the pretty printer
            throw new RuntimeException("IOException");
        }

        return s;
    }

    /**
     * This method allows to print the content of the or declaration node if exists
     * @return a string containing the or declaration content
     */
    public String printOrDeclaration() {

        String str = "";
        if (isOrDeclaration()) {
            // to obtain the current or type declaration
            OrDeclaration or = (OrDeclaration) getOrDeclaration();

            // calling and obtaining the string representation of the first choice
            String str1 = or.getChoice1().toString();

            // calling and obtaining the string representation of the second choice
            String str2 = or.getChoice2().toString();

            str = "(" + str1 + " | " + str2 + ")";
        }

        return str;
    }

    /**
     * This method will receive type and will check if is a valid type
     *
     * @param type
     *            numeric representation of the types
     * @return true if is a valid type or false if isn't
     */
    public static boolean isValidType(int type) {

        // if at least one condition is true will result in a valid type
        return ((type == 0)
                || (type == 5)
                || (type == 6)
                || (type == 1)
                || (type == 2)
                || (type == 3)
                || (type == 4)
                || (type == 9)
                || (type == 7)
                || (type == 8)
                || (type == 10)
                || (type == 13)
                || (type == 12)
                || (type == 11)
                || (type == 14)
                || (type == 15)
                || (type == 16)
                || (type == 17)
                || (type == 18)
                || (type == 21)
                || (type == 24)
                || (type == 19)
                || (type == 20)
                || (type == 22)
                || (type == 26)
                || (type == 29)
                || (type == 30)
                || (type == 39)
                || (type == 44)
                || (type == 45)
                || (type == 47)
                || (type == 48)
                || (type == 49)
                || (type == 50)
                || (type == 51)
                || (type == 58));
    }

    @Override
    public int hashCode() {
        int hash;
        // Nodes of the same type always share a hash, so hashed collections holding many same-type
        // nodes fall back to equals comparisons.
        if (isVariable()) {
            hash = this.variableType;
        } else {
            hash = this.typeIdentifier;
        }
        return hash;
    }

    /**
     * {@inheritDoc}
     */
    public Object clone() {
        Object cloned = null;
        try {
            // Cloning is delegated to JatsClonner. Its checked exceptions become
            // IllegalArgumentException without the original cause.
            cloned = new JatsClonner().clone(this);
        } catch (InconsistentNodeException e) {
            e.printStackTrace();
            throw new IllegalArgumentException();
        } catch (ExecutionException e) {
            throw new IllegalArgumentException();
        }
        return cloned;
    }

    /**
     * This method will try to check if 2 objects are the same or not
     * @param a the first objetct to be checked
     * @param b the second objetct to be checked
     * @return true when they are the same
     */
    public static boolean equals(Object a, Object b) {

        boolean eq = false;

        // avoiding null pointer exceptions
        if ((a != null) && (b != null)) {
            eq = a.equals(b);
        }
        else if ((a == null) && (b == null)){
            eq = true;
        }

        return eq;
    }

    /**
     * This method allows to insert the parent node of the current node
     * @param parent the node which contains the current node
     */
    public void setParent(INode parent) {
        this.parent = parent;
    }

    /**
     * This method returns the parent node of the current node
     * @return the INode representing the parent of the current node, null if not found
     */
    public INode getParent() {
        return this.parent;
    }


}

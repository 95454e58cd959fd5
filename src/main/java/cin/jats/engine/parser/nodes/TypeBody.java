/*
 * Holds the six declaration groups of a type body: constructors, fields, other declarations,
 * methods, initializers and nested types. Each add method forwards to one group, and accept visits
 * the groups in a fixed order. match pairs each group with the same group of another TypeBody, and
 * process expands the groups in place. The constructors and setters keep every group non-null: the
 * four-argument constructor rejects null groups through the setters, while the initializer and
 * nested-type setters ignore null.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

public class TypeBody extends AbstractNode {

  private ClassBodyConstructorDeclarations constructorsDecSet;

  private BodyFieldDeclarations fieldsDecSet;

  /**
   * Pending iterative and conditional declarations live here; process expands them into its
   * resulting list.
   */
  private OtherDeclarationsSet otherDecsSet;

  private BodyMethodDeclarations methodDecsSet;

  private ClassBodyInitializers initializerSet;

  private BodyTypeDeclarations nestedTypeDecSet;

  /**
   * Every group starts as a new set, so the add methods can forward without null checks.
   */
  public TypeBody() {
    this.constructorsDecSet = new ClassBodyConstructorDeclarations();
    this.fieldsDecSet = new BodyFieldDeclarations();
    this.otherDecsSet = new OtherDeclarationsSet();
    this.methodDecsSet = new BodyMethodDeclarations();
    this.initializerSet = new ClassBodyInitializers();
    this.nestedTypeDecSet = new BodyTypeDeclarations();
  }

  /**
   * Null for any of the four sets throws IllegalArgumentException from its setter; initializers
   * and nested types start as new sets.
   */
  public TypeBody(
      final BodyFieldDeclarations fieldDeclarationSetip,
      final OtherDeclarationsSet otherDecsSetip,
      final BodyMethodDeclarations methodDeclarationSetip,
      final ClassBodyConstructorDeclarations constructorDeclarationSetip) {

    this.setFieldDeclarationSet(fieldDeclarationSetip);
    this.setConstructorDeclarationSet(constructorDeclarationSetip);
    this.setOtherDeclarationsSet(otherDecsSetip);
    this.setMethodDeclarationSet(methodDeclarationSetip);
    this.initializerSet = new ClassBodyInitializers();
    this.nestedTypeDecSet = new BodyTypeDeclarations();
  }

  /**
   * Nested types and initializers are visited first and are skipped when null. A null in the other
   * four groups throws InconsistentNodeException, and the groups after the first missing one are
   * not visited.
   */
  public Object accept(final IVisitor visitor, final Object arg)
      throws InconsistentNodeException, IllegalArgumentException,
      ExecutionException {
    if (nestedTypeDecSet != null) nestedTypeDecSet.accept(visitor, arg);

    if (initializerSet != null) initializerSet.accept(visitor, arg);

    if (fieldsDecSet == null)
      throw new InconsistentNodeException(this);
    else
      fieldsDecSet.accept(visitor, arg);

    if (otherDecsSet == null)
      throw new InconsistentNodeException(this);
    else
      otherDecsSet.accept(visitor, arg);

    if (methodDecsSet == null)
      throw new InconsistentNodeException(this);
    else
      methodDecsSet.accept(visitor, arg);

    if (constructorsDecSet == null)
      throw new InconsistentNodeException(this);
    else
      constructorsDecSet.accept(visitor, arg);

    invokeAcceptOnExecutableDeclaration(visitor, arg);
    return visitor.visit(this, arg);
  }

  public BodyFieldDeclarations getFieldDeclarationSet()
  /* get conjunto_declaracoes_campo */
  {
    return this.fieldsDecSet;
  }

  public ClassBodyConstructorDeclarations getConstructorDeclarationSet()
  /* get conjunto_declaracoes_construtor */
  {
    return this.constructorsDecSet;
  }

  public BodyMethodDeclarations getMethodDeclarationSet()
  /* get conjunto_declaracoes_metodo */
  {
    return this.methodDecsSet;
  }

  public OtherDeclarationsSet getOtherDeclarationsSet()
  /* get conjunto_outras_declaracoes */
  {
    return this.otherDecsSet;
  }

  public ClassBodyInitializers getInitializerSet()
  /* get conjunto_inicializadores */
  {
    return initializerSet;
  }

  public BodyTypeDeclarations getNestedTypeSet()
  /* get conjunto_declaracoes_tipo_aninhado */
  {
    return nestedTypeDecSet;
  }

  public void match(final INode node, final ResultSet results)
  /* match codigo_atta results */throws IllegalArgumentException,
      InconsistentNodeException, NodesNotMatchedException {

    // A null node is an argument error, while a node of another type is a mismatch.
    if (node == null) {
      throw new IllegalArgumentException();
    }

    if (!(node instanceof TypeBody))
      throw new NodesNotMatchedException(" Nodes have different types ",
          this, node);

    TypeBody classBody = (TypeBody) node;

    // Only three groups are checked here; constructors, initializers and nested types are used
    // directly below.
    if (this.fieldsDecSet == null || this.methodDecsSet == null
        || this.otherDecsSet == null) {
      throw new InconsistentNodeException(this);
    }

    // Groups are matched in this order, and the first one that throws stops the rest.
    fieldsDecSet.match(classBody.getFieldDeclarationSet(), results);

    constructorsDecSet.match(classBody.getConstructorDeclarationSet(),
        results);

    // Pending iterative or resulting declarations in this body make the whole match fail after
    // fields and constructors have already been matched. Conditional declarations alone do not
    // block it, and the other body's declaration set is not consulted.
    if (otherDecsSet.numberOfIterativeDeclarations() > 0
        || otherDecsSet.numberOfResultDeclarations() > 0) {
      throw new NodesNotMatchedException(
          "Iterative declarations should not be matched", this, node);
    }

    // Methods, initializers and nested types are matched only after the pending-declaration check
    // has passed.
    methodDecsSet.match(classBody.getMethodDeclarationSet(), results);
    initializerSet.match(classBody.getInitializerSet(), results);
    nestedTypeDecSet.match(classBody.getNestedTypeSet(), results);

  }

  /**
   * Groups are processed in the order fields, other declarations, methods, constructors,
   * initializers. The nested type set is not processed here, the values from processNode are
   * discarded, and null is returned.
   */
  @Override
  public Object process(Object arg) throws ExecutionException,
      InconsistentNodeException, IllegalArgumentException {
    Object ret = null;
    BodyFieldDeclarations bodyFieldDecSet = this.getFieldDeclarationSet();
    if (bodyFieldDecSet != null) processNode(bodyFieldDecSet, arg);
    OtherDeclarationsSet otherDeclSet = this.getOtherDeclarationsSet();
    if (otherDeclSet != null) processNode(otherDeclSet, arg);
    BodyMethodDeclarations bodyMethodDecSet = this.getMethodDeclarationSet();
    if (bodyMethodDecSet != null) processNode(bodyMethodDecSet, arg);
    ClassBodyConstructorDeclarations classBodyConstDecSet = this
        .getConstructorDeclarationSet();
    if (classBodyConstDecSet != null) processNode(classBodyConstDecSet, arg);
    ClassBodyInitializers classBodyInitSet = this.getInitializerSet();
    if (classBodyInitSet != null) processNode(classBodyInitSet, arg);
    return ret;
  }

  /**
   * Null is rejected with IllegalArgumentException, the rule shared by the constructor, method and
   * other-declarations setters.
   */
  public void setFieldDeclarationSet(
      final BodyFieldDeclarations fieldsDecSetip) {

    if (fieldsDecSetip != null) {
      this.fieldsDecSet = fieldsDecSetip;
    }
    else {
      throw new IllegalArgumentException("Conjunto de declaracoes nulo");
    }
  }

  public void setConstructorDeclarationSet(final ClassBodyConstructorDeclarations constructorsDecSetip) {

    if (constructorsDecSetip != null) {
      this.constructorsDecSet = constructorsDecSetip;
    }
    else {
      throw new IllegalArgumentException("Conjunto de declaracoes  nulo");
    }
  }

  public void setMethodDeclarationSet(
      final BodyMethodDeclarations methodDecsSetip) {
    if (methodDecsSetip != null) {
      this.methodDecsSet = methodDecsSetip;
    }
    else {
      throw new IllegalArgumentException("Conjunto de declaracoes nulo");
    }
  }

  public void setOtherDeclarationsSet(
      final OtherDeclarationsSet otherDecsSetip)
  /* set conjunto_outras_decls(other decls set) não pode ser nulo */
  {
    if (otherDecsSetip != null) {
      this.otherDecsSet = otherDecsSetip;
    }
    else {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Unlike the four setters above, null is silently ignored here and the current set is kept.
   */
  public void setInitializerSet(ClassBodyInitializers initializerSet) {
    if (initializerSet != null) this.initializerSet = initializerSet;
  }

  /**
   * Same null rule as setInitializerSet: null keeps the current nested type set.
   */
  public void setTypeDeclarationSet(BodyTypeDeclarations typeDeclarationSet) {
    if (typeDeclarationSet != null)
      this.nestedTypeDecSet = typeDeclarationSet;
  }

  /* JAVA CLASS BODY DECLARATIONS */
  public void addFieldDeclaration(final JVariableDeclaration fieldDec)
  /* fieldDec nao pode ser nulo */throws IllegalArgumentException {
    // The three field add methods forward to the field set unchanged; any argument rule is that
    // set's.
    fieldsDecSet.addFieldDeclaration(fieldDec);
  }

  public void addFieldVarDeclaration(final JFieldDeclaration fieldVarDec)
  /* fieldVarDec nao pode ser nulo */throws IllegalArgumentException {
    fieldsDecSet.addFieldVarDeclaration(fieldVarDec);
  }

  public void addFieldsVarDeclaration(final JFieldDeclarationSet fieldsVarDec)
  /* fieldsVarDec nao pode ser nulo */throws IllegalArgumentException {
    fieldsDecSet.addFieldsVarDeclaration(fieldsVarDec);
  }

  public void addMethodDeclaration(final JMethodDeclaration methodDec)
  /* methodDec nao pode ser nulo */throws IllegalArgumentException {
    // Method adds forward unchanged to the method set; plain and variable declarations end up in
    // the same set.
    methodDecsSet.addMethodDeclaration(methodDec);
  }

  public void addMethodVarDeclaration(final JMethodDeclaration methodVarDec)
  /* methodVarDec nao pode ser nulo */throws IllegalArgumentException {
    methodDecsSet.addMethodVarDeclaration(methodVarDec);
  }

  public void addMethodsVarDeclaration(final JMethodDeclarationSet methodsVarDec)
  /* methodsVarDec nao pode ser nulo */throws IllegalArgumentException {
    methodDecsSet.addMethodsVarDeclaration(methodsVarDec);
  }

  public void addConstructorDeclaration(final JConstructorDeclaration constructorDec)
  /* constructorDec nao pode ser nulo */throws IllegalArgumentException {
    // This is the only add method here that rejects null itself, before the constructor set is
    // reached.
    if (constructorDec != null) {
      constructorsDecSet.addConstructorDeclaration(constructorDec);
    }
    else {
      throw new IllegalArgumentException("constructorDec nulo");
    }
  }

  /**
   * Constructor variable declarations, single or as a set, go to the same constructor set as plain
   * constructors.
   */
  public void addConstructorsVarDeclaration(final JConstructorDeclarationSet constructorsVarDec)
      throws IllegalArgumentException {
    constructorsDecSet.addConstructorsVarDeclaration(constructorsVarDec);
  }

  public void addConstructorVarDeclaration(final JConstructorDeclaration constructorVarDec)
      throws IllegalArgumentException {
    constructorsDecSet.addConstructorVarDeclaration(constructorVarDec);
  }

  /**
   * Iterative declarations go to the other-declarations set, which rejects null. Such pending
   * declarations also make match fail until process has expanded them.
   */
  public void addIterativeDeclaration(final INode iterativeDec) throws IllegalArgumentException {
    otherDecsSet.addIterativeDeclaration(iterativeDec);
  }

  public void addOtherDeclaration(final INode otherDec) {
    // Goes into the conditional list, so it is expanded after all iterative declarations when
    // process runs.
    otherDecsSet.addConditionalDeclaration(otherDec);
  }

  public void addInitializer(final JInitializer initializer) {
    initializerSet.addInitializer(initializer);
  }

  public void addInitializerVar(final JInitializer initializerVar) {
    initializerSet.addInitializerVar(initializerVar);
  }

  public void addInitializerSetVar(JInitializerSet initializerSetVar) {
    initializerSet.addInitializersSetVar(initializerSetVar);
  }

  /**
   * Nested types are added here but are not expanded by process.
   */
  public void addTypeDeclaration(ITypeDeclaration typeDeclaration) {
    nestedTypeDecSet.addTypeDeclaration(typeDeclaration);
  }

  /**
   * Type variable declarations go to the nested type set along with plain type declarations.
   */
  public void addTypeVarDeclaration(JTypeDeclaration typeDeclaration) {
    nestedTypeDecSet.addTypeVarDeclaration(typeDeclaration);
  }

  public void addTypeVarsDeclaration(TypeDeclarationSet typeDeclarationSet) {
    nestedTypeDecSet.addTypesVarDeclaration(typeDeclarationSet);
  }

  /**
   * Source nodes compare all six groups; other nodes fall back to compareJaTSNode.
   */
  public boolean equals(Object obj) {
    boolean result = false;
    if (obj instanceof TypeBody) {
      TypeBody other = (TypeBody) obj;
      if (isASourceNode()) {
        result = AbstractNode.equals(constructorsDecSet, other.constructorsDecSet)
          && AbstractNode.equals(fieldsDecSet, other.fieldsDecSet)
          && AbstractNode.equals(otherDecsSet, other.otherDecsSet)
          && AbstractNode.equals(methodDecsSet, other.methodDecsSet)
          && AbstractNode.equals(initializerSet, other.initializerSet)
          && AbstractNode.equals(nestedTypeDecSet, other.nestedTypeDecSet);
      } else {
        result = compareJaTSNode(other);
      }
    }
    return result;
  }
}

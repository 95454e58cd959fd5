package cin.jats.engine;

import cin.jats.engine.parser.nodes.ICompilationUnit;
import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.JClassDeclaration;
import cin.jats.engine.parser.nodes.JCompilationUnit;
import cin.jats.engine.parser.nodes.JConstructorDeclaration;
import cin.jats.engine.parser.nodes.JInterfaceDeclaration;
import cin.jats.engine.parser.nodes.JMethodDeclaration;
import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.visitors.AbstractVisitor;

/**
 * <p>Title: PrePrettyPrinter</p>
 *
 * <p>Description: Tidies a generated compilation unit before it is printed.
 * The optional parts (<CODE>#[ ... ]#</CODE>) of the template it was made
 * from are still marked optional, and the pretty printer prints them inside
 * the markers: a part that was filled becomes a plain part, and a part that
 * is still a variable (nothing was bound to it) is dropped</p>
 */
public class PrePrettyPrinter {

  /**
   * Only the static preprocess is used; no instance is ever made.
   */
  private PrePrettyPrinter() {
  }

  /**
   * Resolves, in place, the optional parts of the unit.
   * @param cu the generated compilation unit
   * @throws InconsistentNodeException InconsistentNodeException
   * @throws ExecutionException ExecutionException
   */
  public static void preprocess(ICompilationUnit cu) throws InconsistentNodeException,
      ExecutionException {
    // A new visitor per call; it changes cu in place.
    cu.accept(new OptionalPartsVisitor(), null);
  }

  /**
   * Whether an optional part must be dropped; a part that is kept stops
   * being optional.
   */
  private static boolean dropOptional(INode part) {
    boolean drop = false;
    // Null or non optional parts are left alone and never dropped.
    if (part != null && part.isOptional()) {
      if (part.isVariable()) {
        drop = true;
      }
      else {
        // Cleared so the printer no longer puts markers around it, and a second preprocess keeps
        // it as a plain part.
        part.setOptional(false);
      }
    }
    return drop;
  }

  /**
   * Visits the nodes whose parts the pretty printer prints as optional.
   */
  private static class OptionalPartsVisitor extends AbstractVisitor {

    public Object visit(JCompilationUnit node, Object data) {
      if (dropOptional(node.getPackage())) {
        // A null package prints nothing, so an unbound optional package disappears from the
        // output.
        node.setPackage(null);
      }
      return node;
    }

    public Object visit(JClassDeclaration node, Object data) {
      // Superclass and interfaces are judged separately; one can be dropped while the other stays.
      if (dropOptional(node.getSuperClass())) {
        node.setSuperClass(null);
      }
      if (dropOptional(node.getInterfaces())) {
        node.setInterfaces(null);
      }
      return node;
    }

    public Object visit(JInterfaceDeclaration node, Object data) {
      if (dropOptional(node.getInterfaces())) {
        node.setInterfaces(null);
      }
      return node;
    }

    public Object visit(JMethodDeclaration node, Object data) {
      if (dropOptional(node.getExceptions())) {
        node.setExceptions(null);
      }
      return node;
    }

    public Object visit(JConstructorDeclaration node, Object data) {
      if (dropOptional(node.getExceptions())) {
        node.setExceptions(null);
      }
      return node;
    }
  }
}
